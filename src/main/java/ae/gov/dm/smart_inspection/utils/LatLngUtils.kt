/*
 * Offsets map coordinates by distances in meters on a spherical approximation. It also grows a
 * LatLngBounds.Builder so that it covers a square area around a point.
 */
package ae.gov.dm.smart_inspection.utils

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class LatLngUtils {

    companion object {

        private const val EARTH_RADIUS = 6366198.0

        fun adjustBoundsAroundPosition(
            builder: LatLngBounds.Builder,
            posStart: LatLng,
            radius: Double
        ) {
            // Adds the centre plus the north-east and south-west corners, each radius meters away
            // along both axes. The built bounds therefore span 2×radius in each direction.
            builder.include(posStart)
            builder.include(translateLatLng(posStart, radius, radius))
            builder.include(translateLatLng(posStart, -radius, -radius))
        }

        fun translateLatLng(posStart: LatLng, toNorth: Double, toEast: Double): LatLng {
            val longitude = meterToLongitude(toEast, posStart.latitude)
            val latitude = meterToLatitude(toNorth)
            return LatLng(posStart.latitude + latitude, posStart.longitude + longitude)
        }

        private fun meterToLongitude(meterToEast: Double, latitude: Double): Double {
            // Meridians converge toward the poles, so an eastward meter spans more longitude at
            // higher latitudes. At 60°, cos is 0.5, so the same distance gives double the degrees.
            return Math.toDegrees(meterToEast / (Math.cos(Math.toRadians(latitude)) * EARTH_RADIUS))
        }

        private fun meterToLatitude(meterToNorth: Double): Double {
            // Arc length divided by the radius gives radians; for example, 1000 m north comes to
            // about 0.009°.
            return Math.toDegrees(meterToNorth / EARTH_RADIUS)
        }

    }

}
