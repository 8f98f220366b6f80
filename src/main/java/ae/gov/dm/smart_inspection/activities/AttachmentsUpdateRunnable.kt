package ae.gov.dm.smart_inspection.activities

import android.os.Handler

/**
 * postValue delivers asynchronously, so scrolling waits 750 ms afterward.
 */
internal class AttachmentsUpdateRunnable constructor(val parent: AttachmentPickerResult, val list: ArrayList<Attachment>): Runnable {
    override fun run() {
        parent.parent.activity.vm.attachments.postValue(list)
        Handler().postDelayed(AttachmentsScrollRunnable(this), 750L)
    }
}
