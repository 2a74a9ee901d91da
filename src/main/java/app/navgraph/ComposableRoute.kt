package app.navgraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.chat.ChatScreen
import app.chat.ChatViewModel
import app.exam.ui.ExamScreen
import app.onboarding.WelcomeScreen
import app.scope.ViewModelFactory

/**
 * Destination content for the navigation graph; each screen gets its view model by default.
 */
object ComposableRoute {

    val WELCOME: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        WelcomeScreen()
    }

    val AI_CHAT: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        val viewModel = viewModel<ChatViewModel>(factory = ViewModelFactory)
        val draft = rememberSaveable { mutableStateOf("") }
        // Sending is ScreenActionLambda kind 2 on the view model and the draft.
        ChatScreen(viewModel, draft, remember(viewModel, draft) { ScreenActionLambda(viewModel, 2, draft) })
    }

    val EXAMS: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ExamScreen()
    }
}
