// Stand-in for Google Maps' CameraUpdate and CameraUpdateFactory: each update computes the camera
// position the GoogleMap stand-in moves to.
package com.google.android.gms.maps

import com.google.android.gms.maps.Projection.Companion.mercatorX
import com.google.android.gms.maps.Projection.Companion.mercatorY
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.abs
import kotlin.math.log2
import kotlin.math.min

class CameraUpdate internal constructor(internal val positionFor: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {

    @JvmStatic
    fun newCameraPosition(position: CameraPosition) = CameraUpdate { position }

    @JvmStatic
    fun newLatLng(latLng: LatLng?): CameraUpdate {
        val target = latLng ?: throw NullPointerException("latLng")
        return CameraUpdate { map -> map.cameraPosition.let { CameraPosition(target, it.zoom, it.tilt, it.bearing) } }
    }

    /** Centres the bounds and picks the largest zoom at which they fit in width x height less padding on each side. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) = CameraUpdate { map ->
        check(width > 0 && height > 0) { "Map size can't be 0" }
        val world = Projection.worldSize(map.density, 0f)
        val spanX = abs(mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude)) * world
        val spanY = abs(mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) * world
        val fit = min((width - 2 * padding).coerceAtLeast(1) / spanX, (height - 2 * padding).coerceAtLeast(1) / spanY)
        CameraPosition(bounds.center, log2(fit).toFloat().coerceIn(MIN_ZOOM, MAX_ZOOM), 0f, 0f)
    }

    internal const val MIN_ZOOM = 2f
    internal const val MAX_ZOOM = 21f
}
