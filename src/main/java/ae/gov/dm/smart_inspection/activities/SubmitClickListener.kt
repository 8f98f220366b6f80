/*
 * Handles taps on the submit button. Valid data starts the button's loading animation and asks the
 * view model to submit with a SubmitFineCallback, while invalid data shows an alert.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.utils.CommonMethods
import android.view.View
import com.dx.dxloadingbutton.lib.LoadingButton

internal class SubmitClickListener(val activity: AddFineActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // Returns while submittingFine is true, so repeated taps send nothing. A null value counts
        // as not submitting, and a null validSubmission counts as invalid.
        if (activity.vm.submittingFine.value == true)
            return

        if (activity.vm.validSubmission.value == true) {
            // Initiate fine submission process
            val button = activity.findViewById<LoadingButton>(R.id.submit_button)
            button.startLoading()

            activity.vm.submitFineButtonClicked(SubmitFineCallback(this@SubmitClickListener))
        } else {
            CommonMethods.showAlert(activity, R.string.error_message_entered_data_invalid, false)
        }
    }

}
