// Stand-in for Google Maps' UiSettings: the map's control switches, as the code sets them.
package com.google.android.gms.maps

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = true
}
