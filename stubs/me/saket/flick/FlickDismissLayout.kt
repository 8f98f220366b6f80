// Stand-in for the Flick library's FlickDismissLayout (not served by any registry): a FrameLayout that
// hands its touches to its FlickGestureListener and takes the gesture over once a vertical drag starts.
package me.saket.flick

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class FlickDismissLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var gestureListener: FlickGestureListener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val listener = gestureListener ?: return false
        listener.onTouch(this, ev)
        return listener.isDragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = gestureListener ?: return super.onTouchEvent(event)
        listener.onTouch(this, event)
        return true
    }
}
