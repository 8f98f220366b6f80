/*
 * Keeps one process-wide queue of inspection attachments waiting for upload and empties it on a
 * background AsyncTask. Screens call addToQueue, which skips any item whose fileName is already
 * queued. Each add or removal posts OnUpdatedInspectionAttachmentsQueue on the app event bus.
 * submitQueueToServer starts a new upload task unless the last one is still uploading. That task
 * keeps taking the head item until the queue is empty, and it removes the item once the server
 * accepts it, refuses it, or it has failed too often.
 */
package ae.gov.dm.smart_inspection.queues.inspection

import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.client.InspectionClient
import ae.gov.dm.smart_inspection.events.OnUpdatedInspectionAttachments
import ae.gov.dm.smart_inspection.events.OnUpdatedInspectionAttachmentsQueue
import ae.gov.dm.smart_inspection.models.attachments.PostInspectionAttachment
import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.app.Activity
import android.os.AsyncTask

import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import timber.log.Timber

class PostInspectionAttachmentsQueue {

    /**
     * The last task that was started, kept only to check whether it is still uploading.
     */
    private var task: SubmitAttachmentsAsyncTask? = null

    // Singleton instance
    companion object {
        private val instance = PostInspectionAttachmentsQueue()
        fun getInstance() = instance
    }

    // Queue items, added from the UI and removed by the upload task
    private val queueList = CopyOnWriteArrayList<PostInspectionAttachment>()

    val isQueueEmpty: Boolean
        get() = queueList.isEmpty()

    /**
     * Returns the head without removing it, so a failed item stays at the head and is retried on
     * the next loop pass.
     */
    fun getNextQueueItem(): PostInspectionAttachment? {
        if (isQueueEmpty) {
            return null
        }
        return queueList[0]
    }

    /**
     * Matches taskID against inspectionId and returns a new list, which is empty when nothing
     * matches.
     */
    fun getItemsInQueueForTask(taskID: Int): ArrayList<PostInspectionAttachment> {
        val matchingAttachments = ArrayList<PostInspectionAttachment>()

        for (attachment in queueList) {
            if (attachment.inspectionId == taskID) {
                matchingAttachments.add(attachment)
            }
        }

        return matchingAttachments
    }

    /**
     * fileName is the identity, so a second item with the same fileName is dropped without posting
     * an event.
     */
    fun addToQueue(item: PostInspectionAttachment) {
        Timber.d("Adding attachment to queue: $item")
        if (!isItemInQueue(item)) {
            queueList.add(item)
            SmartInspectionApplication.getInstance().eventBus.post(OnUpdatedInspectionAttachmentsQueue())
        }
    }

    fun removeFromQueue(item: PostInspectionAttachment) {
        removeFromQueue(item.fileName)
    }

    /**
     * Only the first match is removed, and the loop breaks straight after the removal; an unknown
     * name changes nothing and posts no event.
     */
    fun removeFromQueue(fileName: String) {
        Timber.d("Removing attachment from queue: $fileName")
        for (i in queueList.indices) {
            if (queueList[i].fileName == fileName) {
                queueList.removeAt(i)
                SmartInspectionApplication.getInstance().eventBus.post(OnUpdatedInspectionAttachmentsQueue())
                break
            }
        }
    }

    fun isItemInQueue(item: PostInspectionAttachment): Boolean {
        return isItemInQueue(item.fileName)
    }

    fun isItemInQueue(fileName: String): Boolean {
        for (i in queueList.indices) {
            if (queueList[i].fileName == fileName) {
                return true
            }
        }
        return false
    }

    /**
     * The Activity is handed to the task, which uses it to show failure alerts on the UI thread.
     */
    fun submitQueueToServer(context: Activity?) {
        // Must be read before the null check below creates a task, so a task made in this call is
        // not needlessly replaced.
        val alreadyExists = task != null
        if (task == null) {
            task = SubmitAttachmentsAsyncTask()
        }
        if (task!!.isUploading) {
            return
        }
        // A used AsyncTask can't be executed again, so replace it
        if (alreadyExists) {
            task = SubmitAttachmentsAsyncTask()
        }
        task!!.execute(context)
    }

    class SubmitAttachmentsAsyncTask : AsyncTask<Activity, Void, Void>() {

        var isUploading = false

        /**
         * Runs off the main thread and loops until the queue is empty, sending one item per pass.
         * Items added during the run are picked up too, because the loop checks the shared
         * instance again on every pass.
         */
        override fun doInBackground(vararg params: Activity): Void? {
            isUploading = true
            var retries = 0
            while (!instance.isQueueEmpty) {
                val next = instance.getNextQueueItem()
                Timber.d("Submitting attachment: $next")
                val call = InspectionClient.getApiInterface().uploadInspectionAttachment(next!!)
                // No network or a timeout counts as a failed submit
                val response = try { call.execute() } catch (e: IOException) { Timber.e(e); null }
                // Only an HTTP success whose body has status true removes the item as sent, and
                // only then is OnUpdatedInspectionAttachments posted.
                if (response != null && response.isSuccessful) {
                    if (response.body() != null) {
                        if (response.body()!!.status) {
                            instance.removeFromQueue(next)
                            retries = 0
                            SmartInspectionApplication.getInstance().eventBus.post(OnUpdatedInspectionAttachments())
                            continue
                        } else {
                            // Refused by the server: sending it again gets the same answer
                            params[0].runOnUiThread { CommonMethods.showAlert(params[0], "Failed to submit attachment " + next.fileName, false) }
                            instance.removeFromQueue(next)
                            retries = 0
                            continue
                        }
                    }
                }
                // retries counts earlier failures of the head item. Failures with retries at 0
                // through 4 raise it to 5, so the sixth failure in a row drops the item. That
                // makes six attempts in total, with no wait between them.
                if (retries >= 5) {
                    // Failed submit or an empty answer, give up on this item
                    params[0].runOnUiThread { CommonMethods.showAlert(params[0], "Failed to submit attachment " + next.fileName, false) }
                    instance.removeFromQueue(next)
                    retries = 0
                    continue
                }
                retries++
            }
            isUploading = false
            return null
        }
    }
}
