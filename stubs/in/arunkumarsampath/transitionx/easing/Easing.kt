// Stand-in for the TransitionX library's Easing (not served by any registry): the Material standard
// easing curve, cubic-bezier(0.4, 0, 0.2, 1).
package `in`.arunkumarsampath.transitionx.easing

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

object Easing {
    val standardEasing: Interpolator = FastOutSlowInInterpolator()
}
