/*
 * Shows one inspection task and lets the user work on it. loadIntentData reads the task ID and
 * looks the task up in the tasks cache, and onPostCreate relies on that lookup. If no task was
 * found, it sends the user back to the inspection dashboard with an error alert; otherwise it
 * builds the checklist, workflow and attachment lists and fills them. Checklists come from the
 * observed checklist cache, while the workflow and attachments come from the inspection API. New
 * photos, the signature and workflow actions go into upload queues, and the submitted result goes
 * to a background worker. Event-bus handlers, several of them called off the main thread, refresh
 * the screen when the queues, the task or the submission result change.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.adapters.ChecklistPreviewInfoAdapter
import ae.gov.dm.smart_inspection.adapters.InspectionAttachmentAdapter
import ae.gov.dm.smart_inspection.adapters.InspectionWorkflowTimelineCardAdapter
import ae.gov.dm.smart_inspection.cache.InspectionCheckListCache
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache
import ae.gov.dm.smart_inspection.cache.MyLocationCache
import ae.gov.dm.smart_inspection.client.CommonApiCalls
import ae.gov.dm.smart_inspection.client.InspectionClient
import ae.gov.dm.smart_inspection.client.enqueue
import ae.gov.dm.smart_inspection.events.OnAddedInspectionAttachmentToQueue
import ae.gov.dm.smart_inspection.events.OnPostInspectionDataResult
import ae.gov.dm.smart_inspection.events.OnSelectedAddAttachmentToInspection
import ae.gov.dm.smart_inspection.events.OnSelectedAttachmentInInspection
import ae.gov.dm.smart_inspection.events.OnSelectedWorkflowAction
import ae.gov.dm.smart_inspection.events.OnUpdatedInspectionAttachments
import ae.gov.dm.smart_inspection.events.OnUpdatedInspectionAttachmentsQueue
import ae.gov.dm.smart_inspection.events.OnUpdatedInspectionTask
import ae.gov.dm.smart_inspection.events.OnUpdatedInspectionWorkflowActionsQueue
import ae.gov.dm.smart_inspection.fragments.SubmitInspectionSheetDialogFragment
import ae.gov.dm.smart_inspection.jobs.InspectionBackgroundWorker
import ae.gov.dm.smart_inspection.models.attachments.InspectionAttachment
import ae.gov.dm.smart_inspection.models.attachments.PostInspectionAttachment
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckList
import ae.gov.dm.smart_inspection.models.inspection.postchecklist.PostInspectionTask
import ae.gov.dm.smart_inspection.models.inspection.postworkflow.PostInspectionWorkflow
import ae.gov.dm.smart_inspection.queues.inspection.PostInspectionAttachmentsQueue
import ae.gov.dm.smart_inspection.queues.inspection.PostInspectionWorkflowActionsQueue
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.DateUtils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.greenrobot.event.Subscribe

import gun0912.tedbottompicker.TedBottomPicker
import gun0912.tedbottompicker.TedBottomSheetDialogFragment

import java.util.Date

/**
 * One task's screen, opened with the extra "taskID": the task's details, its checklists' progress,
 * the checklist screen, the submit sheet, the workflow timeline and the photos.
 */
class InspectionTaskActionsActivity : BaseActivity(), SubmitInspectionSheetDialogFragment.OnSubmitListener {

    companion object {
        /**
         * Key of the extra that holds the task ID. If the extra is missing, the task ID is -1.
         */
        const val INTENT_EXTRA_TASK_ID = "taskID"
        /**
         * Lets onActivityResult recognise the result of the checklist screen.
         */
        const val CODE_REQUEST_CHECKLIST = 2000
    }

    override val activityLayout = R.layout.activity_inspection_task_actions
    override val activityTrackingName = "InspectionTaskActions"
    override val shouldEnableBackButton = true

    override fun onScrollToTop() {}

    /**
     * Stays -1 when the intent has no task ID extra.
     */
    private var taskID = -1
    /**
     * Null when the cache has no task for the ID. OnUpdatedInspectionTask replaces it with the
     * refreshed task.
     */
    private var task: InspectionTask? = null
    private lateinit var checklistsAdapter: ChecklistPreviewInfoAdapter
    private lateinit var workflowAdapter: InspectionWorkflowTimelineCardAdapter
    private lateinit var attachmentsAdapter: InspectionAttachmentAdapter

