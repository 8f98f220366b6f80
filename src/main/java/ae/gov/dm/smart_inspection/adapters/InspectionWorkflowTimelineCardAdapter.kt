/*
 * Renders a workflow's actions as a timeline of cards, showing either all of them or only the
 * current status when singleObject is true. workflowItem is the source every rebuild reads from:
 * changing enableActions or toggling singleObject calls updateData, which regenerates list from
 * it. Binding converts an adapter position back to an index in workflowItem.workflowActions. As a
 * result, the connector lines and the past and current flags reflect the action's place in the
 * full workflow rather than in the displayed list.
 */
package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.adapters.viewholders.InspectionWorkflowTimelineCardViewHolder
import ae.gov.dm.smart_inspection.models.inspection.workflow.InspectionWorkflow
import ae.gov.dm.smart_inspection.models.inspection.workflow.InspectionWorkflowAction
import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

class InspectionWorkflowTimelineCardAdapter(
    val activityContext: Activity,
    private var workflowItem : InspectionWorkflow? = null,
    var singleObject : Boolean) : RecyclerView.Adapter<InspectionWorkflowTimelineCardViewHolder>() {

    /**
     * Setting this rebuilds and rebinds every card, so each holder receives the new value.
     */
    var enableActions : Boolean = false
        set(value) {
            field = value
            refreshData()
        }

    var list : MutableList<InspectionWorkflowAction> = arrayListOf()

    init {
        workflowItem?.let{
            if(singleObject) {
                list.add(it.getCurrentWorkflowStatus()!!)
            } else {
                list.addAll(it.workflowActions)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshData() {

        updateData(workflowItem)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newWorkflowItem : InspectionWorkflow?) {
        workflowItem = newWorkflowItem
        list.clear()
        workflowItem?.let{
            // In single mode with a null current status, this falls back to adding all actions,
            // and getItemCount then limits the display to the first one.
            if(singleObject && it.getCurrentWorkflowStatus() != null) {
                list.add(it.getCurrentWorkflowStatus()!!)
            } else {
                list.addAll(it.workflowActions)
            }
        }

        notifyDataSetChanged()
    }

    fun toggleSingleObject() {
        singleObject = !singleObject
        updateData(workflowItem)
    }

    /**
     * Caps the count at 1 in single mode, so a fallback full list still shows one card; an empty
     * list shows none.
     */
    override fun getItemCount() = if(singleObject) kotlin.math.min(1, list.count()) else list.count()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): InspectionWorkflowTimelineCardViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        return InspectionWorkflowTimelineCardViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: InspectionWorkflowTimelineCardViewHolder, position: Int) {
        val actionItem = list[position]
        // idx is the position in the full workflow. For example, in single mode with the current
        // action third of five, position 0 maps to idx 2, so 2 > 0 shows the top connector and 2 <
        // 4 shows the bottom one.
        val idx = realPosition(position)

        val showConnectorTop = idx > 0
        val showConnectorBottom = idx < workflowItem!!.workflowActions.size-1
        val isPastWorkflowAction = workflowItem!!.isPastAction(idx)
        val isCurrentWorkflowAction = workflowItem!!.isCurrentAction(idx)

        holder.bind(activityContext,
            workflowItem!!.id,
            actionItem,
            showConnectorTop,
            showConnectorBottom,
            isPastWorkflowAction,
            isCurrentWorkflowAction,
            enableActions)
    }

    /**
     * In full mode positions already line up. In single mode it searches workflowActions for the
     * id of the one displayed action and returns that index, or -1 when no id matches.
     */
    private fun realPosition(position : Int) : Int {
        if(!singleObject) {
            return position
        }

        val lastIndex = workflowItem!!.workflowActions.size - 1
        for(i in 0..lastIndex) {
            if(list[0].id == workflowItem!!.workflowActions[i].id) {
                return i
            }
        }

        Timber.d("Couldn't find real position for workflow action")
        return -1
    }
}
