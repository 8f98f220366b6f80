// Stand-in for the SpringScrollView library (not served by any registry): a ScrollView whose content
// follows a drag past the top or bottom edge at half speed and springs back on release, reporting
// how far the content is displaced.
package com.southernbox.springscrollview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.OvershootInterpolator
import android.widget.ScrollView

class SpringScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    interface OnOverScrollListener {
        /** Both values are how far the content's top and bottom edges sit from rest, in pixels, positive downwards. */
        fun onOverScrolledAmount(fromTop: Float, fromBottom: Float)
    }

    private var listener: OnOverScrollListener? = null
    private var lastY = 0f
    private var stretch = 0f
    private var springBack: ValueAnimator? = null

    fun setOnOverScrollListener(listener: OnOverScrollListener?) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                springBack?.cancel()
                lastY = ev.y
                if (stretch != 0f) return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - lastY
                lastY = ev.y
                val atEdge = (dy > 0 && !canScrollVertically(-1)) || (dy < 0 && !canScrollVertically(1))
                if (childCount > 0 && (stretch != 0f || atEdge)) {
                    // The children and the scroll stop following while stretched; they resume with a
                    // fresh DOWN once the content is back at rest.
                    if (stretch == 0f) dispatchCopy(ev, MotionEvent.ACTION_CANCEL)
                    val next = stretch + dy * RESISTANCE
                    setStretch(if (stretch != 0f && next * stretch <= 0f) 0f else next)
                    if (stretch == 0f) dispatchCopy(ev, MotionEvent.ACTION_DOWN)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (stretch != 0f) {
                releaseStretch()
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun dispatchCopy(ev: MotionEvent, action: Int) {
        val copy = MotionEvent.obtain(ev).also { it.action = action }
        super.dispatchTouchEvent(copy)
        copy.recycle()
    }

    private fun setStretch(value: Float) {
        stretch = value
        getChildAt(0)?.translationY = value
        listener?.onOverScrolledAmount(value, value)
    }

    private fun releaseStretch() {
        springBack = ValueAnimator.ofFloat(stretch, 0f).apply {
            duration = 350
            interpolator = OvershootInterpolator()
            addUpdateListener { setStretch(if (it.animatedFraction == 1f) 0f else it.animatedValue as Float) }
            start()
        }
    }

    private companion object {
        const val RESISTANCE = 0.5f
    }
}
