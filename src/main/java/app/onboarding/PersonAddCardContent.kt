/*
 * Defines the column-scoped lambda that fills the welcome screen's outlined card with a single
 * padded row. The row starts at the leading edge and centres its children vertically, so the icon
 * and label stay aligned whatever the text height.
 */
package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soltazo.educational.R

/**
 * Content of the outlined card on the welcome screen: a person-add icon followed by its label.
 */
internal val PersonAddCard: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description marks the icon as decorative, so accessibility relies on the
        // label; it is tinted with the theme's primary colour.
        Icon(
            imageVector = Icons.Filled.PersonAdd,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
        // Leaves 12 dp between the icon and the label.
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = stringResource(R.string.welcome_person_add),
            style = MaterialTheme.typography.titleSmall
        )
    }
}
