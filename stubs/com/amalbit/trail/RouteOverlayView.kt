// Stand-in for the Trail library's RouteOverlayView (not served by any registry): a transparent view
// laid over the map that draws each route's polyline, projected to screen pixels, as a wide bottom
// line under a narrower top line; the map's camera moves reproject it.
package com.amalbit.trail

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition

class RouteOverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    enum class RouteType { PATH }

    private val routes = ArrayList<Route>()
    private var projection: Projection? = null
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun removeRoutes() {
        routes.clear()
        invalidate()
    }

    /** The camera position is carried by the projection, which is all the drawing needs. */
    fun onCameraMove(projection: Projection, cameraPosition: CameraPosition) {
        this.projection = projection
        invalidate()
    }

    internal fun addRoute(route: Route) {
        route.projection?.let { projection = it }
        routes.add(route)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val projection = projection ?: return
        val density = resources.displayMetrics.density
        for (route in routes) {
            path.reset()
            route.latLngs.forEachIndexed { i, latLng ->
                val p = projection.toScreenLocation(latLng)
                if (i == 0) path.moveTo(p.x.toFloat(), p.y.toFloat()) else path.lineTo(p.x.toFloat(), p.y.toFloat())
            }
            paint.color = route.bottomLayerColor
            paint.strokeWidth = 8 * density
            canvas.drawPath(path, paint)
            paint.color = route.topLayerColor
            paint.strokeWidth = 4 * density
            canvas.drawPath(path, paint)
        }
    }
}
