// Stand-in for the Leku location picker's SearchZoneRect (not served by any registry): the rectangle,
// north-west corner to south-east corner, that the picked place is expected in.
package com.schibstedspain.leku.locale

import com.google.android.gms.maps.model.LatLng

class SearchZoneRect(val northWest: LatLng, val southEast: LatLng)
