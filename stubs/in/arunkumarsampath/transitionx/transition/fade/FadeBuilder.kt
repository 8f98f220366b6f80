// Stand-in for the TransitionX library's FadeBuilder (not served by any registry): builds an
// androidx.transition.Fade with the given mode (Fade.IN, Fade.OUT or both).
package `in`.arunkumarsampath.transitionx.transition.fade

import androidx.transition.Fade
import `in`.arunkumarsampath.transitionx.transition.TransitionBuilder

class FadeBuilder(fadingMode: Int) : TransitionBuilder<Fade>(Fade(fadingMode))
