package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.fines.FineInspectionType
import android.os.Handler
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer

internal class InspectionTypesObserver(private val activity: AddFineActivity) : Observer<ArrayList<FineInspectionType>> {

    override fun onChanged(list: ArrayList<FineInspectionType>?) {
        // If there is only one inspection type then select it automatically
        if (activity.vm.inspectionTypes.value != null) {
            if (activity.vm.inspectionTypes.value!!.size == 1) {
                // Add a delay
                val handler = Handler()
                // Auto-selects the only type after 500 ms. The list is read again when the delay
                // fires, and a type is selected only if it still holds one.
                handler.postDelayed({ activity.vm.inspectionTypes.value?.singleOrNull()?.let { activity.vm.updateInspectionType(it) } }, AddFineActivity.AUTO_SELECT_DELAY)
            }
        }

        // Listener for inspection type selector
        activity.findViewById<CardView>(R.id.fine_inspection_type_selector).setOnClickListener { activity.clickedInspectionType() }
    }

}
