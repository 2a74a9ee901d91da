package app.files

import M.D0_2
import M.G1_2
import M.e0_2
import M.g0_2
import Q.R0_2
import Q.S_2
import Q.i0_2
import android.graphics.Bitmap
import androidx.compose.foundation.layout.FillElement

/** One list item: the loaded bitmap (or a placeholder while loading) and a marker when the item is selected. */
class LazyGridCell(
    val salt: Int,
    val state: BitmapLoader,
    val items: List<*>,
    val selected: Set<Int>
) : K5.g_2 {
    override fun h(
        item: Any?,
        indexArg: Any?,
        composerArg: Any?,
        changedArg: Any?
    ): Any? {
        val index = (indexArg as Number).toInt()
        val composer = composerArg as Q.p_2
        var dirty = (changedArg as Number).toInt()
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if (composer.d(index)) 32 else 16)
        }
        // The cell is skipped only when the index is unchanged (pattern 144 under mask 0x91) and
        // composer.x() allows skipping.
        if ((dirty and 0x91) == 144 && composer.x()) {
            composer.L()
        } else {
            // remembered loader for this index and size
            composer.R(-1931177901)
            val loaderChanged = composer.h(state)
            val indexDirty = dirty and 0x70
            // indexDirty == 32 means the index changed. A change of index, loader or salt replaces
            // the job, which restarts the load for the new values.
            val changed = (indexDirty == 32) or loaderChanged or composer.d(salt)
            var loadJob = composer.G()
            val empty: S_2 = Q.l_2.a
            if (changed || loadJob === empty) {
                loadJob = ImageLoadJob(state, index, salt, null)
                composer.b0(loadJob)
            }
            val producer = loadJob as K5.e_2
            composer.p(false)
            // thumb holds null until the load job stores a value, and null shows the placeholder
            // below.
            val thumb: R0_2 = Q.d_2.M(null, index, salt, producer, composer, indexDirty or 6)

            // Each element of items must be a Number, or the cast throws. The ratio is clamped to
            // 0.2..5, so 10 becomes 5 and 0.1 becomes 0.2.
            val aspect = s0.c_2.o((items[index] as Number).toFloat(), 0.2f, 5.0f)
            val frameMod: c0.q_2 = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.a, aspect),
                j0.t_2.c,
                j0.J.a
            )

            // box layout node
            val center: c0.i_2 = c0.b_2.n
            val measurePolicy: y0.D_2 = y.r_2.e(center, false)
            val compositeKeyHash = composer.P
            val localMap: i0_2 = composer.m()
            val modifier: c0.q_2 = c0.a_2.d(composer, frameMod)
            val constructor: A0.i_2 = A0.j_2.b
            // When composer.O is set, a new node is created. Otherwise the existing node is
            // reused. The node is closed by p(true) after all its children.
            composer.V()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.e0()
            }
            Q.d_2.T(A0.j_2.f, composer, measurePolicy)
            Q.d_2.T(A0.j_2.e, composer, localMap)
            val setHash: A0.h = A0.j_2.g
            // The hash is written only for a new node or when the stored hash differs.
            if (composer.O || composer.G() != compositeKeyHash) {
                d1.b_2.q(compositeKeyHash, composer, compositeKeyHash, setHash)
            }
            Q.d_2.T(A0.j_2.d, composer, modifier)
            val boxScope = androidx.compose.foundation.layout.b_2.a

            val bitmap = thumb.getValue() as Bitmap?
            if (bitmap == null) {
                composer.R(1370951788)
                G1_2.a(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                composer.p(false)
            } else {
                composer.R(-450111854)
                val image = j0.g_2(bitmap)
                val contentScale: y0.I_2 = y0.i_2.b
                val fill: FillElement = androidx.compose.foundation.layout.d_2.b
                // The painter is rebuilt only when the image object changes, not on every
                // recomposition.
                val imageChanged = composer.f(image)
                var painter = composer.G()
                if (imageChanged || painter === empty) {
                    val bitmapSize = a.a_2.a(bitmap.width, bitmap.height)
                    val bitmapPainter = o0.a_2(image, 0L, bitmapSize)
                    painter = bitmapPainter
                    bitmapPainter.h_2 = 1
                    composer.b0(painter)
                }
                e2.q_2.a(painter as o0.a_2, fill, center, contentScale, 1.0f, null, composer, 25008)
                composer.p(false)
            }

            // This group is opened whether or not the item is selected, so the group structure is
            // the same both ways.
            composer.R(1370958624)
            // selected holds list indices, not item ids.
            if (selected.contains(index)) {
                val icon: p0.f_2 = P3.a_2.A()
                val tint = (composer.k(g0_2.a) as e0_2).a
                D0_2.a(icon, null, androidx.compose.foundation.layout.a_2.h(boxScope.a(c0.b_2.l), 6), tint, composer, 48, 0)
            }
            composer.p(false)
            composer.p(true)
        }
        return w5.A_2.a
    }
}
