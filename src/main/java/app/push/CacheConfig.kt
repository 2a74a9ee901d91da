package app.push

/**
 * The semester context of the catalog screens, derived from the prefs and the catalog
 * (`CloseableUtils.resolveConfig`).
 *
 * @property selectedSemester the semester shown, or null when none is known yet
 * @property batchId the user's batch id in the bootstrap ("batch-43"), if any
 * @property isVisitor true for a visitor, who picks semesters freely
 * @property semesters the semester keys offered, in catalog order
 * @property firstBoot true when nothing was loaded or cached yet (first start)
 */
data class CacheConfig(
    val selectedSemester: String?,
    val batchId: String?,
    val isVisitor: Boolean,
    val semesters: List<String>,
    val firstBoot: Boolean,
) {
    /** The selected semester, under the name the semester rows read. */
    val id: String? get() = selectedSemester
}
