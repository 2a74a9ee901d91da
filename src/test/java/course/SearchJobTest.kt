/*
 * Runs the search screen for a student. It types into the search field through its semantics,
 * waits for a matching card, then taps the card and checks that the lecture screen opened.
 */
package course

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import course.StudentScreen.click
import course.StudentScreen.nodes
import course.StudentScreen.student
import course.StudentScreen.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.AppScreen

/** The search screen's result cards, as a student runs them in the app against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class SearchJobTest {
    @Test
    fun aSearchResultOpensItsLecture() {
        student("0912000147")
        val activity = AppScreen.launch("search").get()
        // The search field is identified as the node that offers a SetText action.
        val isField = { f: StudentScreen.Found -> f.node.config.getOrNull(SemanticsActions.SetText) != null }
        assertTrue(texts(activity).toString(), AppScreen.waitUntil { nodes(activity).any(isField) })
        // Calls the field's SetText action directly with the query bonding, in place of typing.
        nodes(activity).first(isField).node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("bonding"))
        assertTrue(texts(activity).toString(), AppScreen.waitUntil { "Chemical Bonding" in texts(activity) })

        // Taps the card by its title, which clicks the title's nearest clickable ancestor.
        click(activity, "Chemical Bonding")
        // The lecture screen: the search field is gone and the lecture's files are listed.
        assertTrue(texts(activity).toString(), AppScreen.waitUntil { "bonding" !in texts(activity) && "ملف PDF" in texts(activity) })
    }
}
