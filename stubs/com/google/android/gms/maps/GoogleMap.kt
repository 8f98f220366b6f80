// Stand-in for Google Maps' GoogleMap (play-services-maps draws only inside Google Play services):
// keeps the markers, camera, padding and style the code sets, moves or animates the camera, and
// calls the marker, info-window and camera listeners; the MapView stand-in draws it.
package com.google.android.gms.maps

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.json.JSONArray
import org.json.JSONException

class GoogleMap internal constructor(private val view: MapView) {

    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker?): Boolean }
    fun interface OnInfoWindowCloseListener { fun onInfoWindowClose(marker: Marker) }
    fun interface OnCameraMoveListener { fun onCameraMove() }
    interface CancelableCallback { fun onFinish(); fun onCancel() }

    internal val markers = ArrayList<Marker>()
    internal var infoWindowMarker: Marker? = null
        private set
    private val padding = Rect()
    private var markerClickListener: OnMarkerClickListener? = null
    private var infoWindowCloseListener: OnInfoWindowCloseListener? = null
    private var cameraMoveListener: OnCameraMoveListener? = null
    private var cameraAnimator: ValueAnimator? = null

    internal val density get() = view.resources.displayMetrics.density
    val uiSettings = UiSettings()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), CameraUpdateFactory.MIN_ZOOM, 0f, 0f)
        private set

    /** The camera target sits in the middle of the view less its padding. */
    val projection: Projection
        get() = Projection(
            cameraPosition, padding.left + (view.width - padding.left - padding.right) / 2f,
            padding.top + (view.height - padding.top - padding.bottom) / 2f, density
        )

    var isMyLocationEnabled = false
        set(enabled) {
            if (enabled && listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .none { ContextCompat.checkSelfPermission(view.context, it) == PackageManager.PERMISSION_GRANTED }
            ) throw SecurityException("my-location layer needs a location permission")
            field = enabled
        }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding.set(left, top, right, bottom)
        view.invalidate()
    }

    /**
     * Returns false when the style is not a JSON array. The colour of the first style entry for all
     * geometry, if any, becomes the map background.
     */
    fun setMapStyle(style: MapStyleOptions?): Boolean {
        if (style == null) return true
        try {
            val entries = JSONArray(style.json)
            for (i in 0 until entries.length()) {
                val entry = entries.getJSONObject(i)
                if (entry.has("featureType") || entry.optString("elementType") != "geometry") continue
                val stylers = entry.optJSONArray("stylers") ?: continue
                for (j in 0 until stylers.length()) {
                    stylers.getJSONObject(j).optString("color").takeIf { it.isNotEmpty() }?.let {
                        view.setBackgroundColor(Color.parseColor(it))
                        return true
                    }
                }
            }
            return true
        } catch (e: JSONException) {
            return false
        } catch (e: IllegalArgumentException) {
            return false
        }
    }

    fun addMarker(options: MarkerOptions): Marker {
        val position = options.markerPosition ?: throw IllegalArgumentException("marker position missing")
        return Marker(this, position, options.markerTitle).also {
            markers.add(it)
            view.invalidate()
        }
    }

    fun clear() {
        markers.clear()
        infoWindowMarker = null
        view.invalidate()
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setOnInfoWindowCloseListener(listener: OnInfoWindowCloseListener?) { infoWindowCloseListener = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { cameraMoveListener = listener }

    fun moveCamera(update: CameraUpdate) {
        stopAnimation()
        setCamera(update.positionFor(this))
    }

    fun animateCamera(update: CameraUpdate) = animateCamera(update, DEFAULT_ANIMATION_MS, null)

    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) {
        stopAnimation()
        val from = cameraPosition
        val to = update.positionFor(this)
        cameraAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs.toLong()
            addUpdateListener {
                val f = it.animatedFraction.toDouble()
                setCamera(CameraPosition(
                    LatLng(from.target.latitude + (to.target.latitude - from.target.latitude) * f,
                        from.target.longitude + (to.target.longitude - from.target.longitude) * f),
                    (from.zoom + (to.zoom - from.zoom) * f).toFloat(), to.tilt, to.bearing
                ))
            }
            addListener(object : AnimatorListenerAdapter() {
                private var cancelled = false
                override fun onAnimationCancel(animation: Animator) { cancelled = true; callback?.onCancel() }
                override fun onAnimationEnd(animation: Animator) { if (!cancelled) callback?.onFinish() }
            })
            start()
        }
    }

    internal fun stopAnimation() = cameraAnimator?.cancel()

    /** Moves the camera target by a drag of dx, dy pixels. */
    internal fun panBy(dx: Float, dy: Float) {
        val scale = projection.scale
        val x = Projection.mercatorX(cameraPosition.target.longitude) - dx / scale
        val y = (Projection.mercatorY(cameraPosition.target.latitude) - dy / scale).coerceIn(0.0, 1.0)
        val p = cameraPosition
        setCamera(CameraPosition(LatLng(Projection.latitudeOf(y), Projection.longitudeOf(x)), p.zoom, p.tilt, p.bearing))
    }

    internal fun setCamera(position: CameraPosition) {
        cameraPosition = position
        view.invalidate()
        cameraMoveListener?.onCameraMove()
    }

    internal fun showInfoWindow(marker: Marker) {
        infoWindowMarker = marker
        view.invalidate()
    }

    /** A tap on a marker goes to the click listener; unless it consumes it, the marker is centred and its info window shown. */
    internal fun onTap(marker: Marker?) {
        if (marker == null) {
            val shown = infoWindowMarker ?: return
            infoWindowMarker = null
            view.invalidate()
            infoWindowCloseListener?.onInfoWindowClose(shown)
        } else if (markerClickListener?.onMarkerClick(marker) != true) {
            showInfoWindow(marker)
            animateCamera(CameraUpdateFactory.newLatLng(marker.position))
        }
    }

    private companion object {
        const val DEFAULT_ANIMATION_MS = 300
    }
}
