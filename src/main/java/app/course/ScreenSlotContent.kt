package app.course

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import components.StatusRow
import app.invokeComposable
import com.soltazo.educational.R

/**
 * The course screen's fixed slot bodies (scope, composer, changed), chosen by kind: 2 and 3 the
 * contents of the "ask the assistant" and "all lectures" buttons, 4 the loading spinner, 5 the
 * load error, 9 the retry label, 10 the cached-data notice.
 */
class ScreenSlotContent(@JvmField val kind: Int) : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.invokeComposable {
            when (kind) {
                2 -> {
                    Icon(Icons.Filled.AutoAwesome, null, Modifier.size(18.dp))
                    Spacer(Modifier.width(6.dp))
                    Text(stringResource(R.string.course_ask_ai))
                }
                3 -> {
                    Icon(Icons.AutoMirrored.Filled.List, null, Modifier.size(18.dp))
                    Spacer(Modifier.width(6.dp))
                    Text(stringResource(R.string.course_all_lectures))
                }
                4 -> Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                5 -> Text(
                    stringResource(R.string.course_error),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyLarge,
                )
                9 -> Text(stringResource(2131820598))
                else -> StatusRow()
            }
        }
    }

    companion object {
        @JvmField val askAiLabel = ScreenSlotContent(2)
        @JvmField val allLecturesLabel = ScreenSlotContent(3)
        @JvmField val loading = ScreenSlotContent(4)
        @JvmField val error = ScreenSlotContent(5)
        @JvmField val retryLabel = ScreenSlotContent(9)
        @JvmField val cacheNotice = ScreenSlotContent(10)
    }
}
