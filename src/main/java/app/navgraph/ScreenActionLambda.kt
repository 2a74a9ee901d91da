/*
 * Runs one of several screen actions from a single callback object. The integer kind selects a
 * branch: 0 to 8 each have their own branch, and every other value builds the JSON name map. Each
 * branch casts the two captured values to the types it expects, so a wrong pairing fails with a
 * ClassCastException only when invoked. The branches cover navigation, chat sending, exam schedule
 * selection, PDF bookmarks, text assignment, mode switching, country selection, and two
 * serialization helpers. State is changed either by plain assignment or by a compareAndSet retry
 * loop.
 */
@file:OptIn(ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.navgraph

import app.chat.ChatMessage
import app.chat.ChatSendMessage
import app.chat.ChatViewModel
import app.exam.ui.ExamViewModel
import app.files.PdfViewModel
import app.mode.ApplyModeJob
import app.mode.ModeViewModel
import app.model.AppMode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.soltazo.educational.data.remote.ExamScheduleDto
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import app.onboarding.WelcomeViewModel
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.internal.JsonException
import kotlinx.serialization.json.internal.namingStrategy

/**
 * Callback that runs the action selected by [kind] on the two captured values [first] and [second].
 */
class ScreenActionLambda(
    val first: Any,
    val kind: Int,
    val second: Any,
) : () -> Any? {
    /**
     * Kind 7 returns the built EnumDescriptor and the fall-through returns the name map; every
     * other branch yields its last statement's value.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                NavActions.navigate(first as NavHostController, "home")
                val homeHost = second as AppViewModel
                // The notice counter is reset to zero only after the navigation call to home has
                // been made.
                homeHost.noticeCount.value = 0
            }
            1 -> NavActions.navigate(first as NavHostController, (second as NavRoute).route)
            2 -> {
                val draft = second as MutableState<String>
                val text = draft.value
                val vm = first as ChatViewModel
                val cleanText = text.trim()
                // A blank draft, or a send while another is still in flight, is dropped, but the
                // draft is still cleared below.
                if (cleanText.isNotEmpty() && !vm.state.value.sending) {
                    // Retries until compareAndSet wins, so an update made between the read and the
                    // write is not lost; the user's message is appended and sending is set before
                    // the send job starts.
                    while (true) {
                        val prev = vm.state.value
                        if (vm.state.compareAndSet(
                                prev,
                                prev.copy(
                                    messages = prev.messages + ChatMessage(true, cleanText, false),
                                    sending = true,
                                ),
                            )
                        ) {
                            break
                        }
                    }
                    // ChatSendMessage runs as the coroutine body in the view model's scope, so it
                    // is cancelled along with that scope.
                    vm.viewModelScope.launch(block = ChatSendMessage(vm, cleanText))
                }
                // Cleared even when nothing was sent, for example a draft of only spaces trims to
                // empty and is discarded.
                draft.value = ""
            }
            3 -> {
                (first as ExamViewModel).selectedScheduleId.value = (second as ExamScheduleDto).id
            }
            4 -> {
                val assignmentId = (second as State<Int>).value
                val vm = first as PdfViewModel
                val previous = vm._state.value
                val bookmarks = previous.bookmarks
                // Toggles membership: with bookmarks 3 and 7, id 7 leaves only 3, and id 5 is
                // added to give 3, 5 and 7.
                val updated = if (assignmentId in bookmarks) bookmarks - assignmentId else bookmarks + assignmentId
                // Stored as strings under a key scoped by cacheKey; apply does not block, and the
                // in-memory state is updated right after.
                vm.prefs.edit()
                    .putStringSet(
                        "marks:${vm.cacheKey}",
                        updated.map { id -> id.toString() }.toSet(),
                    )
                    .apply()
                // Copies the current state rather than previous, so fields changed since the read
                // are kept.
                vm._state.value = vm._state.value.copy(bookmarks = updated)
            }
            5 -> {
                (second as MutableState<String>).value = first as String
            }
            6 -> {
                val vm = first as ModeViewModel
                vm.viewModelScope.launch(block = ApplyModeJob(vm, second as AppMode, null))
                // Makes the branch's value Unit instead of the Job returned by launch.
                Unit
            }
            // Builds the descriptor of an enum from the names of its constants.
            7 -> {
                val fields = first as Array<out Enum<*>>
                val target = second as String
                EnumDescriptor(target, fields.size).apply {
                    fields.forEach { field ->
                        addElement(field.name, false)
                    }
                }
            }
            8 -> {
                val code = second as String
                val vm = first as WelcomeViewModel
                // The same compareAndSet retry as the chat branch; choosing a code also resets
                // submitting to false.
                while (true) {
                    val prev = vm.uiState.value
                    if (vm.uiState.compareAndSet(
                            prev,
                            prev.copy(countryCode = code, submitting = false),
                        )
                    ) {
                        break
                    }
                }
            }
            // Maps every alternative JSON name of the descriptor's elements to the element index.
            else -> {
                val namingStrategy = mutableMapOf<String, Int>()
                val strategy = second as Json
                val names = strategy.configuration
                val isCi = names.decodeEnumsCaseInsensitive
                val descriptor = first as SerialDescriptor
                // Case-insensitive handling applies only to enums; then every key is lowercased,
                // so "Red" and "RED" become the same key "red" and collide.
                val ignoreChecks =
                    (isCi && descriptor.kind == SerialKind.ENUM)
                val strategyForClasses = descriptor.namingStrategy(strategy)
                val elementsCount = descriptor.elementsCount
                var i = 0
                while (i < elementsCount) {
                    val jsonNames = descriptor.getElementAnnotations(i).filterIsInstance<JsonNames>()
                    // Only an element with exactly one JsonNames annotation contributes its
                    // alternative names.
                    if (jsonNames.size == 1) {
                        for (name in jsonNames[0].names) {
                            val key = if (ignoreChecks) name.lowercase() else name
                            putOrThrow(namingStrategy, descriptor, key, i)
                        }
                    }
                    // Either the lowercased name or the strategy name is added, never both; with
                    // neither, the element's own name is not put in the map.
                    if (ignoreChecks) {
                        val lowerCaseName = descriptor.getElementName(i).lowercase()
                        putOrThrow(namingStrategy, descriptor, lowerCaseName, i)
                    } else if (strategyForClasses != null) {
                        // A configured JsonNamingStrategy adds the element's name under that strategy.
                        putOrThrow(namingStrategy, descriptor, strategyForClasses.serialNameForJson(descriptor, i, descriptor.getElementName(i)), i)
                    }
                    i++
                }
                // An empty result is returned as emptyMap() instead of the mutable map.
                if (!namingStrategy.isEmpty()) namingStrategy else emptyMap()
            }
        }
}

/** Maps [name] to [index]; a name that is already mapped is rejected (the JSON names must be unique). */
private fun putOrThrow(map: MutableMap<String, Int>, descriptor: SerialDescriptor, name: String, index: Int) {
    val entity = if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
    // For example, "id" mapped at index 0 and offered again for index 2 throws, and the message
    // names both elements.
    if (name in map) {
        throw JsonException(
            "The suggested name '$name' for $entity ${descriptor.getElementName(index)} is already one of the names for $entity " +
                "${descriptor.getElementName(map.getValue(name))} in $descriptor"
        )
    }
    map[name] = index
}
