// Stand-in for Google Maps' MapView (the real map draws only inside Google Play services): a plain
// background with the GoogleMap's markers as dots and the open info window's title; a tap selects the
// nearest marker or closes the info window.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.hypot

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val map = GoogleMap(this)
    private val density = resources.displayMetrics.density
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(219, 68, 55) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 14 * density; textAlign = Paint.Align.CENTER }

    init {
        setWillNotDraw(false)
        setBackgroundColor(Color.rgb(229, 227, 223))
    }

    /** The map is handed over on the main thread, after the current message. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    // No tiles, location feed or renderer run in the stand-in, so its lifecycle calls have nothing to
    // do but for destroying, which drops the markers.
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onSaveInstanceState(outState: Bundle) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() = map.clear()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val projection = map.projection
        for (marker in map.markers) {
            val point = projection.toScreenLocation(marker.position)
            canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), 6 * density, dotPaint)
            if (marker === map.infoWindowMarker && marker.title != null) {
                canvas.drawText(marker.title, point.x.toFloat(), point.y - 12 * density, textPaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            performClick()
            map.onTap(markerAt(event.x, event.y))
        }
        return true
    }

    private fun markerAt(x: Float, y: Float) = map.projection.let { projection ->
        map.markers.map { it to projection.toScreenLocation(it.position) }
            .filter { (_, p) -> hypot(p.x - x, p.y - y) <= 24 * density }
            .minByOrNull { (_, p) -> hypot(p.x - x, p.y - y) }?.first
    }
}
