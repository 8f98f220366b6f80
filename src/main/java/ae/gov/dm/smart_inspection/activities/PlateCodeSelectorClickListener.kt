/*
 * Handles a click on the plate code selector while no plate code list is loaded. If no plate type
 * is chosen yet, it shows an alert and flashes the plate type selector within the scroll view,
 * then stops. Otherwise it asks the view model to reload plate codes.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.InteractionUtils
import android.view.View
import android.widget.ScrollView
import androidx.cardview.widget.CardView

internal class PlateCodeSelectorClickListener constructor(private val parent: PlateCodeObserver): View.OnClickListener {
    override fun onClick(v: View?) {
        if (parent.activity.vm.selectedPlateType.value == null) {
            CommonMethods.showAlert(parent.activity, R.string.validation_message_select_plate_type_first, null)
            InteractionUtils.flashViewDependency(parent.activity, parent.activity.findViewById<CardView>(R.id.fine_vehicle_plate_type_selector), parent.activity.findViewById<ScrollView>(R.id.scrollView), true)
            return
        }
        parent.activity.vm.reloadPlateCodes()
    }
}
