// Stand-in for the Trail library's Route (not served by any registry): a polyline with its two layer
// colours; Builder.create() adds it to the RouteOverlayView, which draws it.
package com.amalbit.trail

import android.graphics.Color
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class Route private constructor(
    internal val projection: Projection?,
    val latLngs: List<LatLng>,
    val bottomLayerColor: Int,
    val topLayerColor: Int
) {
    class Builder(private val view: RouteOverlayView) {
        private var projection: Projection? = null
        private var latLngs: List<LatLng> = emptyList()
        private var bottomLayerColor = Color.GRAY
        private var topLayerColor = Color.BLACK

        /** PATH is the one route type, and the projection carries the camera position. */
        fun setRouteType(type: RouteOverlayView.RouteType) = this
        fun setCameraPosition(position: CameraPosition) = this
        fun setProjection(projection: Projection) = apply { this.projection = projection }
        fun setLatLngs(latLngs: List<LatLng>) = apply { this.latLngs = ArrayList(latLngs) }
        fun setBottomLayerColor(color: Int) = apply { bottomLayerColor = color }
        fun setTopLayerColor(color: Int) = apply { topLayerColor = color }

        fun create() = Route(projection, latLngs, bottomLayerColor, topLayerColor)
            .also { view.addRoute(it) }
    }
}
