// Stand-in for the TransitionX library's AutoTransitionBuilder (not served by any registry): builds an
// androidx.transition.AutoTransition; `+= transition` adds a child transition to it.
package `in`.arunkumarsampath.transitionx.transition.set

import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionSet
import `in`.arunkumarsampath.transitionx.transition.TransitionBuilder

class AutoTransitionBuilder : TransitionBuilder<AutoTransition>(AutoTransition()) {

    operator fun plusAssign(child: Transition) {
        transition.addTransition(child)
    }

    operator fun TransitionSet.plusAssign(child: Transition) {
        addTransition(child)
    }
}
