package ae.gov.dm.smart_inspection.utils.fluidresize

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Animates the height of an activity's content view to the part of the window left visible by the
 * keyboard, instead of letting it jump when the keyboard shows or hides. The activity should use
 * adjustResize as its soft input mode.
 */
object FluidContentResizer {

    private const val ANIMATION_DURATION = 250L

    fun listen(activity: Activity) {
        val decorView = activity.window.decorView
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        val visibleFrame = Rect()
        val contentLocation = IntArray(2)
        var lastHeight = -1
        var animator: ValueAnimator? = null

        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            decorView.getWindowVisibleDisplayFrame(visibleFrame)
            contentView.getLocationOnScreen(contentLocation)
            val targetHeight = visibleFrame.bottom - contentLocation[1]

            // The first layout only records the height; later changes are animated from the last
            // one. Our own height updates lay out again with the same target and stop here.
            if (targetHeight <= 0 || targetHeight == lastHeight) {
                return@addOnGlobalLayoutListener
            }
            val fromHeight = if (lastHeight == -1) targetHeight else lastHeight
            lastHeight = targetHeight
            if (fromHeight == targetHeight) {
                return@addOnGlobalLayoutListener
            }

            animator?.cancel()
            animator = ValueAnimator.ofInt(fromHeight, targetHeight).apply {
                duration = ANIMATION_DURATION
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener {
                    contentView.layoutParams.height = it.animatedValue as Int
                    contentView.requestLayout()
                }
                start()
            }
        }
    }
}
