/*
 * Fills one workflow step's timeline card. bind stores the step and builds an action adapter from
 * the step's id and step actions. It then hands off to setupItem, which fills the texts, sets the
 * timeline line and marker state, and finally decides whether the action list appears. The adapter
 * must exist before setupItem runs, because setupItemActions reads its list. Every view is looked
 * up with findViewById on each bind rather than cached.
 */
package ae.gov.dm.smart_inspection.adapters.viewholders

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.InspectionWorkflowTimelineActionAdapter
import ae.gov.dm.smart_inspection.models.inspection.workflow.InspectionWorkflowAction
import ae.gov.dm.smart_inspection.utils.DateUtils

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class InspectionWorkflowTimelineCardViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_entry_workflow_in_inspection, parent, false)) {

    private val rootView: View = itemView

    /**
     * Both lateinit fields are set only in bind, so calling any setup method before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var workflowAction: InspectionWorkflowAction
    private lateinit var actionsAdapter: InspectionWorkflowTimelineActionAdapter

    /**
     * The caller supplies the position flags: hasPrevious and hasNext show the connector lines,
     * isCurrentAction and isPastAction pick the highlight, and enableActions is one of three gates
     * on the action list.
     */
    fun bind(context: Activity, inspectionID: Int, item: InspectionWorkflowAction, hasPrevious: Boolean, hasNext: Boolean, isPastAction: Boolean, isCurrentAction: Boolean, enableActions: Boolean) {

        workflowAction = item

        //setup actions
        actionsAdapter = InspectionWorkflowTimelineActionAdapter(context, inspectionID, workflowAction.id, workflowAction.workflowStepAction)

        //setup layout
        setupItem(context, hasPrevious, hasNext, isPastAction, isCurrentAction, enableActions)
    }

    private fun setupItem(context: Activity, hasPrevious: Boolean, hasNext: Boolean, isPastAction: Boolean, isCurrentAction: Boolean, enableActions: Boolean) {

        //title
        rootView.findViewById<TextView>(R.id.timeline_title).text = workflowAction.workFlowStepName

        //comments
        if (workflowAction.comments.isNullOrEmpty()) {
            // Hiding both the comments and their title, and clearing the text, keeps a recycled
            // card from showing the previous step's comment.
            rootView.findViewById<TextView>(R.id.timeline_comments).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.timeline_comments_title).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.timeline_comments).text = ""
        } else {
            rootView.findViewById<TextView>(R.id.timeline_comments).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.timeline_comments_title).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.timeline_comments).text = workflowAction.comments
        }

        //date
        if (workflowAction.performedOn == null) {
            // The date is hidden when performedOn is null; the !! below relies on this null check.
            rootView.findViewById<TextView>(R.id.timeline_date).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.timeline_date).text = ""
        } else {
            rootView.findViewById<TextView>(R.id.timeline_date).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.timeline_date).text = DateUtils.formatDateForTimeline(workflowAction.performedOn!!)
        }

        //header
        if (isCurrentAction || workflowAction.statusName.isNullOrEmpty()) {
            rootView.findViewById<TextView>(R.id.timeline_selected_step).text = ""
            rootView.findViewById<TextView>(R.id.timeline_selected_step).visibility = View.GONE
        } else {
            // Any exception while setting the header falls back to hiding it.
            try {
                rootView.findViewById<TextView>(R.id.timeline_selected_step).text = workflowAction.statusName
                rootView.findViewById<TextView>(R.id.timeline_selected_step).visibility = View.VISIBLE
            } catch (e: Exception) {
                rootView.findViewById<TextView>(R.id.timeline_selected_step).visibility = View.GONE
            }
        }

        //assigned to
        rootView.findViewById<TextView>(R.id.timeline_assigned_to).text = context.getString(R.string.assigned_to_x, workflowAction.assignedToLogin)

        //timeline
        setupTimelineIndicator(hasPrevious, hasNext, isCurrentAction, isPastAction)

        //actions
        checkIfCanMakeActions(context, isCurrentAction, enableActions)
    }

    /**
     * Selection states: a current step selects the before-line and the marker but not the
     * after-line; a past step selects all three; any other step selects none. If both flags are
     * true, current wins because it is checked first.
     */
    private fun setupTimelineIndicator(hasPrevious: Boolean, hasNext: Boolean, isCurrentAction: Boolean, isPastAction: Boolean) {

        rootView.findViewById<ImageView>(R.id.timeline_line_before_current).visibility = if (hasPrevious) View.VISIBLE else View.GONE
        rootView.findViewById<ImageView>(R.id.timeline_line_after_current).visibility = if (hasNext) View.VISIBLE else View.GONE

        rootView.findViewById<View>(R.id.timeline_current_indicator).visibility = if (isCurrentAction) View.VISIBLE else View.GONE
        if (isCurrentAction) {
            rootView.findViewById<ImageView>(R.id.timeline_line_before_current).isSelected = true
            rootView.findViewById<ImageView>(R.id.timeline_line_after_current).isSelected = false
            rootView.findViewById<ImageView>(R.id.timeline_marker).isSelected = true
        } else if (isPastAction) {
            rootView.findViewById<ImageView>(R.id.timeline_line_before_current).isSelected = true
            rootView.findViewById<ImageView>(R.id.timeline_line_after_current).isSelected = true
            rootView.findViewById<ImageView>(R.id.timeline_marker).isSelected = true

        } else {
            rootView.findViewById<ImageView>(R.id.timeline_line_before_current).isSelected = false
            rootView.findViewById<ImageView>(R.id.timeline_line_after_current).isSelected = false
            rootView.findViewById<ImageView>(R.id.timeline_marker).isSelected = false
        }
    }

    private fun checkIfCanMakeActions(context: Activity, isCurrentAction: Boolean, enableActions: Boolean) {
        // Actions appear only when all three hold: the step allows it through
        // canMakeWorkflowAction, it is the current step, and the caller enabled actions.
        val shouldShowActions = workflowAction.canMakeWorkflowAction(context) && isCurrentAction && enableActions
        rootView.findViewById<ConstraintLayout>(R.id.timeline_actions_container).visibility = when (shouldShowActions) {
            true -> View.VISIBLE
            false -> View.GONE
        }

        //setup actions
        setupItemActions(context, shouldShowActions)
    }

    /**
     * This method sets the container visibility again, overriding the value set by the caller, so
     * an empty action list hides the container even when actions are allowed.
     */
    private fun setupItemActions(context: Activity, canMakeActions: Boolean) {
        if (canMakeActions && actionsAdapter.list.size != 0) {
            rootView.findViewById<ConstraintLayout>(R.id.timeline_actions_container).visibility = View.VISIBLE

            val recyclerView = rootView.findViewById<RecyclerView>(R.id.timeline_actions_recycler)

            // ROW_REVERSE with WRAP lays the action buttons out from the end side and wraps them
            // onto new lines; a new layout manager is created on every bind.
            val layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW_REVERSE, FlexWrap.WRAP)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = actionsAdapter

        } else
            rootView.findViewById<ConstraintLayout>(R.id.timeline_actions_container).visibility = View.GONE
    }
}
