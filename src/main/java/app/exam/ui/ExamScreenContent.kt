/*
 * Draws one of four small UI pieces chosen by kind, casting data and extra to the types that kind
 * needs. Kind 0 shows a row of labelled two-digit number tiles and kind 1 shows a question
 * counter. Kind 2 shows a bookmark icon that depends on whether an index is bookmarked, and any
 * other kind shows a country code selector with a phone field tied to a WelcomeViewModel. The
 * border bookmark icon is cached in a file-level variable that every instance shares. A secondary
 * constructor builds the kind 1 case.
 */
package app.exam.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.onboarding.WelcomeUiState
import app.onboarding.WelcomeViewModel
import app.exam.icons.ExamIcons
import app.files.PdfUiState
import app.ui.common.CountryCodeSelector
import com.soltazo.educational.R
import java.util.Locale

// Built on first use, then reused
private var bookmarkBorderIcon: ImageVector? = null

/**
 * What data and extra must be depends on kind: 0 takes a String and a List<Pair<Long, Int>>, 1 a
 * MutableIntState and a List, 2 a MutableState<PdfUiState> and a MutableIntState, and any other
 * kind a WelcomeUiState and a WelcomeViewModel. A mismatch throws ClassCastException.
 */
class ExamScreenContent(
    val data: Any?,
    val kind: Int,
    val extra: Any?
) : @Composable () -> Unit {
    /**
     * The arguments are swapped so that index becomes data and items becomes extra, which matches
     * the casts in kind 1.
     */
    constructor(items: List<*>, index: MutableIntState) : this(index, 1, items)

    @Composable
    override fun invoke() {
        content@ when(kind) {
            0 -> {
                // The whole tile row gets this text as its semantics content description.
                val description = data as String
                Row(
                    modifier = Modifier.semantics { contentDescription = description },
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each pair holds a value and the string resource of its label
                    for ((value, label) in extra as List<Pair<Long, Int>>) {
                        // Each tile has a fixed 64dp width on a translucent white rounded
                        // background, so tiles stay the same size whatever digits they hold.
                        Column(
                            modifier = Modifier
                                .background(Color.White.copy(alpha = 0.18f), RoundedCornerShape(14.dp))
                                .width(64.dp)
                                .padding(vertical = 8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // %02d pads to at least two digits, so 5 shows as 05 and 123 stays
                            // 123. Locale.ROOT keeps the digits in ASCII whatever the device
                            // locale is.
                            Text(
                                text = String.format(Locale.ROOT, "%02d", value),
                                color = Color.White,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = stringResource(label),
                                color = Color.White.copy(alpha = 0.9f),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
            1 -> {
                // current.value and the list size go to question_counter unchanged; for example,
                // value 3 with ten items passes 3 and 10.
                val current = data as MutableIntState
                val items = extra as List<*>
                Text(
                    text = stringResource(R.string.question_counter, current.value, items.size),
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = MaterialTheme.colorScheme.inverseOnSurface
                )
            }
            2 -> {
                // This reads the value of both states during composition, so the icon recomposes
                // when either the bookmark set or the index changes.
                val bookmarked = (data as MutableState<PdfUiState>).value.bookmarks
                    .contains((extra as MutableIntState).value)
                val bookmark = if (bookmarked) {
                    ExamIcons.Bookmarked
                } else {
                    // The first unbookmarked draw builds the vector and stores it, and later draws
                    // in any instance reuse that stored icon.
                    bookmarkBorderIcon ?: materialIcon(name = "Filled.BookmarkBorder", autoMirror = false) {
                        materialPath {
                            moveTo(17.0f, 3.0f)
                            lineTo(7.0f, 3.0f)
                            curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
                            lineTo(5.0f, 21.0f)
                            lineToRelative(7.0f, -3.0f)
                            lineToRelative(7.0f, 3.0f)
                            lineTo(19.0f, 5.0f)
                            curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                            close()
                            moveTo(17.0f, 18.0f)
                            lineToRelative(-5.0f, -2.18f)
                            lineTo(7.0f, 18.0f)
                            lineTo(7.0f, 5.0f)
                            horizontalLineToRelative(10.0f)
                            verticalLineToRelative(13.0f)
                            close()
                        }
                    }.also { bookmarkBorderIcon = it }
                }
                Icon(
                    imageVector = bookmark,
                    contentDescription = stringResource(R.string.test_bookmarks)
                )
            }
            else -> {
                // The form is read as a plain snapshot, and every edit goes back through the view
                // model's setters.
                val form = data as WelcomeUiState
                val viewModel = extra as WelcomeViewModel
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A chosen country code is passed to setCountryCode; the selector shows
                    // form.countryCode as the current value.
                    CountryCodeSelector(form.countryCode, viewModel::setCountryCode)
                    // weight(1f) lets the field take the width the selector leaves. It shows an
                    // error only when errorField equals the string phone.
                    OutlinedTextField(
                        value = form.phone,
                        onValueChange = viewModel::setPhone,
                        modifier = Modifier.weight(1f),
                        label = { Text(stringResource(R.string.phone)) },
                        isError = form.errorField == "phone",
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Phone,
                            imeAction = ImeAction.Done
                        ),
                        singleLine = true
                    )
                }
            }
        }
    }
}
