package app.navgraph

/** Ends the app tour: index 0 skips it, any other index finishes it (the status kept and sent). */
class TourAction(private val model: AppViewModel, private val index: Int) : () -> Unit {
    override fun invoke() {
        model.finishTour(if (index == 0) "skipped" else "completed")
    }
}
