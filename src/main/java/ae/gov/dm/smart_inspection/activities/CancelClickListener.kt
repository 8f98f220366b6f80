/*
 * Asks for confirmation before leaving the add-fine screen: yes closes the dialog and finishes the
 * activity, no only closes the dialog.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class CancelClickListener(private val activity: AddFineActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // Inside the show block, this@show is the dialog being shown, and each button dismisses
        // it.
        MaterialDialog(activity).show {
            title(R.string.cancel)
            message(R.string.message_add_fine_page_cancel_confirmation)

            positiveButton(R.string.yes) {
                this@show.dismiss()
                activity.finish()
            }

            negativeButton(R.string.no) {
                this@show.dismiss()
            }
        }
    }

}
