package app.navgraph

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import com.soltazo.educational.R

/**
 * The banner above the nav host while files download: [count] running downloads, or [message]
 * when given. A tap runs [onClick] (opens "downloads"); without it the banner is not clickable.
 */
@Composable
fun DownloadsBanner(visible: Boolean, message: String?, count: Int, onClick: (() -> Unit)?) {
    AnimatedVisibility(visible = visible && count > 0) {
        val click = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
        Surface(Modifier.fillMaxWidth().then(click), color = MaterialTheme.colorScheme.secondaryContainer) {
            Row(Modifier.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Download, contentDescription = null, tint = MaterialTheme.colorScheme.onSecondaryContainer)
                Spacer(Modifier.width(12.dp))
                Text(
                    message ?: pluralStringResource(R.plurals.downloads_running, count, count),
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
