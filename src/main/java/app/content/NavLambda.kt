/*
 * Packs many small one-argument functions into one class that implements (Any?) -> Any?, choosing
 * the body by the index given at construction. Callers must pass the type that index expects,
 * since most branches cast their argument and a wrong type throws ClassCastException. The branches
 * cover a numeric sort key, navigation argument and option builders, semantics headings, and id
 * getters for list items. Case 20 builds a second instance with index 21 to configure its pop-up.
 */
package app.content

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import app.push.CourseItem
import app.storage.DownloadEntity
import com.soltazo.educational.data.remote.LectureGroupDto
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/** Several small one-argument functions in one class; [caseIndex] picks which one runs. */
class NavLambda(private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(arg1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Sort key: the first number in the string, or last place if there is none.
                val key = arg1 as String
                // For example, "lecture 12b" gives 12, while "intro" has no digits and gives
                // Int.MAX_VALUE, so it sorts after every numbered key.
                return VersionKeys.NUMBER_REGEX.find(key)?.value?.toIntOrNull() ?: Int.MAX_VALUE
            }
            1 -> return arg1 as String
            3 -> return arg1 == null
            // Gives two lowercase hex digits per byte, such as 10 to "0a" and -1 to "ff".
            4 -> return "%02x".format(arg1 as Byte)
            // Returns null when the context element is not a dispatcher.
            5 -> return (arg1 as CoroutineContext.Element) as? CoroutineDispatcher
            6, 7, 8, 9, 10, 11, 14, 15 -> {
                val builder = arg1 as NavArgumentBuilder
                builder.type = NavType.StringType
                return Unit
            }
            // Same as the group above, then sets the default value to an empty string.
            12, 13, 16, 17 -> {
                val builder = arg1 as NavArgumentBuilder
                builder.type = NavType.StringType
                val argument = builder
                argument.defaultValue = ""
                return Unit
            }
            // Unlike cases 12, 13, 16 and 17, this also makes it nullable and leaves the default null.
            18 -> {
                val builder = arg1 as NavArgumentBuilder
                builder.type = NavType.StringType
                val argument = builder
                argument.nullable = true
                argument.defaultValue = null
                return Unit
            }
            19 -> {
                // Pop back up to the "welcome" route, including it.
                val options = arg1 as NavOptionsBuilder
                if ("welcome".isBlank()) {
                    throw IllegalArgumentException("Cannot pop up to an empty route")
                }
                // Inclusive also removes the welcome entry itself, and saveState false keeps no
                // state of the popped entries for a later restore.
                options.popUpTo("welcome") {
                    inclusive = true
                    saveState = false
                }
                return Unit
            }
            20 -> {
                @Suppress("UNCHECKED_CAST")
                val popUpOptions = NavLambda(21) as (PopUpToBuilder) -> Unit
                val options = arg1 as NavOptionsBuilder
                // Pops back to the destination with id 0, using case 21 to make the pop inclusive.
                options.popUpTo(0, popUpOptions)
                return Unit
            }
            21 -> {
                (arg1 as PopUpToBuilder).inclusive = true
                return Unit
            }
            22 -> {
                (arg1 as NavOptionsBuilder).launchSingleTop = true
                return Unit
            }
            23, 24 -> {
                (arg1 as SemanticsPropertyReceiver).heading()
                return Unit
            }
            25 -> return 350L
            // first() throws NoSuchElementException when the group has no formats.
            26, 27 -> return (arg1 as LectureGroupDto).formats.first().id
            28 -> return (arg1 as CourseItem).id
            else -> return (arg1 as DownloadEntity).id
        }
    }


}
