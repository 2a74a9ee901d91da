package app.files

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer

/** Mode 0 builds the dispose result for the player effect, any other mode creates the player view. */
class PlayerEffectFactory(
    val player: ExoPlayer,
    val mode: Int
) : K5.c_2 {
    override fun invoke(context: Any?): Any? {
        when (mode) {
            // Mode 0 ignores the context argument.
            0 -> return A.x_2(11, player)
            else -> {
                // Every other mode needs a Context here, or the cast throws.
                val ctx = context as Context
                val view = W2.E_2(ctx)
                view.setPlayer(player)
                return view
            }
        }
    }
}
