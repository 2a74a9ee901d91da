/*
 * Runs one no-argument action picked by kind, after casting the bound receiver to the type that
 * action needs; a receiver of another type makes the cast throw ClassCastException. Kinds 0 to 4
 * work on a Compose view or SelectionManager. Kind 22 applies queued focus invalidations, and kind
 * 23 clears owner focus. The remaining kinds call into app view models, and any kind above 28
 * falls to the details refresh. The private helpers above the class give short names to the
 * Compose internals the branches use, such as FocusInvalidationManager's pending node sets.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.focus.lambda

import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import androidx.lifecycle.viewModelScope
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier.Node
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusInvalidationManager
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.getFocusState
import androidx.compose.ui.focus.refreshFocusEventNodes
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.addLayoutNodeChildren
import androidx.compose.ui.node.pop
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.coreshims.ContentCaptureSessionCompat
import androidx.compose.ui.platform.coreshims.ViewCompatShims
import app.push.DownloadRequest
import app.onboarding2.OnboardingScreens
import app.navgraph.AppViewModel
import app.course.CourseViewModel
import app.courses.ui.CoursesViewModel
import app.study.state.DetailsViewModel
import app.exam.ui.ExamViewModel
import app.files.LectureViewModel
import app.study.state.LoadDetailsCoroutine
import app.quiz.QuizViewModel
import app.reader.ReaderViewModel
import app.study.state.RefreshDetailsCoroutine
import app.semesters.reloadSemesters
import app.semesters.SemestersViewModel
import app.study.state.SettingsViewModel
import app.study.state.SlidesState
import app.study.state.SlidesViewModel
import com.soltazo.educational.data.remote.FileFormatDto
import com.soltazo.educational.data.remote.LectureGroupDto
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Compose UI internals (kinds 0-4, 22, 23).
private typealias MutableNodeStack = MutableVector<Node>

/**
 * Wraps the given array in a MutableVector of size 0. The array length, 16 at every call here, is
 * only the starting capacity, and the vector starts empty.
 */
private fun MutableNodeStack(content: Array<Node?>) = MutableVector(content, 0)

/**
 * Short names for Compose's node stack helpers, used by the focus traversals in kind 22.
 */
private object NodeKindTraversal {
    // Takes back the last node pushed during a delegate walk. A null result ends that walk's loop
    // in kind 22.
    fun pop(stack: MutableNodeStack?): Node? = stack.pop()

    // Pushes the nodes of node's layout children onto stack through Compose's
    // addLayoutNodeChildren. The traversals use this to move down the layout tree.
    fun addChildren(stack: MutableNodeStack, node: Node) = stack.addLayoutNodeChildren(node)
}

/**
 * Helpers used by kind 22. combinedState gives the state to send when an event node sees more than
 * one target. refreshFocusEvents re-sends events after a target's state is recomputed.
 */
private object FocusEvents {
    fun combinedState(node: FocusEventModifierNode) = node.getFocusState()

    fun refreshFocusEvents(target: FocusTargetNode) = target.refreshFocusEventNodes()
}

/**
 * Routes the closing checks of kind 22 through Compose's throwIllegalStateException.
 */
private object Preconditions {
    fun fail(message: String) = throwIllegalStateException(message)
}

/**
 * Reads View.contentCaptureSession. Kind 0 calls this only on API 29 (Q) or later.
 */
private object ContentCaptureSessionHelper {
    fun getSession(view: View): ContentCaptureSession? = view.contentCaptureSession
}

/**
 * Wraps a platform session in the compat type for the given view; kind 0 returns this wrapper.
 */
private fun ContentCaptureSessionCompat(session: ContentCaptureSession, view: View) =
    ContentCaptureSessionCompat.toContentCaptureSessionCompat(session, view)

/**
 * Exposes the view's onFetchFocusRect so that kind 2 can return its result.
 */
private fun AndroidComposeView.fetchFocusRect() = onFetchFocusRect()

private fun SelectionManager.copySelection() = copy()

private fun SelectionManager.release() = onRelease()

/**
 * Accessors for FocusInvalidationManager's pending sets and callback. Kind 22 reads each set's
 * elements and metadata arrays directly and clears each set when its pass ends.
 */
private val FocusInvalidationManager.propertiesNodes get() = focusPropertiesNodes
private val FocusInvalidationManager.eventNodes get() = focusEventNodes
private val FocusInvalidationManager.targetNodes get() = focusTargetNodes
/**
 * Holds targets met by an event node while they were already queued in targetNodes. It is filled
 * in the event pass and read in the target pass.
 */
