package app.exam.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Assignment
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the exam pieces. */
object ExamIcons {
    /** The exam information card (type and start). */
    val ExamInfo: ImageVector get() = Icons.AutoMirrored.Filled.Assignment

    /** A bookmarked item (the outlined form is drawn by its caller). */
    val Bookmarked: ImageVector get() = Icons.Filled.Bookmark
}