    override fun loadIntentData() {
        taskID = intent.getIntExtra(INTENT_EXTRA_TASK_ID, -1)
        // The cache is read only once here; later changes to the task arrive through
        // OnUpdatedInspectionTask.
        task = InspectionTasksCache.getInstance().getTaskWithId(taskID)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (task == null) {
            // Back to the dashboard, which shows the alert.
            startActivity(Intent(this, InspectionDashboardActivity::class.java)
                .putExtra(INTENT_ALERT_POSITIVE, -1)
                .putExtra(INTENT_SHOW_ALERT, true)
                .putExtra(INTENT_ALERT_MESSAGE, getString(R.string.error_message_could_not_get_task_details)))
            finish()
            // Returning here skips all the wiring and adapter setup below.
            return
        }

        findViewById<View>(R.id.button_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.button_checklist).setOnClickListener { openChecklist() }
        findViewById<View>(R.id.button_submit_inspection).setOnClickListener { showSubmitSheet() }

        checklistsAdapter = ChecklistPreviewInfoAdapter(this, ArrayList())
        findViewById<RecyclerView>(R.id.checklists_recycler).apply {
            layoutManager = LinearLayoutManager(this@InspectionTaskActionsActivity)
            adapter = checklistsAdapter
        }
        // The cache posts its map whenever checklists are loaded, handed back or dropped.
        InspectionCheckListCache.getInstance().checklists.observe(this, Observer {
            // A task that is missing from the map shows an empty list.
            checklistsAdapter.updateData(it.get(taskID, ArrayList()))
        })
        // Fetched only when nothing is cached for this task, so reopening the screen reuses the
        // cached checklists.
        if (InspectionCheckListCache.getInstance().getChecklistsForTaskID(taskID).isEmpty()) {
            CommonApiCalls.loadChecklistItems(this, taskID)
        }

        workflowAdapter = InspectionWorkflowTimelineCardAdapter(this, null, false)
        workflowAdapter.enableActions = true
        findViewById<RecyclerView>(R.id.workflow_recycler).apply {
            layoutManager = LinearLayoutManager(this@InspectionTaskActionsActivity)
            adapter = workflowAdapter
        }
        // Shown as a horizontal strip. showTask sets whether adding is allowed.
        attachmentsAdapter = InspectionAttachmentAdapter(this, taskID, false)
        findViewById<RecyclerView>(R.id.attachments_recycler).apply {
            layoutManager = LinearLayoutManager(this@InspectionTaskActionsActivity, RecyclerView.HORIZONTAL, false)
            adapter = attachmentsAdapter
        }

        // showTask runs first so that allowAdd is set before the attachments arrive.
        showTask()
        loadWorkflow()
        loadAttachments()
    }

    private fun showTask() {
        // Uses a local copy because OnUpdatedInspectionTask can reassign the field.
        val task = task ?: return
        findViewById<TextView>(R.id.business_name).text = task.businessName
        findViewById<TextView>(R.id.task_status).text = task.statusName
        // Joins six lines with newlines: ID and inspection type, date, address with district and
        // makani, contact, grade, and the fine total.
        findViewById<TextView>(R.id.task_details).text = listOf(
            "#${task.id} ${task.inspectionTypeName}",
            DateUtils.formatDateForInspection(task.scheduleDate),
            "${task.address}, ${task.districtName} ${task.makani}",
            "${task.primaryContactName} ${task.primaryContactMobile}",
            InspectionTask.finalGradeName(task),
            getString(R.string.x_aed, task.fineTotalAmount)
        ).joinToString("\n")

        // One check drives the button text, the submit button and whether photos can be added. The
        // checklist button is hidden only when the user can neither perform nor preview the
        // checklist.
        val canPerform = InspectionTask.allowUserPerformChecklist(this, task)
        findViewById<Button>(R.id.button_checklist).text = getString(if (canPerform) R.string.perform_checklist else R.string.view_checklist)
        findViewById<View>(R.id.button_checklist).visibility =
            if (canPerform || InspectionTask.allowUserPreviewChecklist(task)) View.VISIBLE else View.GONE
        findViewById<View>(R.id.button_submit_inspection).visibility = if (canPerform) View.VISIBLE else View.GONE
        attachmentsAdapter.allowAdd = canPerform
        attachmentsAdapter.checkItemsStatus()
    }

