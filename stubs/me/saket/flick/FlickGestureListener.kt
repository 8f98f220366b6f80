// Stand-in for the Flick library's FlickGestureListener and its companions (not served by any
// registry): a vertical drag moves the view; released past a share of the content height it is
// flung off screen and the dismiss callback runs, otherwise it settles back.
package me.saket.flick

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sign

enum class InterceptResult { INTERCEPTED, IGNORED }

interface ContentSizeProvider {
    fun heightForDismissAnimation(): Int
    fun heightForCalculatingDismissThreshold(): Int
}

interface FlickCallbacks {
    fun onFlickDismiss(flickAnimationDuration: Long)
    fun onMove(moveRatio: Float)
}

class FlickGestureListener(
    context: Context,
    private val contentSizeProvider: ContentSizeProvider,
    private val flickCallbacks: FlickCallbacks
) : View.OnTouchListener {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var gestureInterceptor: (Float) -> InterceptResult = { InterceptResult.IGNORED }
    private var downY = 0f
    private var lastY = 0f
    var isDragging = false
        private set

    /** The interceptor gets each scroll's distanceY (positive upwards); INTERCEPTED leaves the gesture to the content. */
    fun setGestureInterceptor(interceptor: (Float) -> InterceptResult) {
        gestureInterceptor = interceptor
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                view.animate().setUpdateListener(null).cancel()
                downY = event.rawY
                lastY = downY
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val distanceY = lastY - event.rawY
                lastY = event.rawY
                if (!isDragging && event.pointerCount == 1 && abs(event.rawY - downY) > touchSlop &&
                    gestureInterceptor(distanceY) == InterceptResult.IGNORED
                ) isDragging = true
                if (isDragging) {
                    view.translationY -= distanceY
                    flickCallbacks.onMove(moveRatio(view))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (isDragging) {
                isDragging = false
                release(view)
            }
        }
        return isDragging
    }

    private fun thresholdHeight() = max(1, contentSizeProvider.heightForCalculatingDismissThreshold())

    private fun moveRatio(view: View) = (view.translationY / thresholdHeight()).coerceIn(-1f, 1f)

    private fun release(view: View) {
        // The update listener stays on the view's animator, so it is dropped when this animation ends.
        val animator = view.animate().setUpdateListener { flickCallbacks.onMove(moveRatio(view)) }
            .withEndAction { view.animate().setUpdateListener(null) }
        if (abs(view.translationY) > DISMISS_THRESHOLD * thresholdHeight()) {
            val distance = max(view.height, contentSizeProvider.heightForDismissAnimation()).toFloat()
            animator.translationY(sign(view.translationY) * distance).setDuration(DISMISS_DURATION_MS)
                .setInterpolator(ANIM_INTERPOLATOR).start()
            flickCallbacks.onFlickDismiss(DISMISS_DURATION_MS)
        } else {
            animator.translationY(0f).setDuration(SETTLE_DURATION_MS).setInterpolator(ANIM_INTERPOLATOR).start()
        }
    }

    companion object {
        @JvmField
        val ANIM_INTERPOLATOR: Interpolator = FastOutSlowInInterpolator()
        private const val DISMISS_THRESHOLD = 0.3f
        private const val DISMISS_DURATION_MS = 200L
        private const val SETTLE_DURATION_MS = 250L
    }
}
