/*
 * Builds a view model for the given class. It reads the application from the creation extras and
 * hands the class and a new SavedStateHandle to the application component's createViewModel.
 */
package viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

/** Creates a view model through the application's component, with the SavedStateHandle of the extras. */
object ButtonResources {
    fun createViewModel(modelClass: Class<*>, extras: CreationExtras): ViewModel {
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
            ?: throw IllegalStateException("No application in the creation extras")
        // An application of any other class fails this cast with ClassCastException.
        val component = (application as com.soltazo.educational.K7Application).component
        return component.createViewModel(modelClass, extras.createSavedStateHandle())
    }
}
