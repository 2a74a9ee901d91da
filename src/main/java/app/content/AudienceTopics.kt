package app.content

/**
 * Mapping from audience strings to topic names; audiences without a known topic map to null.
 */
object AudienceTopics {
    val BATCH_IDS = listOf(42, 43, 44, 45, 46, 47)
    /**
     * Six batch topics plus the visitors topic, seven in total.
     */
    val BATCH_TOPICS: List<String> = BATCH_IDS.map { "k7_batch_$it" } + "k7_visitors"

    fun audienceToTopic(audience: String): String? {
        if (audience == "visitors") return "k7_visitors"
        if (audience.startsWith("batch-")) {
            val id = audience.removePrefix("batch-").toIntOrNull()
            // Example: "batch-43" gives "k7_batch_43"; "batch-48" and "batch-x" give null.
            if (id != null && id in BATCH_IDS) return "k7_batch_$id"
        }
        return null
    }
}
