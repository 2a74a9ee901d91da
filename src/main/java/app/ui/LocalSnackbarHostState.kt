package app.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The SnackbarHostState of the app's Scaffold, provided by the scaffold around the nav host so
 * that screens can show a snackbar. Outside it, a state that no SnackbarHost shows.
 */
val LocalSnackbarHostState = staticCompositionLocalOf { SnackbarHostState() }
