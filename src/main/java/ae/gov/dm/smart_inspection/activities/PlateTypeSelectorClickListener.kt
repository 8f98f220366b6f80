/*
 * Handles a click on the plate type selector while no plate type list is loaded. If no plate
 * source is chosen yet, it shows an alert and flashes the vehicle source selector within the
 * scroll view, then stops. Otherwise it asks the view model to reload plate types.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.InteractionUtils
import android.view.View
import android.widget.ScrollView
import androidx.cardview.widget.CardView

internal class PlateTypeSelectorClickListener constructor(private val parent: PlateTypeObserver): View.OnClickListener {
    override fun onClick(v: View?) {
        if (parent.activity.vm.selectedPlateSource.value == null) {
            CommonMethods.showAlert(parent.activity, R.string.validation_message_select_plate_source_first, null)
            InteractionUtils.flashViewDependency(parent.activity, parent.activity.findViewById<CardView>(R.id.fine_vehicle_source_selector), parent.activity.findViewById<ScrollView>(R.id.scrollView), true)
            return
        }
        parent.activity.vm.reloadPlateTypes()
    }
}
