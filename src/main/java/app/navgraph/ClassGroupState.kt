package app.navgraph

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soltazo.educational.R

/**
 * The class-group card's state (HomeScreenContent case 4): the confirmed group ([confirmedGroup]),
 * the group found but not confirmed yet ([detectedGroup]), a detection running ([detecting]) and a
 * detection that failed ([failed]).
 */
data class ClassGroupState(val confirmedGroup: String?, val detectedGroup: String?, val detecting: Boolean, val failed: Boolean)

/** The status line of the class-group card: detecting, or the detection failed. */
@Composable
fun ClassGroupStatus(state: ClassGroupState) {
    Text(
        stringResource(if (state.detecting) R.string.class_group_detecting else R.string.class_group_failed),
        Modifier.padding(12.dp),
        style = MaterialTheme.typography.bodyMedium,
    )
}
