// Stand-in for Google Maps' OnMapReadyCallback: told by MapView.getMapAsync once its GoogleMap can be used.
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}
