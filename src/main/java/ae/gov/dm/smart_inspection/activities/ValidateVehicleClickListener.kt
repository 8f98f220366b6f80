/*
 * Forwards a click on the validate vehicle button to the activity's clickedValidateVehicle method.
 */
package ae.gov.dm.smart_inspection.activities

import android.view.View

internal class ValidateVehicleClickListener constructor(private val parent: VehicleValidationObserver): View.OnClickListener {
    override fun onClick(v: View?) {
        parent.activity.clickedValidateVehicle()
    }
}
