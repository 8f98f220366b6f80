/*
 * Handles a click on the violation category selector while no category list is loaded. If no
 * inspection type is chosen yet, it shows an alert and flashes the inspection type selector within
 * the scroll view, then stops. Otherwise it asks the view model to reload violation categories.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.InteractionUtils
import android.view.View
import android.widget.ScrollView
import androidx.cardview.widget.CardView

internal class ViolationCategorySelectorClickListener constructor(private val parent: ViolationCategoryObserver): View.OnClickListener {
    override fun onClick(v: View?) {
        if (parent.activity.vm.selectedInspectionType.value == null) {
            CommonMethods.showAlert(parent.activity, R.string.validation_message_select_inspection_type_first, null)
            InteractionUtils.flashViewDependency(parent.activity, parent.activity.findViewById<CardView>(R.id.fine_inspection_type_selector), parent.activity.findViewById<ScrollView>(R.id.scrollView), true)
            return
        }
        parent.activity.vm.reloadViolationCategories()
    }
}
