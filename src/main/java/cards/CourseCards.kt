package cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.invokeComposable
import app.push.CourseItem
import com.soltazo.educational.R

/** The course card of the course lists. */
object CourseCards {
    /** The card, composed with the composer of the list item that shows it. */
    @JvmStatic
    fun courseCard(course: CourseItem, onClick: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) {
        composer.invokeComposable { CourseCard(course, onClick, modifier) }
    }

    /** One course: its icon on its colour, name, description and lecture and file counts. */
    @Composable
    private fun CourseCard(course: CourseItem, onClick: () -> Unit, modifier: Modifier?) {
        val accent = runCatching { Color(android.graphics.Color.parseColor(course.color)) }
            .getOrDefault(MaterialTheme.colorScheme.primary)
        Card(onClick = onClick, modifier = (modifier ?: Modifier).fillMaxWidth()) {
            Row(
                Modifier.padding(14.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    Modifier.size(44.dp).background(accent.copy(alpha = 0.18f), RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(course.icon, style = MaterialTheme.typography.titleLarge)
                }
                Column(Modifier.weight(1f)) {
                    Text(course.name, style = MaterialTheme.typography.titleMedium)
                    if (course.description.isNotBlank()) {
                        Text(
                            course.description,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    Text(
                        stringResource(R.string.course_lectures_count, course.lectures, course.files),
                        color = accent,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
    }
}