private val FocusInvalidationManager.invalidatedTargets get() = focusTargetsWithInvalidatedFocusEvents
/**
 * Callback that kind 22 runs once, after all three sets have been cleared.
 */
private val FocusInvalidationManager.onApplyChanges get() = invalidateOwnerFocusState

/**
 * A function reference whose behaviour is chosen by kind, not by name or signature. Every
 * constructor argument except kind is passed to FunctionReferenceImpl, and receiver is the object
 * that each branch casts.
 */
class FocusAction0Function(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {

    /**
     * Returns a compat session or null for kind 0 and the focus rect for kind 2. Every other kind
     * returns Unit.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val view = this.receiver as View
                // Content capture sessions exist only from API 29. Importance is set only from API
                // 30 (R), so on API 29 the session is still fetched but the view's importance is
                // left unchanged.
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= Build.VERSION_CODES.R) {
                    ViewCompatShims.setImportantForContentCapture(view, View.IMPORTANT_FOR_CONTENT_CAPTURE_YES)
                }
                var node: ContentCaptureSessionCompat? = null
                if (sdk >= Build.VERSION_CODES.Q) {
                    val session: ContentCaptureSession? = ContentCaptureSessionHelper.getSession(view)
                    // A view without a session yields null rather than a wrapper.
                    if (session != null) {
                        node = ContentCaptureSessionCompat(session, view)
                    }
                }
                // Null on API 28 and below, or when the view has no session.
                node
            }

            1 -> {
                val view = this.receiver as AndroidComposeView
                // hasFocus also covers focus held by a descendant, so focus inside a child view is
                // cleared as well.
                if (view.isFocused || view.hasFocus()) {
                    view.clearFocus()
                }
                Unit
            }

            2 -> {
                val view = this.receiver as AndroidComposeView
                view.fetchFocusRect()
            }

            3 -> {
                val temporaryFocusStateOwner = this.receiver as SelectionManager
                // The copy runs before release. Swapping the two calls would release the manager
                // before the selection is copied.
                temporaryFocusStateOwner.copySelection()
                temporaryFocusStateOwner.release()
                Unit
            }

            4 -> {
                val owner = this.receiver as SelectionManager
                owner.selectAll()
                Unit
            }

            5 -> {
                // Kinds 5 to 8 drive the onboarding tour through tourStep. Only kind 5 moves the
                // step away from null, and kinds 7 and 8 leave a null step as null.
                val owner = this.receiver as AppViewModel
                val prefs = owner.uiState.value.prefs
                // The tour starts only when it is enabled and has never been completed. A step
                // that is already set is not reset; for example, step 2 stays 2.
                if (prefs.tourEnabled && prefs.tourCompletion == null) {
                    if (owner.tourStep.value == null) {
                        owner.tourStep.value = 0
                    }
                }
                Unit
            }

            6 -> {
                val owner = this.receiver as AppViewModel
                // Only sets the flag; none of the shown kinds clears it again.
                owner.updateDismissed.value = true
                Unit
            }

            7 -> {
                val owner = this.receiver as AppViewModel
                val current = owner.tourStep.value
                val next = current?.plus(1)
                val last = OnboardingScreens.pages.lastIndex
                // Steps forward and clamps at the last onboarding page. With four pages (lastIndex
                // 3), step 3 gives next 4, which is stored as 3.
                owner.tourStep.value = if (next != null && next > last) last else next
                Unit
            }

            8 -> {
                val owner = this.receiver as AppViewModel
                val current = owner.tourStep.value
                val prev = current?.minus(1)
                // Steps back and clamps at 0: step 0 gives -1, which is stored as 0, and null
                // stays null.
                owner.tourStep.value = if (prev != null && prev < 0) 0 else prev
                Unit
            }

            // Kinds 9 and 11 run the same body. So do kinds 12 and 13, 14 and 15, 17 and 18, 20
            // and 21, and 24 and 25.
            9 -> {
                val courseViewModel = this.receiver as CourseViewModel
                courseViewModel.refresh()
                Unit
            }

            10 -> {
                val owner = this.receiver as CourseViewModel
                // One state snapshot is read up front, so the filtered groups and
                // alreadyDownloaded come from the same state.
                val state = owner.uiState.value
                // Builds one DownloadRequest per format in each filtered group, carrying the group
                // title and the view model's course name. Two groups with three and two formats
                // give five requests, and no filtered groups give none.
                val requests = state.filteredGroups().flatMap { group: LectureGroupDto ->
                    group.formats.map { fmt: FileFormatDto ->
                        DownloadRequest(
                            fmt.id,
                            fmt.fileName,
                            group.title,
                            owner.courseName,
                            fmt.semester,
                            fmt.ext,
                            fmt.size,
                            fmt.url,
                            fmt.viewUrl
                        )
                    }
                }
                val downloadRepository = owner.downloadRepository
                val alreadyDownloaded = state.alreadyDownloaded
                // Only requests whose id is missing from alreadyDownloaded are enqueued, one
                // enqueue call each, in group and format order.
                requests.filter { it.id !in alreadyDownloaded }.forEach { downloadRepository.enqueue(it) }
                Unit
            }

            11 -> {
                val courseViewModel = this.receiver as CourseViewModel
                courseViewModel.refresh()
                Unit
            }

            12 -> {
                val owner = this.receiver as LectureViewModel
                owner.fetchLecture()
                Unit
            }

            13 -> {
                val lectureViewModel = this.receiver as LectureViewModel
                lectureViewModel.fetchLecture()
                Unit
            }

            14 -> {
                val owner = this.receiver as QuizViewModel
                owner.loadQuiz()
                Unit
            }

            15 -> {
                val owner = this.receiver as QuizViewModel
                owner.loadQuiz()
                Unit
            }

            16 -> {
                val owner = this.receiver as ExamViewModel
                owner.refreshExams()
                Unit
            }

            17 -> {
                val owner = this.receiver as ReaderViewModel
                // launch returns without waiting, so refreshState and refreshCatalog start while
                // the chapter refresh coroutine may still be pending.
                owner.viewModelScope.launch(block = ReaderViewModel.RefreshCurrentChapterCoroutine(owner, null))
                owner.refreshState()
                owner.refreshCatalog()
                Unit
            }

            18 -> {
                val owner = this.receiver as ReaderViewModel
                owner.viewModelScope.launch(block = ReaderViewModel.RefreshCurrentChapterCoroutine(owner, null))
                owner.refreshState()
                owner.refreshCatalog()
                Unit
            }

            19 -> {
                val owner = this.receiver as SettingsViewModel
                owner.refresh()
                Unit
            }

            20 -> {
                val courseViewModel = this.receiver as CoursesViewModel
                courseViewModel.refresh()
                Unit
            }

            21 -> {
                val owner = this.receiver as CoursesViewModel
                owner.refresh()
                Unit
            }

            22 -> {
                // The first pass turns each attached focus properties node into FocusTargetNodes
                // and adds them to targetNodes. The targets come from the node's own delegate tree
                // and from the first matching node down each branch below it.
                val owner = this.receiver as FocusInvalidationManager
                val propertiesNodes = owner.propertiesNodes
                val propertiesElements = propertiesNodes.elements
                val propertiesMetadata = propertiesNodes.metadata
                // Scans metadata words 0 through size - 2. With 3 words, words 0 and 1 are read,
                // and an array shorter than 2 words skips the pass entirely.
                val propertiesLast = propertiesMetadata.size - 2
                // targetNodes is filled in this pass and read by both later passes, so this pass
                // must run first.
                val targetNodes = owner.targetNodes
                // Each metadata word covers eight slots; a byte below 0x80 marks a filled slot.
                if (propertiesLast >= 0) {
                    var i = 0
                    while (true) {
                        var slot = propertiesMetadata[i]
                        // The mask holds the top bit of every byte. The test is false only when
                        // every byte has its top bit set and its lowest bit clear, so a word with
                        // no filled slot is skipped whole.
                        if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            // count is 8 for every word before the last and 7 for the last one.
                            // For i < last, i - last is negative, its inverse is non-negative and
                            // shifts to 0. For i == last, the inverse is -1 and shifts to 1.
                            val count = 8 - ((i - propertiesLast).inv() ushr 31)
                            for (k in 0 until count) {
                                // The lowest byte of slot marks the current slot. slot is shifted
                                // right by 8 after each step, so byte k is the one tested on step
                                // k.
                                if ((slot and 0xFFL) < 128L) {
                                    // Slot k of word i maps to element index 8i + k; for example,
                                    // word 2, byte 3 is element 19.
                                    val modifier = propertiesElements[(i shl 3) + k] as Node
                                    val self = modifier.node
                                    // A detached properties node adds nothing, but it is still
                                    // dropped when the set is cleared.
                                    if (self.isAttached) {
                                        // 0x400 is the node kind bit these traversals look for.
                                        var stack: MutableNodeStack? = null
                                        // Walks self and its delegates, adding every FocusTargetNode
                                        // to targetNodes. A delegating node with exactly one
                                        // matching delegate is followed in place. With two or
                                        // more, all of them are pushed and popped in turn, so none
                                        // is lost.
                                        var current: Node? = self
                                        while (current != null) {
                                            if (current is FocusTargetNode) {
                                                targetNodes.add(current)
                                            } else if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                                                // Example: delegates A, B and C, where A and C carry
                                                // the bit. A becomes current. At C, both A and C are
                                                // pushed and current becomes null. Because found is
                                                // 2, the walk then takes C and later A back off the
                                                // stack.
                                                var delegate = current.delegate
                                                var found = 0
                                                while (delegate != null) {
                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                        found++
                                                        if (found == 1) {
                                                            current = delegate
                                                        } else {
                                                            if (stack == null) {
                                                                stack = MutableNodeStack(arrayOfNulls<Node>(16))
                                                            }
                                                            if (current != null) {
                                                                stack.add(current)
                                                                current = null
                                                            }
                                                            stack.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                if (found == 1) {
                                                    // With exactly one match, the delegate is now
                                                    // current and is examined on the next turn without
                                                    // touching the stack.
                                                    continue
                                                }
                                            }
                                            // Zero or several matches, or a node that is neither a
                                            // target nor a matching delegating node, fall through
                                            // to take the next node from the stack.
                                            current = NodeKindTraversal.pop(stack)
                                        }
                                        val head = modifier.node
                                        if (!head.isAttached) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        // The search below the node starts at its chain child, or
                                        // at its layout children when it is the end of its chain.
                                        val branches = MutableNodeStack(arrayOfNulls<Node>(16))
                                        val child = head.child
                                        if (child == null) {
                                            NodeKindTraversal.addChildren(branches, head)
                                        } else {
                                            branches.add(child)
                                        }
                                        while (branches.isNotEmpty()) {
                                            val top = branches.removeAt(branches.size - 1) as Node
                                            // When a branch's aggregate child kinds lack 0x400,
                                            // its chain is not walked and its layout children are
                                            // pushed instead.
                                            if ((top.aggregateChildKindSet and 0x400) == 0) {
                                                NodeKindTraversal.addChildren(branches, top)
                                                continue
                                            }
                                            var branch: Node? = top
                                            while (branch != null) {
                                                // The first node in the chain that has the bit gets
                                                // the same delegate walk as above. The break then
                                                // leaves this branch, so later chain nodes and its
                                                // layout children are not visited.
                                                if ((branch.kindSet and 0x400) != 0) {
                                                    var nested: MutableNodeStack? = null
                                                    while (branch != null) {
                                                        if (branch is FocusTargetNode) {
                                                            targetNodes.add(branch)
                                                        } else if ((branch.kindSet and 0x400) != 0 && branch is DelegatingNode) {
                                                            var delegate = branch.delegate
                                                            var found = 0
                                                            while (delegate != null) {
                                                                if ((delegate.kindSet and 0x400) != 0) {
                                                                    found++
                                                                    if (found == 1) {
                                                                        branch = delegate
                                                                    } else {
                                                                        if (nested == null) {
                                                                            nested = MutableNodeStack(arrayOfNulls<Node>(16))
                                                                        }
                                                                        if (branch != null) {
                                                                            nested.add(branch)
                                                                            branch = null
                                                                        }
                                                                        nested.add(delegate)
                                                                    }
                                                                }
                                                                delegate = delegate.child
                                                            }
                                                            if (found == 1) {
                                                                continue
                                                            }
                                                        }
                                                        branch = NodeKindTraversal.pop(nested)
                                                    }
                                                    break
                                                }
                                                branch = branch.child
                                            }
                                        }
                                    }
                                }
                                slot = slot shr 8
                            }
                            // Only the last word gives count 7, so this break ends the scan after
                            // that word.
                            if (count != 8) {
                                break
                            }
                        }
                        if (i == propertiesLast) {
                            break
                        }
                        i++
                    }
                }
                // Every queued properties node has now been handled, so the set is emptied before
                // the event pass.
                propertiesNodes.clear()

                val eventNodes = owner.eventNodes
                val eventElements = eventNodes.elements
                val eventMetadata = eventNodes.metadata
                val eventLast = eventMetadata.size - 2
                // The second pass sends each event node its state, unless one of its targets is
                // also queued in targetNodes. Such targets are recorded in invalidatedTargets for
                // the third pass instead.
                val invalidatedTargets = owner.invalidatedTargets
                // Same word and slot scan as the first pass.
                if (eventLast >= 0) {
                    var i = 0
                    while (true) {
                        var slot = eventMetadata[i]
                        if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            val count = 8 - ((i - eventLast).inv() ushr 31)
                            for (k in 0 until count) {
                                if ((slot and 0xFFL) < 128L) {
                                    // Each entry must be both a FocusEventModifierNode and a Node, or
                                    // the cast throws ClassCastException.
                                    val eventNode = eventElements[(i shl 3) + k] as FocusEventModifierNode
                                    val modifier = eventNode as Node
                                    val self = modifier.node
                                    val attached = self.isAttached
                                    val inactive = FocusStateImpl.Inactive
                                    if (!attached) {
                                        // A detached event node is told it is Inactive without any
                                        // search.
                                        eventNode.onFocusEvent(inactive)
                                    } else {
                                        // multiple turns true once a second FocusTargetNode is met.
                                        // unchanged turns false when a met target was collected in
                                        // the first pass, and that target goes into
                                        // invalidatedTargets.
                                        var multiple = false
                                        var unchanged = true
                                        var lastTarget: FocusTargetNode? = null
                                        var stack: MutableNodeStack? = null
                                        // Same delegate and descendant search as the first pass.
                                        // Here each target met updates multiple, unchanged and
                                        // lastTarget instead of being queued.
                                        var current: Node? = self
                                        while (current != null) {
                                            if (current is FocusTargetNode) {
                                                val target = current
                                                if (lastTarget != null) {
                                                    multiple = true
                                                }
                                                if (targetNodes.contains(target)) {
                                                    invalidatedTargets.add(target)
                                                    unchanged = false
                                                }
                                                lastTarget = target
                                            } else if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                                                var delegate = current.delegate
                                                var found = 0
                                                while (delegate != null) {
                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                        found++
                                                        if (found == 1) {
                                                            current = delegate
                                                        } else {
                                                            if (stack == null) {
                                                                stack = MutableNodeStack(arrayOfNulls<Node>(16))
                                                            }
                                                            if (current != null) {
                                                                stack.add(current)
                                                                current = null
                                                            }
                                                            stack.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                if (found == 1) {
                                                    continue
                                                }
                                            }
                                            current = NodeKindTraversal.pop(stack)
                                        }
                                        val head = modifier.node
                                        if (!head.isAttached) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        val branches = MutableNodeStack(arrayOfNulls<Node>(16))
                                        val child = head.child
                                        if (child == null) {
                                            NodeKindTraversal.addChildren(branches, head)
                                        } else {
                                            branches.add(child)
                                        }
                                        while (branches.isNotEmpty()) {
                                            val top = branches.removeAt(branches.size - 1) as Node
                                            if ((top.aggregateChildKindSet and 0x400) == 0) {
                                                NodeKindTraversal.addChildren(branches, top)
                                            } else {
                                                var branch: Node? = top
                                                while (branch != null) {
                                                    if ((branch.kindSet and 0x400) != 0) {
                                                        var nested: MutableNodeStack? = null
                                                        while (branch != null) {
                                                            if (branch is FocusTargetNode) {
                                                                val target = branch
                                                                if (lastTarget != null) {
                                                                    multiple = true
                                                                }
                                                                if (targetNodes.contains(target)) {
                                                                    invalidatedTargets.add(target)
                                                                    unchanged = false
                                                                }
                                                                lastTarget = target
                                                            } else if ((branch.kindSet and 0x400) != 0 && branch is DelegatingNode) {
                                                                var delegate = branch.delegate
                                                                var found = 0
                                                                while (delegate != null) {
                                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                                        found++
                                                                        if (found == 1) {
                                                                            branch = delegate
                                                                        } else {
                                                                            if (nested == null) {
                                                                                nested = MutableNodeStack(arrayOfNulls<Node>(16))
                                                                            }
                                                                            if (branch != null) {
                                                                                nested.add(branch)
                                                                                branch = null
                                                                            }
                                                                            nested.add(delegate)
                                                                        }
                                                                    }
                                                                    delegate = delegate.child
                                                                }
                                                                if (found == 1) {
                                                                    continue
                                                                }
                                                            }
                                                            branch = NodeKindTraversal.pop(nested)
                                                        }
                                                        break
                                                    }
                                                    branch = branch.child
                                                }
                                            }
                                        }
                                        // Example: one target that is not queued sends that
                                        // target's focusState, two or more targets send the
                                        // combined state, and none sends Inactive. If any target
                                        // met was queued, nothing is sent here and the third pass
                                        // refreshes it.
                                        if (unchanged) {
                                            eventNode.onFocusEvent(
                                                if (multiple) FocusEvents.combinedState(eventNode)
                                                else lastTarget?.focusState ?: inactive
                                            )
                                        }
                                    }
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (i == eventLast) {
                            break
                        }
                        i++
                    }
                }
                // Emptied before the target pass, so the final check only sees event nodes queued
                // after this point.
                eventNodes.clear()

                // The third pass makes every attached queued target recompute its focus state.
                val targetElements = targetNodes.elements
                val targetMetadata = targetNodes.metadata
                val targetLast = targetMetadata.size - 2
                if (targetLast >= 0) {
                    var i = 0
                    while (true) {
                        var slot = targetMetadata[i]
                        if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            val count = 8 - ((i - targetLast).inv() ushr 31)
                            for (k in 0 until count) {
                                if ((slot and 0xFFL) < 128L) {
                                    val target = targetElements[(i shl 3) + k] as FocusTargetNode
                                    // Detached targets are skipped and simply dropped by the clear
                                    // below.
                                    if (target.isAttached) {
                                        val previous = target.focusState
                                        target.invalidateFocus()
                                        // Events are refreshed when the state changed, or when the
                                        // event pass held back an event for this target. For
                                        // example, a target that stays Inactive but is in
                                        // invalidatedTargets still refreshes.
                                        if (previous != target.focusState || invalidatedTargets.contains(target)) {
                                            FocusEvents.refreshFocusEvents(target)
                                        }
                                    }
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (i == targetLast) {
                            break
                        }
                        i++
                    }
                }
                targetNodes.clear()
                // Both sets are emptied before onApplyChanges runs.
                invalidatedTargets.clear()
                owner.onApplyChanges.invoke()
                // Each check throws if its set holds nodes again after being cleared, for example
                // nodes added while onApplyChanges ran.
                if (!propertiesNodes.isEmpty()) {
                    Preconditions.fail("Unprocessed FocusProperties nodes")
                }
                if (!eventNodes.isEmpty()) {
                    Preconditions.fail("Unprocessed FocusEvent nodes")
                }
                if (!targetNodes.isEmpty()) {
                    Preconditions.fail("Unprocessed FocusTarget nodes")
                }
                Unit
            }

            23 -> {
                val owner = this.receiver as FocusOwnerImpl
                // The owner's clear callback runs only when the root node's state is Inactive; any
                // other root state leaves it untouched.
                if (owner.rootFocusNode.focusState == FocusStateImpl.Inactive) {
                    owner.onClearFocusForOwner.invoke()
                }
                Unit
            }

            24 -> {
                val owner = this.receiver as SlidesViewModel
                owner.refresh()
                Unit
            }

            25 -> {
                val owner = this.receiver as SlidesViewModel
                owner.refresh()
                Unit
            }

            26 -> {
                val owner = this.receiver as SlidesViewModel
                // Advances to the next slide, wrapping to the first one and marking the end.
                owner.slides.update { state ->
                    if (state.index + 1 >= state.items.size) {
                        state.copy(index = 0, finished = true)
                    } else {
                        state.copy(index = state.index + 1)
                    }
                }
                Unit
            }

            27 -> {
                val owner = this.receiver as SemestersViewModel
                // The reload runs in viewModelScope, so it is cancelled along with the view model.
                owner.viewModelScope.launch { reloadSemesters(owner) }
                Unit
            }

            28 -> {
                val owner = this.receiver as DetailsViewModel
                // Launched in viewModelScope. The branch returns Unit at once, without waiting for
                // the load.
                owner.viewModelScope.launch(block = LoadDetailsCoroutine(owner, null))
                Unit
            }

            else -> {
                // Any kind not matched above, 29 or any other value, refreshes the details.
                val owner = this.receiver as DetailsViewModel
                owner.viewModelScope.launch(block = RefreshDetailsCoroutine(owner, null))
                Unit
            }
        }
    }
}
