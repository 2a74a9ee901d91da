package app.reader

import kotlinx.coroutines.flow.first

private suspend fun HomeViewModel.loadExam() {
    val snapshot = prefs.store.first()
    val semesterId = snapshot.semesterId
    // A logged-out user or a missing semester clears the state without fetching.
    if (snapshot.loggedOut || semesterId == null) {
        _examState.value = null
        return
    }
    // The return inside onSuccess leaves loadExam, so the code below runs only when the fetch
    // throws.
    runCatching { contentRepository.fetchExams(semesterId) }.onSuccess { response ->
        val schedule = response.data.schedules.firstOrNull { it.semesterId == semesterId }
        _examState.value = ExamSnapshot(semesterId, schedule, response.data.clockOffsetMs)
        return
    }
    // On failure, keep a previous result only if it belongs to the same semester.
    if (_examState.value?.semesterId != semesterId) {
        _examState.value = null
    }
}
