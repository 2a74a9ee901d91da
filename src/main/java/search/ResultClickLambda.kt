/*
 * Forwards a tap to onClick with the held result's course and then its title, and returns nothing.
 */
package search

import com.soltazo.educational.data.remote.SearchResultDto

/** The tap on a search result card: opens the lecture (course, title) it names. */
class ResultClickLambda(
    @JvmField val onClick: (Any?, Any?) -> Any?,
    @JvmField val kind: Int,
    @JvmField val result: SearchResultDto,
) : () -> Unit {
    override fun invoke() {
        onClick(result.course, result.title)
    }
}
