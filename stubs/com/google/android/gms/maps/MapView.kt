// Stand-in for Google Maps' MapView (the real map draws only inside Google Play services): a plain
// background with the GoogleMap's markers as dots and the open info window's title; a drag pans the
// camera and a tap selects the nearest marker or closes the info window.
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
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.hypot

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val map = GoogleMap(this)
    private val density = resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(219, 68, 55) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 14 * density; textAlign = Paint.Align.CENTER }
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    init {
        setWillNotDraw(false)
        setBackgroundColor(Color.rgb(229, 227, 223))
    }

    /** The map is handed over on the main thread, after the current message. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    fun onCreate(savedInstanceState: Bundle?) {
        val saved = savedInstanceState?.getDoubleArray(KEY_CAMERA) ?: return
        map.setCamera(CameraPosition(LatLng(saved[0], saved[1]), saved[2].toFloat(), 0f, 0f))
    }

    fun onSaveInstanceState(outState: Bundle) {
        val camera = map.cameraPosition
        outState.putDoubleArray(KEY_CAMERA, doubleArrayOf(camera.target.latitude, camera.target.longitude, camera.zoom.toDouble()))
    }

    // No tiles, location feed or renderer run in the stand-in, so start and resume have nothing to
    // start; pausing and stopping end a running camera animation, and destroying drops the markers.
    fun onStart() {}
    fun onResume() {}
    fun onPause() = map.stopAnimation()
    fun onStop() = map.stopAnimation()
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
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                map.stopAnimation()
                downX = event.x; downY = event.y; lastX = event.x; lastY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && hypot(event.x - downX, event.y - downY) > touchSlop) dragging = true
                if (dragging) map.panBy(event.x - lastX, event.y - lastY)
                lastX = event.x; lastY = event.y
            }
            MotionEvent.ACTION_UP -> if (!dragging) {
                performClick()
                map.onTap(markerAt(event.x, event.y))
            }
        }
        return true
    }

    private fun markerAt(x: Float, y: Float) = map.projection.let { projection ->
        map.markers.map { it to projection.toScreenLocation(it.position) }
            .filter { (_, p) -> hypot(p.x - x, p.y - y) <= 24 * density }
            .minByOrNull { (_, p) -> hypot(p.x - x, p.y - y) }?.first
    }

    private companion object {
        const val KEY_CAMERA = "MapView.camera"
    }
}
