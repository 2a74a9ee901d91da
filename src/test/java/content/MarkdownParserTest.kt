/*
 * Parses one markdown sample and checks both the plain text and which spans are bold or semibold.
 */
package content

import androidx.compose.ui.text.font.FontWeight
import app.content.AppMarkdownParser
import org.junit.Assert.assertEquals
import org.junit.Test

/** The AI answers are shown through AppMarkdownParser: markers go, styles stay. */
class MarkdownParserTest {
    @Test
    fun headingBulletsBoldCodeAndQuote() {
        val text = AppMarkdownParser.parse("## Title\n- **Heart** has `4` rooms\n---\n> note\nplain **x")
        // Traced through the sample: the heading loses ##, the dash becomes an indented bullet,
        // --- becomes an empty line, > is dropped, and an unclosed ** stays as written.
        assertEquals("Title\n  •  Heart has 4 rooms\n\nnote\nplain **x", text.text)
        val bold = text.spanStyles.filter { it.item.fontWeight == FontWeight.Bold }.map { text.text.substring(it.start, it.end) }
        assertEquals(listOf("Title", "Heart"), bold)
        val code = text.spanStyles.single { it.item.fontWeight == FontWeight.SemiBold }
        assertEquals("4", text.text.substring(code.start, code.end))
    }
}
