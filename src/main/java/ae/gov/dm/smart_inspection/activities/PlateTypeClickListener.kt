/*
 * Forwards a click on the plate type selector to the activity's clickedPlateType method.
 */
package ae.gov.dm.smart_inspection.activities

import android.view.View

internal class PlateTypeClickListener constructor(private val parent: PlateTypeObserver): View.OnClickListener {
    override fun onClick(v: View?) {
        parent.activity.clickedPlateType()
    }
}
