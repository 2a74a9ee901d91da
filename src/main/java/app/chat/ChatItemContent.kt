/*
 * Renders one lazy-list row: a small indeterminate progress spinner, an 8dp gap, then text from
 * the today string resource in bodyMedium style.
 */
package app.chat

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soltazo.educational.R

/**
 * Declared on LazyItemScope, so it can only be called inside a lazy list item; the receiver itself
 * is not used in the body.
 */
@Composable
fun LazyItemScope.ChatItemContent() {
    // Small spinner followed by a status label
    Row(verticalAlignment = Alignment.CenterVertically) {
        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.today),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
