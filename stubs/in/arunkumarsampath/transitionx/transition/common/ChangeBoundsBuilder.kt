// Stand-in for the TransitionX library's ChangeBoundsBuilder (not served by any registry): builds an
// androidx.transition.ChangeBounds.
package `in`.arunkumarsampath.transitionx.transition.common

import androidx.transition.ChangeBounds
import `in`.arunkumarsampath.transitionx.transition.TransitionBuilder

class ChangeBoundsBuilder : TransitionBuilder<ChangeBounds>(ChangeBounds())
