// Stand-in for the Leku location picker's SearchZoneRect (not served by any registry): the rectangle,
// lower-left corner to upper-right corner, that the picked place is expected in.
package com.schibstedspain.leku.locale

import com.google.android.gms.maps.model.LatLng

class SearchZoneRect(val lowerLeft: LatLng, val upperRight: LatLng)
