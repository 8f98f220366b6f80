/*
 * Rebinds the plate type selector each time the plate type list changes, reading the list from the
 * view model rather than from the passed argument. A null list disables the status indicator and
 * sends clicks to PlateTypeSelectorClickListener. Any non-null list sends clicks to
 * PlateTypeClickListener.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.fines.PlateType
import android.os.Handler
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import java.util.ArrayList

internal class PlateTypeObserver constructor(val activity: AddFineActivity): Observer<ArrayList<PlateType>> {
    override fun onChanged(t: ArrayList<PlateType>?) {
        // A list of exactly one item schedules PlateTypeUpdateTask on a new Handler after
        // AUTO_SELECT_DELAY.
        if (activity.vm.plateTypes.value != null && activity.vm.plateTypes.value!!.size == 1) {
            // If there is only one item available in this dropdown, we select it automatically
            Handler().postDelayed(PlateTypeUpdateTask(this), AddFineActivity.AUTO_SELECT_DELAY)
        }

        if (activity.vm.plateTypes.value == null) {
            activity.findViewById<ImageView>(R.id.vehicle_plate_type_status_indicator).isEnabled = false
            activity.findViewById<CardView>(R.id.fine_vehicle_plate_type_selector).setOnClickListener(PlateTypeSelectorClickListener(this))
        }
        else {
            activity.findViewById<CardView>(R.id.fine_vehicle_plate_type_selector).setOnClickListener(PlateTypeClickListener(this))
        }
    }
}
