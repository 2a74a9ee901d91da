package app.content

/** Where an exam stands at a given time: before its start, between start and end, or after its end. */
enum class ExamStatus {
    UPCOMING,
    IN_PROGRESS,
    COMPLETED,
}
