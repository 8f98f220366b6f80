// Stand-in for the GoogleDirection library's response model (not served by any registry): a
// direction holds routes, each with the overview polyline's points.
package com.akexorcist.googledirection.model

import com.google.android.gms.maps.model.LatLng

class Direction(val routeList: List<Route>)

class Route(val overviewPolyline: Polyline)

class Polyline(val pointList: List<LatLng>)
