package app.navgraph

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.invokeComposable
import app.semesters.SemesterRow
import app.semesters.SemesterRowItem
import app.semesters.SemestersUiState
import app.semesters.SemestersViewModel

/** The item content of the semester list (AppNavGraph kind 1): the row at the item's index. */
class SemesterRowLambda(
    private val rows: List<SemesterRow>,
    private val readOnly: Boolean,
    private val viewModel: SemestersViewModel,
    private val onClick: () -> Unit,
    private val uiState: State<SemestersUiState>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        composer.invokeComposable { SemesterRowItem(rows, readOnly, viewModel, onClick, uiState, index) }
    }
}
