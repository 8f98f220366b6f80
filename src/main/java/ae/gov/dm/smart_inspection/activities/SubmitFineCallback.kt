/*
 * Handles the server reply to a fine submission. Both outcomes first set submittingFine to false,
 * so the submit button accepts clicks again. A failed call, a non-success status, a missing body
 * or a false success flag shows an alert and puts the button in its failed state. On success it
 * shows a confirmation dialog with the returned id, marks the button successful, uploads
 * attachments and refreshes the fines list for the logged-in user.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.fines.postfines.PostFineResponse
import ae.gov.dm.smart_inspection.repository.FinesRepository
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.CommonMethods
import com.afollestad.materialdialogs.MaterialDialog
import com.dx.dxloadingbutton.lib.LoadingButton
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SubmitFineCallback(private val listener: SubmitClickListener) : Callback<PostFineResponse> {

    override fun onFailure(call: Call<PostFineResponse>, t: Throwable) {
        listener.activity.vm.submittingFine.postValue(false)
        CommonMethods.showAlert(listener.activity, listener.activity.getString(R.string.error_message_failed_to_submit_fine), false)
        listener.activity.findViewById<LoadingButton>(R.id.submit_button).loadingFailed()
    }

    override fun onResponse(call: Call<PostFineResponse>, response: Response<PostFineResponse>) {
        listener.activity.vm.submittingFine.postValue(false)

        // Success needs an HTTP 2xx code, a non-null body and its success flag set. The later !!
        // reads of the body rely on this check.
        if (response.isSuccessful && response.body() != null && response.body()!!.success) {
            MaterialDialog(listener.activity).show {
                title(R.string.success)
                message(text = listener.activity.getString(R.string.confirm_message_inserted_fine, response.body()!!.id))
                positiveButton(R.string.message_continue) {
                    listener.activity.finish()
                }
                cancelable(false)
                cancelOnTouchOutside(false)
            }

            listener.activity.findViewById<LoadingButton>(R.id.submit_button).loadingSuccessful()
            // Attachments are sent against fineID, trimmed and parsed to an int, not the id shown
            // in the dialog.
            listener.activity.submitAttachments(Integer.parseInt(response.body()!!.fineID!!.trim()))

            FinesRepository.instance().updateFinesList(listener.activity, AppPreferences.getInstance(listener.activity).loggedInUserIDForFines)
        } else {
            CommonMethods.showAlert(listener.activity, R.string.error_message_adding_fine_unknown, false)
            listener.activity.findViewById<LoadingButton>(R.id.submit_button).loadingFailed()
        }
    }

}
