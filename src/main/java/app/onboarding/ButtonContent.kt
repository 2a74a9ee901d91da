/*
 * Builds the row content for the welcome screen's buttons from a WelcomeUiState and an integer
 * variant. The branches are checked in order, so the submitting flag overrides the variant and
 * either button shows only a spinner while a submit is running. Otherwise variant 0 shows an
 * account icon with the sign-in label, and any other value shows the centred continue label.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.soltazo.educational.R

/**
 * Button label content for the welcome screen.
 * Variant 0 is the sign-in button, any other variant the continue button;
 * both show a progress indicator while the form is submitting.
 */
internal class ButtonContent(
    private val state: WelcomeUiState,
    private val variant: Int
) {
    val content: @Composable RowScope.() -> Unit = {
        if (state.submitting) {
            // Kept at 20 dp with a 2 dp stroke in the onPrimary colour, matching the icon-and-text
            // content it replaces.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
        } else if (variant == 0) {
            // A null content description lets accessibility services skip the icon, so the
            // following text carries the meaning.
            Icon(
                imageVector = Icons.Filled.AccountCircle,
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = stringResource(R.string.welcome_google_sign_in_button))
        } else {
            // Every non-zero variant lands here, including negative or unexpected values.
            Text(
                text = stringResource(R.string.welcome_continue),
                textAlign = TextAlign.Center
            )
        }
    }
}
