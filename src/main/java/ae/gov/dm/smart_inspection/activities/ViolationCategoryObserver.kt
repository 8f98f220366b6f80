/*
 * Rebinds the violation category selector each time the category list changes, reading the list
 * from the view model rather than from the passed argument. A null list disables the status
 * indicator and sends clicks to ViolationCategorySelectorClickListener. Any non-null list sends
 * clicks to ViolationCategoryClickListener.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.fines.ViolationCategory
import android.os.Handler
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import java.util.ArrayList

internal class ViolationCategoryObserver constructor(val activity: AddFineActivity): Observer<ArrayList<ViolationCategory>> {
    override fun onChanged(t: ArrayList<ViolationCategory>?) {
        // A one-item list schedules ViolationCategoryDelayedUpdate after AUTO_SELECT_DELAY. That
        // runnable checks the list again when it runs, so it picks nothing if the list no longer
        // holds exactly one.
        if (activity.vm.violationCategories.value != null && activity.vm.violationCategories.value!!.size == 1) {
            // If there is only one item available in this dropdown, we select it automatically
            Handler().postDelayed(ViolationCategoryDelayedUpdate(this), AddFineActivity.AUTO_SELECT_DELAY)
        }

        if (activity.vm.violationCategories.value == null) {
            activity.findViewById<ImageView>(R.id.violation_category_status_indicator).isEnabled = false
            activity.findViewById<CardView>(R.id.fine_violation_category_selector).setOnClickListener(ViolationCategorySelectorClickListener(this))
        }
        else {
            activity.findViewById<CardView>(R.id.fine_violation_category_selector).setOnClickListener(ViolationCategoryClickListener(this))
        }
    }
}
