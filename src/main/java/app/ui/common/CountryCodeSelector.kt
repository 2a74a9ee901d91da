/*
 * Shows a button with the current code and a dropdown of VisitorRepository.phoneCountryCodes.
 * Picking an option closes the menu and reports it through onSelect. The caller owns the code, and
 * this composable keeps only whether the menu is open.
 */
package app.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.LayoutDirection
import app.push.VisitorRepository

/** The phone field's country code: a button showing [code] that opens the list of codes. */
@Composable
fun CountryCodeSelector(code: String, onSelect: (String) -> Unit) {
    // remember keeps the open flag across recompositions, but not across a configuration change.
    var open by remember { mutableStateOf(false) }
    // The Box gives the dropdown the button as its anchor.
    Box {
        // "+249" reads left to right also in right-to-left layouts.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            OutlinedButton(onClick = { open = true }) { Text(code) }
        }
        // Dismissing the menu, for example by tapping outside it, closes it without calling
        // onSelect.
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // Options appear in the repository's order, and the current code is not marked among
            // them.
            VisitorRepository.phoneCountryCodes.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option) },
                    onClick = {
                        open = false
                        onSelect(option)
                    },
                )
            }
        }
    }
}
