// Stand-in for Google Maps' LatLng (play-services-maps draws only inside Google Play services):
// an immutable latitude/longitude pair in degrees, with value equality; Gson reads and writes its two fields.
package com.google.android.gms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
