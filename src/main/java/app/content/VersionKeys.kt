package app.content

/**
 * Normalization + ordering rules for keys.
 */
object VersionKeys {
    val NUMBER_REGEX = Regex("\\d+")

    /**
     * All whitespace is removed, not collapsed: " Lecture 5 " becomes "lecture5".
     */
    fun normalizeKey(key: String): String =
        key.trim().toString().lowercase().replace(Regex("\\s+"), "")


    /**
     * Falls back to the whole key when it has no digits, so "intro" stays "intro".
     */
    fun extractDigits(key: String): String = NUMBER_REGEX.find(key)?.value ?: key

    /** True when both keys are present and equal after normalization. */
    fun keysMatch(first: String?, second: String?): Boolean =
        first != null && second != null && normalizeKey(first) == normalizeKey(second)

    /** Dedup keys that differ only by formatting; keeps first occurrence, ordered by the first number in the key then the key itself. */
    fun distinctByKey(keys: ArrayList<String>): List<String> {
        val seen = HashSet<String>()
        val result = ArrayList<String>()

        for (key in keys) {
            val normalized = normalizeKey(key)
            // add returns false for a repeated normalized key, so later duplicates are dropped.
            if (seen.add(normalized)) {
                result.add(key)
            }
        }

        // Keys with the same number are ordered by their raw text.
        return result.sortedWith(compareBy({ NUMBER_REGEX.find(it)?.value?.toIntOrNull() ?: Int.MAX_VALUE }, { it }))
    }
}
