/*
 * Forwards a click on the plate code selector to the activity's clickedPlateCode method.
 */
package ae.gov.dm.smart_inspection.activities

import android.view.View

internal class PlateCodeClickListener constructor(private val parent: PlateCodeObserver): View.OnClickListener {
    override fun onClick(v: View?) {
        parent.activity.clickedPlateCode()
    }
}
