package app.files

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/** Mode 0 builds the dispose result for the player effect, any other mode creates the player view. */
class PlayerEffectFactory(
    val player: ExoPlayer,
    val mode: Int
) : (Any?) -> Any? {
    override fun invoke(context: Any?): Any? {
        when (mode) {
            // Mode 0 ignores the context argument.
            0 -> return object : DisposableEffectResult {
                override fun dispose() = player.release()
            }
            else -> {
                // Every other mode needs a Context here, or the cast throws.
                val ctx = context as Context
                val view = PlayerView(ctx)
                view.setPlayer(player)
                return view
            }
        }
    }
}
