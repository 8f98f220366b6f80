/*
 * Forwards a click on the company license validate button to the activity's
 * clickedValidateCompanyNumber method.
 */
package ae.gov.dm.smart_inspection.activities

import android.view.View

internal class ValidateCompanyLicenseClickListener constructor(private val parent: CompanyLicenseValidationObserver): View.OnClickListener {
    override fun onClick(v: View?) {
        parent.activity.clickedValidateCompanyNumber()
    }
}
