/*
 * Pushes the attachment list into the view model with postValue, then after 750 ms runs
 * AttachmentsScrollRunnable, which reads this same activity and list.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.models.attachments.FineAttachment
import android.os.Handler

internal class AttachmentsUpdateRunnable constructor(val activity: AddFineActivity, val list: ArrayList<FineAttachment>): Runnable {
    override fun run() {
        activity.vm.attachments.postValue(list)
        Handler().postDelayed(AttachmentsScrollRunnable(this), 750L)
    }
}
