package app.onboarding2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/** The tour card's button labels as composable lambdas: Skip (TextButton) and Previous (OutlinedButton). */
object OnboardingButtonLabels {
    val skip: @Composable RowScope.() -> Unit = composableContent(composableLambdaInstance(-1408473061, false, ButtonLambda.SKIP_LABEL))

    val previous: @Composable RowScope.() -> Unit = composableContent(composableLambdaInstance(-1408473062, false, ButtonLambda.PREVIOUS_LABEL))
}
