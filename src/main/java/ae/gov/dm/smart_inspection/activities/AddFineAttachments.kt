/*
 * Extends AddFineActivity to upload a fine's attachments: entries already in attachmentsToAdd are
 * kept, the view model's attachments are appended, and the queue is filled and submitted on the UI
 * thread.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.models.attachments.PostFineAttachment
import ae.gov.dm.smart_inspection.queues.fines.PostFineAttachmentsQueue

// Converts the current attachments for the fine and submits them through the queue
fun AddFineActivity.submitAttachmentsTask(fineID: Int, attachmentsToAdd: ArrayList<PostFineAttachment>) {
    if (vm.attachments.value != null) {
        attachmentsToAdd.addAll(
                vm.attachments.value!!.mapNotNull { PostFineAttachment.createFromUri(contentResolver, it.parseUri) }.map {
                    it.fineID = fineID
                    it
                }
        )
    }

    runOnUiThread {
        for (attachment in attachmentsToAdd) {
            PostFineAttachmentsQueue.getInstance().addToQueue(attachment)
        }

        PostFineAttachmentsQueue.getInstance().submitQueueToServer(this, fineID)
    }
}
