/*
 * Keeps one process-wide queue of workflow step changes for inspections and sends them to the
 * server on a background AsyncTask. An item counts as a duplicate when another queued item has an
 * equal inspectionRecord and the same currentStep.statusId; addToQueue skips such an item. Each
 * add or removal posts OnUpdatedInspectionWorkflowActionsQueue on the app event bus.
 * submitQueueToServer starts a new task unless the last one is still uploading. After each
 * accepted action, the task refreshes that inspection through CommonApiCalls.updateInspection.
 */
package ae.gov.dm.smart_inspection.queues.inspection

import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.client.CommonApiCalls
import ae.gov.dm.smart_inspection.client.InspectionClient
import ae.gov.dm.smart_inspection.events.OnUpdatedInspectionWorkflowActionsQueue
import ae.gov.dm.smart_inspection.models.inspection.postworkflow.PostInspectionWorkflow
import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.app.Activity
import android.os.AsyncTask

import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import timber.log.Timber

class PostInspectionWorkflowActionsQueue {

    /**
     * The last task that was started, kept only to check whether it is still uploading.
     */
    private var task: SubmitWorkflowActionAsyncTask? = null

    // Singleton instance
    companion object {
        private val instance = PostInspectionWorkflowActionsQueue()
        fun getInstance() = instance
    }

    // Queue items, added from the UI and removed by the upload task
    private val queueList = CopyOnWriteArrayList<PostInspectionWorkflow>()

    val isQueueEmpty: Boolean
        get() = queueList.isEmpty()

    /**
     * Returns the head without removing it, so a failed action stays at the head and is retried on
     * the next loop pass.
     */
    fun getNextQueueItem(): PostInspectionWorkflow? {
        if (isQueueEmpty) {
            return null
        }
        return queueList[0]
    }

    /**
     * Builds the whole matching list only to test whether it has any items.
     */
    fun hasItemsInQueueForTask(taskID: Int): Boolean {
        return getItemsInQueueForTask(taskID).size > 0
    }

    /**
     * Matches taskID against inspectionRecord.id and returns a new list, which is empty when
     * nothing matches.
     */
    fun getItemsInQueueForTask(taskID: Int): ArrayList<PostInspectionWorkflow> {
        val matchingActions = ArrayList<PostInspectionWorkflow>()

        for (action in queueList) {
            if (action.inspectionRecord.id == taskID) {
                matchingActions.add(action)
            }
        }

        return matchingActions
    }

    /**
     * Two actions for one inspection are both kept when their currentStep.statusId values differ,
     * because each is a separate step change.
     */
    fun addToQueue(item: PostInspectionWorkflow) {
        Timber.d("Adding workflow action to queue: $item")
        if (!isItemInQueue(item)) {
            queueList.add(item)
            SmartInspectionApplication.getInstance().eventBus.post(OnUpdatedInspectionWorkflowActionsQueue())
        }
    }

    /**
     * Uses the same record-and-status match as isItemInQueue; when nothing matches, nothing is
     * removed and no event is posted.
     */
    fun removeFromQueue(item: PostInspectionWorkflow) {
        Timber.d("Removing workflow action from queue: $item")
        val pos = isItemInQueueGetPosition(item)
        if (pos >= 0) {
            queueList.removeAt(pos)
            SmartInspectionApplication.getInstance().eventBus.post(OnUpdatedInspectionWorkflowActionsQueue())
        }
    }

    fun isItemInQueue(item: PostInspectionWorkflow): Boolean {
        return isItemInQueueGetPosition(item) >= 0
    }

    /**
     * Gives the index of the first item with an equal inspectionRecord and the same
     * currentStep.statusId, or -1 when there is none. Records are compared with ==, so equals
     * decides what counts as equal.
     */
    private fun isItemInQueueGetPosition(item: PostInspectionWorkflow): Int {
        for (i in queueList.indices) {
            if (queueList[i].inspectionRecord == item.inspectionRecord) {
                if (queueList[i].currentStep.statusId == item.currentStep.statusId) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * The Activity is handed to the task, which uses it for failure alerts and for the inspection
     * refresh.
     */
    fun submitQueueToServer(context: Activity?) {
        // Must be read before the null check below creates a task, so a task made in this call is
        // not needlessly replaced.
        val alreadyExists = task != null
        if (task == null) {
            task = SubmitWorkflowActionAsyncTask()
        }
        if (task!!.isUploading) {
            return
        }
        // A used AsyncTask can't be executed again, so replace it
        if (alreadyExists) {
            task = SubmitWorkflowActionAsyncTask()
        }
        task!!.execute(context)
    }

    class SubmitWorkflowActionAsyncTask : AsyncTask<Activity, Void, Void>() {

        var isUploading = false

        /**
         * Loops until the queue is empty, sending one action per pass and picking up actions added
         * while it runs.
         */
        override fun doInBackground(vararg params: Activity?): Void? {
            val context = params[0]
            isUploading = true
            var retries = 0
            while (!instance.isQueueEmpty) {
                val next = instance.getNextQueueItem()
                // The id is read before sending, so the refresh below can use it after the item
                // has left the queue.
                val inspID = next!!.inspectionRecord.id
                Timber.d("Submitting workflow action: $next")
                val call = InspectionClient.getApiInterface().updateWorkflowAction(next)
                // No network or a timeout counts as a failed submit
                val response = try { call.execute() } catch (e: IOException) { Timber.e(e); null }
                if (response != null && response.isSuccessful) {
                    if (response.body() != null) {
                        if (response.body()!!.status) {
                            instance.removeFromQueue(next)
                            retries = 0
                            // The refresh runs only after the action is removed from the queue,
                            // and a refresh IOException is only logged, so a failed refresh never
                            // sends the action again.
                            try { CommonApiCalls.updateInspection(context!!, inspID, false) } catch (e: IOException) { Timber.e(e) }
                            continue
                        } else {
                            // Refused by the server: sending it again gets the same answer
                            context!!.runOnUiThread { CommonMethods.showAlert(context, "Failed to submit workflow action", false) }
                            instance.removeFromQueue(next)
                            retries = 0
                            continue
                        }
                    }
                }
                // retries counts earlier failures of the head action. Failures with retries at 0
                // through 4 raise it to 5, so the sixth failure in a row drops the action, after
                // six attempts with no wait between them.
                if (retries >= 5) {
                    // Failed submit or an empty answer, give up on this item
                    context!!.runOnUiThread { CommonMethods.showAlert(context, "Failed to submit workflow action", false) }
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
