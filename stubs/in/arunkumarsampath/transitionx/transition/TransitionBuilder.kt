// Stand-in for the TransitionX library's builder base (not served by any registry): a thin Kotlin
// builder over one androidx.transition Transition, for TransitionManager.beginDelayedTransition.
package `in`.arunkumarsampath.transitionx.transition

import android.animation.TimeInterpolator
import android.view.View
import androidx.transition.PathMotion
import androidx.transition.Transition

abstract class TransitionBuilder<T : Transition>(val transition: T) {

    var interpolator: TimeInterpolator?
        get() = transition.interpolator
        set(value) { transition.interpolator = value }

    var pathMotion: PathMotion
        get() = transition.pathMotion
        set(value) { transition.setPathMotion(value) }

    fun addTarget(view: View) {
        transition.addTarget(view)
    }

    operator fun plusAssign(view: View) = addTarget(view)

    fun build(): T = transition
}
