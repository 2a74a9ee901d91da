package app.reader

import app.content.VersionKeys
import kotlinx.coroutines.flow.first

internal suspend fun ReaderViewModel.loadExam() {
    val snapshot = prefs.prefs.first()
    val semesterId = catalog.stateFlow.value.timetableFor(snapshot, System.currentTimeMillis()).selectedSemester
    val batch = snapshot.batchNumber
    // A logged-out user or a missing semester clears the state without fetching.
    // (The schedules are fetched by batch, so a missing batch clears it too.)
    if (!snapshot.isIdentified || semesterId == null || batch == null) {
        _examState.value = null
        return
    }
    // The return inside onSuccess leaves loadExam, so the code below runs only when the fetch
    // throws.
    runCatching { content.fetchExams(batch) }.onSuccess { response ->
        val schedule = response.data.schedules.firstOrNull { VersionKeys.keysMatch(it.semester.orEmpty(), semesterId) }
        _examState.value = ExamSnapshot(semesterId, schedule, response.data.clockOffsetMs)
        return
    }
    // On failure, keep a previous result only if it belongs to the same semester.
    if (_examState.value?.semesterId != semesterId) {
        _examState.value = null
    }
}
