package app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs composable content with the composer that a decompiled lambda class receives in its invoke:
 * a composable lambda is compiled to a function of (Composer, Int).
 */
@Suppress("UNCHECKED_CAST")
fun Composer.invokeComposable(content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(this, 1)
}
