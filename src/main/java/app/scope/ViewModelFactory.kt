/*
 * Builds view models by handing the Java class of the requested KClass and the creation extras to
 * ButtonResources.createViewModel, then casting the result unchecked.
 */
package app.scope

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import viewmodel.ButtonResources

/** Creates view models from their Java class. */
object ViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras) =
        ButtonResources.createViewModel(modelClass.java, extras) as T
}
