// Stand-in for Google Maps' GoogleMap (play-services-maps draws only inside Google Play services):
// keeps the markers, camera and padding the code sets, moves the camera at once (no animation), and
// calls the marker, info-window and camera listeners; the MapView stand-in draws it.
package com.google.android.gms.maps

import android.graphics.Rect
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

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding.set(left, top, right, bottom)
        view.invalidate()
    }

    /** Returns false when the style is not a JSON array; the stand-in draws no style. */
    fun setMapStyle(style: MapStyleOptions?): Boolean {
        try {
            style?.let { JSONArray(it.json) }
            return true
        } catch (e: JSONException) {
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
        cameraPosition = update.positionFor(this)
        view.invalidate()
        cameraMoveListener?.onCameraMove()
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) {
        moveCamera(update)
        callback?.onFinish()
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
            moveCamera(CameraUpdateFactory.newLatLng(marker.position))
        }
    }
}
