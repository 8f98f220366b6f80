package ae.gov.dm.smart_inspection.adapters.viewholders

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.events.OnSelectedWorkflowAction
import ae.gov.dm.smart_inspection.models.inspection.workflow.InspectionWorkflowStepAction
import ae.gov.dm.smart_inspection.queues.inspection.PostInspectionWorkflowActionsQueue
import ae.gov.dm.smart_inspection.utils.CommonMethods
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * One workflow action button. It posts an event when tapped unless an action is already queued for
 * the inspection.
 */
class InspectionWorkflowTimelineActionViewHolder(inflater: LayoutInflater,
                                                 parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_entry_workflow_step_action, parent, false)) {
    /**
     * The button showing the name of the action.
     */
    private var button: AppCompatButton

    /**
     * The actual workflow step action object.
     */
    private lateinit var stepAction: InspectionWorkflowStepAction

    init {
        // The inflated layout root must be an AppCompatButton, or construction throws
        // ClassCastException.
        button = itemView as AppCompatButton
    }

    fun bind(context: Activity, actionItem: InspectionWorkflowStepAction, inspectionID: Int, workflowID: Int) {
        // Update the local reference.
        this.stepAction = actionItem

        // Sets the action button text.
        button.text = actionItem.nameEn

        // Check if it's to set the color of the button depending on the action being positive or not.
        if (actionItem.isPositiveAction()) {
            // Positive actions take their text colour from colorOnAccent, falling back to white.
            // Negative actions are always white.
            button.supportBackgroundTintList = ContextCompat.getColorStateList(context, R.color.colorPositiveDark)
            button.setTextColor(CommonMethods.themeAttributeToColor(R.attr.colorOnAccent, context, R.color.colorWhite))
        } else {
            button.supportBackgroundTintList = ContextCompat.getColorStateList(context, R.color.colorNegativeDark)
            button.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
        }

        // Check the queue if the current inspection has an action in the queue.
        if (PostInspectionWorkflowActionsQueue.getInstance().hasItemsInQueueForTask(inspectionID)) {
            // Disable the action because there's already an action queued for this inspection.
            button.alpha = 0.5f
            // The listener is removed, not just dimmed, so a recycled button from an enabled row
            // cannot post. Queue state is read only at bind.
            button.setOnClickListener(null)
        } else {
            // Enables the step so the user may select an action.
            button.alpha = 1f
            button.setOnClickListener {
                // Post the selection so another part of the app may handle it.
                val smartInspectionApplication = SmartInspectionApplication.getInstance()
                // stepAction is read at click time. inspectionID and workflowID are the values
                // captured at this bind.
                smartInspectionApplication.eventBus.post(OnSelectedWorkflowAction(stepAction, inspectionID, workflowID))
            }
        }
    }
}
