/*
 * Forwards a click on the violation category selector to the activity's clickedViolationCategory
 * method.
 */
package ae.gov.dm.smart_inspection.activities

import android.view.View

internal class ViolationCategoryClickListener constructor(private val parent: ViolationCategoryObserver): View.OnClickListener {
    override fun onClick(v: View?) {
        parent.activity.clickedViolationCategory()
    }
}
