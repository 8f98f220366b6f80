/*
 * Holds a map position together with the integer id of its task.
 */
package ae.gov.dm.smart_inspection.utils.routeplanning

import com.google.android.gms.maps.model.LatLng

class LocationObject(val pos: LatLng, val taskID: Int)
