/*
 * Turns a small Markdown subset into a Compose AnnotatedString, one line at a time. parse
 * normalises CRLF to LF, sorts each line into heading, bullet, dash rule, quote or plain text, and
 * passes what is left to renderInline for bold and code spans. Spans nest, so inline bold inside a
 * heading sits within the heading's bold 17sp style. Markers such as '#', '>' and '**' are dropped
 * from the output.
 */
package app.content

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

object AppMarkdownParser {

    // Group 1 matches **bold** text, group 2 matches `code` text.
    val inlinePattern = Regex("\\*\\*(.+?)\\*\\*|`([^`]+)`")

    fun parse(text: String): AnnotatedString = buildAnnotatedString {
        val textWithoutCR = text.replace("\r\n", "\n")
        textWithoutCR.split("\n").forEachIndexed { index, line ->
            val trimmedLine = line.trimEnd()

            // Needs one to four '#' followed by whitespace, so "#x" and "##### x" fall through to
            // the later cases.
            val headingMatch = Regex("^(#{1,4})\\s+(.*)$").find(trimmedLine)

            when {
                headingMatch != null -> {
                    val content = headingMatch.groupValues[2]

                    withStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold,
                            fontSize = 17.sp
                        )
                    ) {
                        renderInline(content)
                    }
                }

                // The marker must be followed by whitespace, so "---" skips this case and reaches
                // the rule check, while "- - -" is treated as a bullet.
                Regex("^\\s*[-*•]\\s+").containsMatchIn(trimmedLine) -> {
                    append("  •  ")
                    renderInline(trimmedLine.replaceFirst(Regex("^\\s*[-*•]\\s+"), ""))
                }

                // A rule emits no text, leaving only the newline that separates it from the next
                // line.
                trimmedLine.trim().matches(Regex("^-{3,}$")) -> append("")

                trimmedLine.startsWith(">") -> {
                    // Only one '>' is removed, so "> > x" renders as "> x".
                    val q = trimmedLine.removePrefix(">").trim()
                    renderInline(q)
                }

                else -> renderInline(trimmedLine)
            }
            // Adds a newline after every line except the last, so "a\nb" produces exactly one
            // newline.
            if (index < textWithoutCR.split("\n").lastIndex) append("\n")
        }
    }

    /**
     * Copies the text between matches unchanged and appends each match's inner text in its span;
     * "a **b** `c`" gives "a ", bold "b", " ", semibold "c".
     */
    fun AnnotatedString.Builder.renderInline(input: String) {
        val matches = inlinePattern.findAll(input)
        var cursor = 0

        matches.forEach { match ->
            append(input.substring(cursor, match.range.first))

            when {
                match.groups[1] != null -> {
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(match.groups[1]!!.value)
                    }
                }
                else -> {
                    withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                        append(match.groups[2]?.value ?: "")
                    }
                }
            }
            // The range end is inclusive, so adding 1 resumes right after the closing marker.
            cursor = match.range.last + 1
        }
        append(input.substring(cursor))
    }
}
