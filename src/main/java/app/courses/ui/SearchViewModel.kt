/*
 * Turns typed text into a debounced catalog search. Each call cancels the previous job, and a
 * non-blank query waits 300 ms before calling api.search, so only text left unchanged for that
 * long reaches the server. The screen observes query, results, loading and error, and results keep
 * their last value while a new search runs or fails.
 */
package app.courses.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soltazo.educational.data.remote.K7Api
import com.soltazo.educational.data.remote.SearchResultDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The search screen (route "search"): the lectures of the catalog that match the query (api/search). */
class SearchViewModel(private val api: K7Api) : ViewModel() {
    val query = MutableStateFlow("")
    val results = MutableStateFlow<List<SearchResultDto>>(emptyList())
    val loading = MutableStateFlow(false)
    val error = MutableStateFlow(false)
    private var job: Job? = null

    /** Searches for [text] once the typing pauses; a blank query clears the results. */
    fun search(text: String) {
        query.value = text
        // Cancelling here stops an older search that is still in its delay or request, so its late
        // response cannot replace newer results.
        job?.cancel()
        if (text.isBlank()) {
            results.value = emptyList()
            loading.value = false
            error.value = false
            return
        }
        job = viewModelScope.launch {
            delay(300)
            loading.value = true
            try {
                results.value = api.search(text.trim()).results
                error.value = false
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error.value = true
            } finally {
                loading.value = false
            }
        }
    }
}
