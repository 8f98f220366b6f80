// Stand-in for Google Maps' Projection: turns a LatLng into a screen pixel of the map view, with the
// Web Mercator projection around the camera target (tilt and bearing are not drawn by the stand-in).
package com.google.android.gms.maps

import android.graphics.Point
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

class Projection internal constructor(
    private val camera: CameraPosition,
    private val centerX: Float,
    private val centerY: Float,
    private val density: Float
) {
    /** Pixels per world width (Mercator x from 0 to 1) at the camera zoom. */
    private val scale: Double get() = worldSize(density, camera.zoom)

    fun toScreenLocation(location: LatLng): Point = Point(
        ((mercatorX(location.longitude) - mercatorX(camera.target.longitude)) * scale + centerX).roundToInt(),
        ((mercatorY(location.latitude) - mercatorY(camera.target.latitude)) * scale + centerY).roundToInt()
    )

    internal companion object {
        fun worldSize(density: Float, zoom: Float) = 256.0 * density * 2.0.pow(zoom.toDouble())
        fun mercatorX(longitude: Double) = (longitude + 180) / 360
        fun mercatorY(latitude: Double): Double {
            val s = sin(Math.toRadians(latitude.coerceIn(-85.0511, 85.0511)))
            return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
        }
    }
}