    private fun loadWorkflow() {
        InspectionClient.getApiInterface().getInspectionWorkflow(taskID).enqueue {
            setOnFailure { CommonMethods.showAlert(this@InspectionTaskActionsActivity, "Failed to load the workflow", false) }
            // The body is passed on as is, including null.
            setOnResponse { workflowAdapter.updateData(it.body()) }
        }
    }

    /**
     * The server's attachments, then those still waiting in the upload queue.
     */
    private fun loadAttachments() {
        InspectionClient.getApiInterface().getInspectionAttachments(taskID).enqueue {
            setOnFailure { CommonMethods.showAlert(this@InspectionTaskActionsActivity, R.string.error_loading_attachments_message, false) }
            setOnResponse {
                // A null body counts as no server files, so photos still waiting in the queue are
                // still shown.
                val attachments = InspectionAttachment.createFromServerResponse(it.body() ?: ArrayList())
                // Queued photos are appended after the server's ones.
                attachments.addAll(InspectionAttachment.createFromQueueForTaskID(taskID))
                attachmentsAdapter.updateList(attachments)
            }
        }
    }

    private fun queueAttachment(attachment: PostInspectionAttachment) {
        // Stamps the attachment with this task before it is queued.
        attachment.inspectionId = taskID
        PostInspectionAttachmentsQueue.getInstance().addToQueue(attachment)
        // Posted before the upload starts, so the new tile shows at once with its spinner.
        SmartInspectionApplication.getInstance().eventBus.post(
            OnAddedInspectionAttachmentToQueue(InspectionAttachment.createFromPostInspectionAttachment(attachment)))
        PostInspectionAttachmentsQueue.getInstance().submitQueueToServer(this)
    }

