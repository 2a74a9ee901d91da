package app.prefs

/**
 * One read of the app's own preferences (see [PrefsStore]). Every field has a default, so
 * `PrefsSnapshot()` is the state before anything was stored.
 */
data class PrefsSnapshot(
    /** true once onboarding stored a student or a visitor; false again after the session ends */
    val isIdentified: Boolean = false,
    val isVisitor: Boolean = false,
    val name: String? = null,
    /** the student's batch (42–47) */
    val selectedBatchId: Int? = null,
    /** the batch whose exams a visitor follows (the exams screen's batch chips) */
    val visitorBatchId: Int? = null,
    /** the visitor's title (one of VisitorRepository.roles) */
    val visitorTitle: String? = null,
    /** the selected semester key */
    val semesterId: String? = null,
    /** the course last opened */
    val courseId: String? = null,
    /** exam reminders */
    val notificationsEnabled: Boolean = true,
    val pushEnabled: Boolean = true,
    val tourEnabled: Boolean = true,
    /** the tour's end status ("completed"/"skipped"); null while the tour was not finished */
    val tourCompletion: String? = null,
    val lastRegisteredAudience: String? = null,
    val lastPushTokenRegisteredAt: Long = 0L,
    val deviceId: String = "",
    val textMode: Boolean = false,
) {
    /** Push audience: "visitors", "batch-<n>" for a student with a batch, else null. */
    fun audience(): String? = when {
        !isIdentified -> null
        isVisitor -> "visitors"
        selectedBatchId != null -> "batch-$selectedBatchId"
        else -> null
    }

    /** The batch whose notices are shown, as the `batch` query value; null shows all. */
    fun course(): String? = batchNumber?.toString()

    /** The user's profile as the AI request's batch id: the push audience, or "" when unknown. */
    fun profileSummary(): String = audience() ?: ""

    val visitorInfo: String get() = listOfNotNull(name, visitorTitle).joinToString(" • ")
    val studentInfo: String get() = listOfNotNull(name, selectedBatchId?.let { "الدفعة $it" }).joinToString(" • ")

    val batchNumber: Int? get() = if (isVisitor) visitorBatchId else selectedBatchId
}
