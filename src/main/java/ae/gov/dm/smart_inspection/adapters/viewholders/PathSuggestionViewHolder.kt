/*
 * Renders one row of a path suggestion list: the task's business name, its one-based position in
 * the adapter, and its distance from the cached current location. bind fills all three and makes a
 * tap post OnSelectedPathSuggestion with the task id on the application event bus. updateLocation
 * can later refresh only the distance. Both paths go through setDistance, which hides the distance
 * label whenever no distance is available.
 */
package ae.gov.dm.smart_inspection.adapters.viewholders

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.cache.MyLocationCache
import ae.gov.dm.smart_inspection.events.OnSelectedPathSuggestion
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng

class PathSuggestionViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_entry_path_suggestion, parent, false)) {

    private val entry: View? = itemView.findViewById<View>(R.id.path_suggestion)
    private val orderText: TextView? = itemView.findViewById<TextView>(R.id.position_text)
    private val distanceText: TextView? = itemView.findViewById<TextView>(R.id.distance_text)
    private val businessName: TextView? = itemView.findViewById<TextView>(R.id.business_name)

    fun bind(item: InspectionTask, context: Activity) {
        businessName?.text = item.businessName
        // adapterPosition is zero-based, so the first row shows 1.
        orderText?.text = (adapterPosition + 1).toString()
        this.setDistance(context, MyLocationCache.getInstance().getDistanceFromMyLocation(InspectionTask.latLng(item)))
        entry?.setOnClickListener {
            SmartInspectionApplication.getInstance().getEventBus().post(OnSelectedPathSuggestion(item.id))
        }
    }

    fun updateLocation(activityContext: Context, location: LatLng?) {
        // A null location hides the distance label instead of leaving a stale value on screen.
        if (location == null) {
            this.setDistance(activityContext, null)
        } else {
            // Measured with the same cache call that bind uses, but to the given point instead of
            // the task's coordinates.
            this.setDistance(activityContext, MyLocationCache.getInstance().getDistanceFromMyLocation(location))
        }
    }

    // Distance comes in meters and is shown in kilometers
    private fun setDistance(activityContext: Context, distance: Float?) {
        if (distance == null) {
            distanceText?.isGone = true
        } else {
            // Multiplying the Float by 0.001 gives a Double for the x_km format argument; for
            // example, 2350 meters becomes 2.35.
            distanceText?.text = activityContext.getString(R.string.x_km, distance * 0.001)
            distanceText?.isGone = false
        }
    }

}
