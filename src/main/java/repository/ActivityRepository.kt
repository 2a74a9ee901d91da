package repository

/**
 * Handed to LectureViewModel, which calls none of its members; the first commit holds nothing
 * more of it.
 */
class ActivityRepository
