/*
 * Keeps one shared, in-memory list of fine attachments waiting for upload, wrapped in LiveData so
 * observers see changes, and handed out through the companion's single instance. Items are matched
 * by fileName: adding skips a name already queued, and removal deletes every entry with that name.
 * An attachment with fineID 0 counts as a draft until submitQueueToServer stamps it with a real
 * fine ID and uploads it. Each change edits the list in place and then calls postValue, so
 * observers are notified later on the main thread.
 */
package ae.gov.dm.smart_inspection.queues.fines

import ae.gov.dm.smart_inspection.client.FinesClient
import ae.gov.dm.smart_inspection.client.enqueue
import ae.gov.dm.smart_inspection.models.attachments.PostFineAttachment
import ae.gov.dm.smart_inspection.models.attachments.PostFineAttachmentResponse

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import retrofit2.Response

import timber.log.Timber

class PostFineAttachmentsQueue {
    val queueList = MutableLiveData<ArrayList<PostFineAttachment>>()

    /**
     * A null list is not treated as empty, but getNextQueueItem still returns null then through
     * the safe call.
     */
    fun isQueueEmpty(): Boolean {
        if (queueList.value != null && queueList.value!!.size == 0) {
            return true
        } else {
            return false
        }
    }

    fun getNextQueueItem(): PostFineAttachment? {
        return if (!isQueueEmpty()) {
            queueList.value?.get(0)
        } else null
    }

    fun getItemsInQueueForFine(fineID: Int): List<PostFineAttachment> {
        return if (queueList.value != null) {
            queueList.value!!.filter { it.fineID == fineID }
        } else {
            emptyList()
        }
    }

    fun addToQueue(item: PostFineAttachment) {
        Timber.d("Adding attachment to queue: $item")

        if (!isItemInQueue(item)) {
            // Assigning value directly, as LiveData.setValue does, must happen on the main thread.
            if (queueList.value == null) {
                queueList.value = ArrayList<PostFineAttachment>()
            }

            queueList.value?.add(item)

            queueList.postValue(queueList.value)
        }
    }

    /**
     * Drafts are attachments not yet tied to a fine (fineID 0) and not currently uploading.
     */
    fun getDraftQueue(): List<PostFineAttachment> {
        return if (queueList.value != null) {
            queueList.value!!.filter { it.fineID == 0 && it.uploading == false }
        } else {
            emptyList()
        }
    }

    fun clearDraftQueue() {
        queueList.value?.removeAll {
            it.fineID == 0 && it.uploading == false
        }
        queueList.postValue(queueList.value)
    }

    fun removeFromQueue(item: PostFineAttachment) {
        removeFromQueue(item.fileName)
    }

    fun removeFromQueue(fileName: String) {
        Timber.d("Removing attachment from queue: $fileName")

        queueList.value?.removeAll {
            it.fileName == fileName
        }
        queueList.postValue(queueList.value)
    }

    fun isItemInQueue(item: PostFineAttachment): Boolean {
        return isItemInQueue(item.fileName)
    }

    fun isItemInQueue(fileName: String): Boolean {
        return queueList.value?.any {
            it.fileName == fileName
        } ?: false
    }

    /**
     * Step 1 must run before step 2, because step 2 only sends items with a nonzero fineID.
     * Example: with fineID 42, a queued draft changes from 0 to 42 and is then uploaded. With
     * fineID 0, drafts stay at 0 and are not sent.
     */
    fun submitQueueToServer(context: Activity?, fineID: Int) {
        // 1: Set FineID for in-queue attachments with FineID = 0
        queueList.value
            ?.filter { it.fineID == 0 }
            ?.forEach { it.fineID = fineID }
        queueList.postValue(queueList.value)

        // 2: Post attachments that are not already uploading
        queueList.value
            ?.filter { it.fineID != 0 && !it.uploading }
            ?.forEach { attachment ->
                attachment.uploading = true
                // uploading is set before the call so a repeated submit skips this item. The
                // failure branch clears the flag so a later submit retries it, and the response
                // branch removes it by fileName.
                FinesClient.getApiInterface().uploadFineAttachment(attachment).enqueue {
                    // On Failure
                    onFailure = { throwable ->
                        Timber.e(throwable)
                        attachment.uploading = false
                    }

                    // On Response
                    onResponse = { response: Response<PostFineAttachmentResponse> ->
                        Timber.d("Successfully submitted attachment ${attachment.fileName}\n\n\nResponse: ${response.body()}")
                        attachment.uploading = false
                        removeFromQueue(attachment)
                    }
                }
            }
    }

    companion object {
        private val instance = PostFineAttachmentsQueue()
        fun getInstance() = instance
    }
}
