/*
 * Holds one SlidesState in a MutableStateFlow, and refresh resets it.
 */
package app.study.state

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the slides state (FocusAction0Function kinds 24-26). */
class SlidesViewModel : ViewModel() {
    val slides = MutableStateFlow(SlidesState())

    /** Starts the slides over from the first one. */
    fun refresh() {
        // Keeps the items. A state at index 4 with finished set becomes index 0 with finished
        // cleared.
        slides.value = slides.value.copy(index = 0, finished = false)
    }
}
