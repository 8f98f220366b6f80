/*
 * Wires the vehicle plate source card each time the plate source list changes. When the list holds
 * exactly one entry, a delayed task selects it for the user. When the list is null, the status
 * indicator is disabled and the card becomes a reload trigger; if no violation type is chosen yet,
 * it first shows an alert and flashes the violation type card. With a non-null list, the card
 * opens the plate source picker.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.fines.PlateSource
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.InteractionUtils
import android.os.Handler
import android.widget.ImageView
import android.widget.ScrollView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer

internal class PlateSourceObserver(private val activity: AddFineActivity) : Observer<ArrayList<PlateSource>> {
    override fun onChanged(plateSources: ArrayList<PlateSource>?) {
        //If theres only a single option available, auto select it, don't make the user make another option.
        if (activity.vm.plateSources.value != null && activity.vm.plateSources.value!!.size == 1) {
            // The delayed call reads the list when it fires and selects only if it still holds one
            // item.
            Handler().postDelayed({ activity.vm.plateSources.value?.singleOrNull()?.let { activity.vm.updatePlateSource(it) } }, AddFineActivity.AUTO_SELECT_DELAY)
        }

        // A null list disables the status indicator, and a click on the card asks the view model
        // to load the sources again instead of opening a picker.
        if (activity.vm.plateSources.value == null) {
            val statusIndicator = activity.findViewById<ImageView>(R.id.vehicle_plate_source_status_indicator)
            statusIndicator.isEnabled = false

            val cardSelectorVehicleSource = activity.findViewById<CardView>(R.id.fine_vehicle_source_selector)
            cardSelectorVehicleSource.setOnClickListener {
                if (activity.vm.selectedViolationType.value == null) {
                    CommonMethods.showAlert(activity, R.string.validation_message_select_violation_type_first, null)

                    // The flash points the user at the violation type card inside the scroll view,
                    // and the reload on the next line still runs afterwards.
                    InteractionUtils.flashViewDependency(activity, activity.findViewById<CardView>(R.id.fine_violation_type_selector), activity.findViewById<ScrollView>(R.id.scrollView), true)
                    activity.vm.reloadPlateSources()
                } else {
                    activity.vm.reloadPlateSources()
                }
            }
        } else {
            val cardSelectorVehicleSource = activity.findViewById<CardView>(R.id.fine_vehicle_source_selector)
            cardSelectorVehicleSource.setOnClickListener { activity.clickedPlateSource() }
        }
    }
}
