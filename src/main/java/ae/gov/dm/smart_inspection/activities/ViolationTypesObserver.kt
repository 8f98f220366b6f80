package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.fines.InspectedEntityType
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.InteractionUtils
import android.os.Handler
import android.widget.ImageView
import android.widget.ScrollView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer

internal class ViolationTypesObserver(private val activity: AddFineActivity) : Observer<ArrayList<InspectedEntityType>> {

    override fun onChanged(list: ArrayList<InspectedEntityType>?) {
        // If there is only one violation type then select it automatically
        if (activity.vm.violationTypes.value != null) {
            if (activity.vm.violationTypes.value!!.size == 1) {
                // Add a delay
                val handler = Handler()
                // Auto-selects the only type after 500 ms. The list is read again when the delay
                // fires, and a type is selected only if it still holds one.
                handler.postDelayed({ activity.vm.violationTypes.value?.singleOrNull()?.let { activity.vm.updateViolationType(it) } }, AddFineActivity.AUTO_SELECT_DELAY)
            }
        }

        // With no list the indicator is disabled, and a tap either prompts for an inspection type
        // or retries loading.
        if (activity.vm.violationTypes.value == null) {
            // Violation type not enabled
            activity.findViewById<ImageView>(R.id.violation_type_status_indicator).isEnabled = false

            // Listener for violation selector to show error when no inspection type selected
            activity.findViewById<CardView>(R.id.fine_violation_type_selector).setOnClickListener {
                if (activity.vm.selectedInspectionType.value == null) {
                    CommonMethods.showAlert(activity, R.string.validation_message_select_inspection_type_first, null)
                    // Draws attention to the inspection type selector inside the scroll view,
                    // since it must be set first.
                    InteractionUtils.flashViewDependency(activity, activity.findViewById<CardView>(R.id.fine_inspection_type_selector), activity.findViewById<ScrollView>(R.id.scrollView), true)
                } else {
                    // An inspection type is chosen but there are still no violation types, so a
                    // tap reloads them instead of opening the picker.
                    activity.vm.reloadViolationTypes()
                }
            }
        } else {
            // Listener for violation selector
            activity.findViewById<ImageView>(R.id.violation_type_status_indicator).isEnabled = true
            activity.findViewById<CardView>(R.id.fine_violation_type_selector).setOnClickListener { activity.clickedViolationType() }
        }
    }

}
