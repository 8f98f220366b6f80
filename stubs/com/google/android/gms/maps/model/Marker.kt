// Stand-in for Google Maps' Marker and MarkerOptions: a titled point kept by the GoogleMap stand-in,
// which draws it as a dot and its title as the info window.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, val position: LatLng, val title: String?) {
    var tag: Any? = null

    fun showInfoWindow() = map.showInfoWindow(this)
}

class MarkerOptions {
    internal var markerPosition: LatLng? = null
    internal var markerTitle: String? = null

    fun position(position: LatLng) = apply { markerPosition = position }
    fun title(title: String?) = apply { markerTitle = title }
}
