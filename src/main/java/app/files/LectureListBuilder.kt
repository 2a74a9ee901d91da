package app.files

import android.content.Context
import com.soltazo.educational.data.remote.LectureGroupDto
import items.ItemKey
import screens.ActionContent
import screens.ListItemType
import shared.FooterContent
import ui.HeaderContent

/** Fills the lecture screen's lazy list: header, a fixed item, one row per file entry and two trailing items. */
class LectureListBuilder(
    val lecture: LectureGroupDto,
    val state: Q.Y_2,
    val viewModel: LectureViewModel,
    val primaryAction: Function3<Any?, Any?, Any?, Any?>,
    val secondaryAction: Function3<Any?, Any?, Any?, Any?>,
    val context: Context,
    val coroutineScope: a6.c_2,
    val hostState: M.f2_2,
    val courseName: String,
    val itemAction: Function2<Any?, Any?, Any?>,
    val footerAction: Function1<Any?, Any?>,
) : Function1<z.f_2, Unit> {

    override fun invoke(scope: z.f_2) {
        val state = this.state
        val lecture = this.lecture
        val header = HeaderContent(lecture, 5, state)
        z.f_2.a(scope, null, Y.a_2(-668667692, header, true), 3)
        // Items appear in the order they are added here, so moving a call moves the item on
        // screen.
        z.f_2.a(scope, null, LectureSingletons.staticItem, 3)

        val formats = lecture.formats
        val itemKey = ItemKey(3)
        // count and key both come from formats, so rows stay in step with their entries. An empty
        // list adds no file rows, but the header, action and footer still appear.
        val count = formats.size
        val key = Y0.b_2(itemKey, 12, formats)
        val contentType = ListItemType(6, formats)
        val fileItem = FileItemContent(
            formats, viewModel, primaryAction, lecture, secondaryAction, context, coroutineScope, hostState,
            courseName, state,
        )
        scope.b(count, key, contentType, Y.a_2(-632812321, fileItem, true))

        val actionItem = ActionContent(itemAction, state, lecture, 4)
        z.f_2.a(scope, null, Y.a_2(540233740, actionItem, true), 3)
        val footerItem = FooterContent(footerAction, state, 3)
        z.f_2.a(scope, null, Y.a_2(988349325, footerItem, true), 3)
    }
}