    private fun openChecklist() {
        val intent = Intent(this, InspectionCheckListActivity::class.java)
            .putExtra(InspectionCheckListActivity.INTENT_EXTRA_INSPECTION_ID, taskID)
            .putExtra(InspectionCheckListActivity.INTENT_EXTRA_READ_ONLY_MODE, !InspectionTask.allowUserPerformChecklist(this, task!!))
        startActivityForResult(intent, CODE_REQUEST_CHECKLIST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other requests, a cancelled checklist screen and a result without data.
        if (requestCode != CODE_REQUEST_CHECKLIST || resultCode != Activity.RESULT_OK || data == null) return

        // A TypeToken keeps the generic element type so Gson builds a list of CheckList. A missing
        // extra parses to null.
        val listType = object : TypeToken<ArrayList<CheckList>>() {}.type
        val checklists: ArrayList<CheckList>? = Gson().fromJson(data.getStringExtra(InspectionCheckListActivity.ARG_CHECKLISTS), listType)
        // Leaving before the checklists loaded hands back an empty list, which keeps the cached ones.
        if (!checklists.isNullOrEmpty()) {
            InspectionCheckListCache.getInstance().updateChecklists(checklists, taskID)
        }
    }

    private fun showSubmitSheet() {
        val task = task ?: return
        // The sheet opens with the task's current answers; null comments become an empty string.
        SubmitInspectionSheetDialogFragment.newInstance(task.isClosedPremiseRequested, task.isFollowupRequired,
            task.followUpDate, task.summarisedComments ?: "", this)
            .show(supportFragmentManager, SubmitInspectionSheetDialogFragment.TAG)
    }

    override fun onSubmitInspection(requireClosure: Boolean, requireFollowUp: Boolean, followUpDate: Date?, summarizedComments: String?, signature: Bitmap?) {
        val task = task ?: return
        // The sheet's answers are written onto the task object before the payload is built from
        // it.
        task.isClosedPremiseRequested = requireClosure
        task.isFollowupRequired = requireFollowUp
        task.followUpDate = followUpDate
        task.summarisedComments = summarizedComments
        // Falls back to the default location when no location fix is known yet.
        val location = MyLocationCache.getInstance().latestLocation ?: MyLocationCache.defaultLocation
        val checklists = InspectionCheckListCache.getInstance().getChecklistsForTaskID(taskID)
        // Sends the task with this task's cached checklists to the background worker. The outcome
        // arrives later as OnPostInspectionDataResult.
        InspectionBackgroundWorker.postInspectionUpdate(this, PostInspectionTask.prepareFromInspectionTask(task, checklists, location))
        // The result has no signature field: the signature goes up as one of the task's photos.
        if (signature != null) {
            PostInspectionAttachment.createFromBitmap(this, signature)?.let { queueAttachment(it) }
        }
    }

    override fun onDismissed(summarizedComments: String) {
        // Keeps comments typed into a dismissed sheet, so showSubmitSheet offers them again next
        // time.
        task?.summarisedComments = summarizedComments
    }

    /**
     * Posted by the background worker, off the main thread.
     */
    @Subscribe
    fun OnEvent(event: OnPostInspectionDataResult) {
        // Results for other tasks are ignored.
        if (event.postedDataID != taskID) return
        runOnUiThread {
            CommonMethods.showAlert(this, if (event.success) "Inspection submitted" else "Failed to submit the inspection", event.success)
            // Asks for the task again whether the post succeeded or failed.
            CommonApiCalls.updateInspection(this, taskID)
        }
    }

    @Subscribe
    fun OnEvent(event: OnUpdatedInspectionTask) {
        if (event.task.id != taskID) return
        runOnUiThread {
            // Swapped on the main thread, where showTask and the click handlers read it.
            task = event.task
            showTask()
            // The refreshed task's cached checklists were dropped.
            CommonApiCalls.loadChecklistItems(this, taskID)
            loadWorkflow()
        }
    }

    @Subscribe
    fun OnEvent(event: OnSelectedWorkflowAction) {
        if (event.inspectionID != taskID) return
        // The action is queued with an empty comment, and the queue is then pushed to the server.
        PostInspectionWorkflowActionsQueue.getInstance().addToQueue(
            PostInspectionWorkflow.createFromWorkflowAction(event.inspectionID, event.workflowID, event.action, ""))
        PostInspectionWorkflowActionsQueue.getInstance().submitQueueToServer(this)
    }

    /**
     * Posted by the queue, also from its background thread; queued actions show their buttons inert.
     */
    @Subscribe
    fun OnEvent(event: OnUpdatedInspectionWorkflowActionsQueue) {
        runOnUiThread { workflowAdapter.refreshData() }
    }

    @Subscribe
    fun OnEvent(event: OnSelectedAddAttachmentToInspection) {
        if (event.inspectionID != taskID) return
        // Each chosen image becomes an attachment; images that createFromUri returns null for are
        // skipped.
        TedBottomPicker.with(this).showMultiImage(object : TedBottomSheetDialogFragment.OnMultiImageSelectedListener {
            override fun onImagesSelected(uriList: List<Uri>) {
                for (uri in uriList) {
                    PostInspectionAttachment.createFromUri(contentResolver, uri)?.let { queueAttachment(it) }
                }
            }
        })
    }

    @Subscribe
    fun OnEvent(event: OnAddedInspectionAttachmentToQueue) {
        // queueAttachment posts this on the main thread, so the list is changed directly here.
        attachmentsAdapter.list.add(event.item)
        attachmentsAdapter.checkItemsStatus()
    }

    /**
     * Posted by the queue, also from its background thread; queued photos show a spinner.
     */
    @Subscribe
    fun OnEvent(event: OnUpdatedInspectionAttachmentsQueue) {
        runOnUiThread { attachmentsAdapter.checkItemsStatus() }
    }

    /**
     * Posted by the queue from its background thread once a photo is uploaded.
     */
    @Subscribe
    fun OnEvent(event: OnUpdatedInspectionAttachments) {
        // Reloads the whole list, so an uploaded photo is shown from the server instead of from
        // the queue.
        runOnUiThread { loadAttachments() }
    }

    @Subscribe
    fun OnEvent(event: OnSelectedAttachmentInInspection) {
        // Opens the tapped attachment in the gallery screen.
        startActivity(ImageGalleryActivity.intent(this, event.attachment))
    }
}
