// Stand-in for the Trail library's Route (not served by any registry): a polyline with its two layer
// colours; Builder.create() adds it to the RouteOverlayView, which draws it.
package com.amalbit.trail

import android.graphics.Color
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class Route private constructor(
    val routeType: RouteOverlayView.RouteType,
    val cameraPosition: CameraPosition?,
    internal val projection: Projection?,
    val latLngs: List<LatLng>,
    val bottomLayerColor: Int,
    val topLayerColor: Int
) {
    class Builder(private val view: RouteOverlayView) {
        private var routeType = RouteOverlayView.RouteType.PATH
        private var cameraPosition: CameraPosition? = null
        private var projection: Projection? = null
        private var latLngs: List<LatLng> = emptyList()
        private var bottomLayerColor = Color.GRAY
        private var topLayerColor = Color.BLACK

        fun setRouteType(type: RouteOverlayView.RouteType) = apply { routeType = type }
        fun setCameraPosition(position: CameraPosition) = apply { cameraPosition = position }
        fun setProjection(projection: Projection) = apply { this.projection = projection }
        fun setLatLngs(latLngs: List<LatLng>) = apply { this.latLngs = ArrayList(latLngs) }
        fun setBottomLayerColor(color: Int) = apply { bottomLayerColor = color }
        fun setTopLayerColor(color: Int) = apply { topLayerColor = color }

        fun create() = Route(routeType, cameraPosition, projection, latLngs, bottomLayerColor, topLayerColor)
            .also { view.addRoute(it) }
    }
}
