// Stand-in for the SlidingLayer library (not served by any registry): a FrameLayout laid out against
// the left or right edge that slides itself sideways by translation between closed (only the offset
// distance shows), preview (the preview offset shows) and opened, by call or by dragging, and tells
// its OnInteractListener when a move starts and ends.
package com.wunderlist.slidinglayer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * No XML attribute is read here, so stickTo, offsetDistance and previewOffsetDistance take effect
 * only through the setters, unlike the library, which also reads them from the layout; no shadow
 * is drawn.
 */
class SlidingLayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnInteractListener {
        fun onOpen()
        fun onShowPreview()
        fun onClose()
        fun onOpened()
        fun onPreviewShowed()
        fun onClosed()
    }

    private enum class State { CLOSED, PREVIEW, OPENED }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var state = State.CLOSED
    private var stickTo = STICK_TO_RIGHT
    private var offsetDistance = 0
    private var previewOffsetDistance = -1
    private var slidingEnabled = true
    private var listener: OnInteractListener? = null
    private var downX = 0f
    private var downTranslation = 0f
    private var dragging = false

    val isOpened: Boolean get() = state == State.OPENED

    fun setStickTo(side: Int) {
        stickTo = side
        translationX = translationFor(state)
    }

    fun setOffsetDistance(px: Int) {
        offsetDistance = px
        if (state == State.CLOSED) translationX = translationFor(state)
    }

    fun setOffsetDistanceRes(res: Int) = setOffsetDistance(resources.getDimensionPixelOffset(res))

    fun setPreviewOffsetDistanceRes(res: Int) {
        previewOffsetDistance = resources.getDimensionPixelOffset(res)
        if (state == State.PREVIEW) translationX = translationFor(state)
    }

    fun setSlidingEnabled(enabled: Boolean) { slidingEnabled = enabled }

    fun setOnInteractListener(listener: OnInteractListener?) { this.listener = listener }

    fun openLayer(smoothAnim: Boolean) = moveTo(State.OPENED, smoothAnim)

    /** Does nothing until a preview offset is set. */
    fun openPreview(smoothAnim: Boolean) { if (previewOffsetDistance >= 0) moveTo(State.PREVIEW, smoothAnim) }

    fun closeLayer(smoothAnim: Boolean) = moveTo(State.CLOSED, smoothAnim)

    /** How far the layer is pushed past its edge so that only the state's offset stays on screen. */
    private fun translationFor(target: State): Float {
        val hidden = when (target) {
            State.OPENED -> 0
            State.PREVIEW -> width - previewOffsetDistance
            State.CLOSED -> width - offsetDistance
        }.coerceAtLeast(0)
        // Any side other than STICK_TO_LEFT slides from the right; the library also sticks to the
        // top or bottom and can pick the side automatically.
        return if (stickTo == STICK_TO_LEFT) -hidden.toFloat() else hidden.toFloat()
    }

    private fun moveTo(target: State, smoothAnim: Boolean) {
        val changed = target != state
        state = target
        if (changed) when (target) {
            State.OPENED -> listener?.onOpen()
            State.PREVIEW -> listener?.onShowPreview()
            State.CLOSED -> listener?.onClose()
        }
        val arrived = Runnable {
            if (changed && state == target) when (target) {
                State.OPENED -> listener?.onOpened()
                State.PREVIEW -> listener?.onPreviewShowed()
                State.CLOSED -> listener?.onClosed()
            }
        }
        animate().cancel()
        if (smoothAnim && isLaidOut) {
            animate().translationX(translationFor(target)).setDuration(250).withEndAction(arrived).start()
        } else {
            translationX = translationFor(target)
            arrived.run()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        animate().cancel()
        translationX = translationFor(state)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!slidingEnabled) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.rawX; downTranslation = translationX; dragging = false }
            MotionEvent.ACTION_MOVE -> if (abs(ev.rawX - downX) > touchSlop) dragging = true
        }
        return dragging
    }

    /** The layer takes every touch on it, so touches do not fall through to what lies beneath. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!slidingEnabled) return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = event.rawX; downTranslation = translationX; animate().cancel() }
            MotionEvent.ACTION_MOVE -> {
                val closed = translationFor(State.CLOSED)
                translationX = (downTranslation + event.rawX - downX).coerceIn(minOf(0f, closed), maxOf(0f, closed))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                val stops = if (previewOffsetDistance >= 0) State.values().toList() else listOf(State.CLOSED, State.OPENED)
                // Only position decides the stop; the library's release also weighs the fling's
                // speed and direction.
                val nearest = stops.minByOrNull { abs(translationFor(it) - translationX) } ?: state
                if (nearest == state) animate().translationX(translationFor(state)).setDuration(250).start()
                else moveTo(nearest, true)
            }
        }
        return true
    }

    companion object {
        const val STICK_TO_RIGHT = -1
        const val STICK_TO_LEFT = -2
    }
}
