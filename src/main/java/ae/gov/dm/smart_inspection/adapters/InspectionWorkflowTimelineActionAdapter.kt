/*
 * Lists the actions of one workflow step, binding each row with the same inspection and workflow
 * IDs given at construction. Actions passed to the constructor are filtered through allowDisplay
 * before being kept. updateData replaces the list with whatever it is given.
 */
package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.adapters.viewholders.InspectionWorkflowTimelineActionViewHolder
import ae.gov.dm.smart_inspection.models.inspection.workflow.InspectionWorkflowStepAction
import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class InspectionWorkflowTimelineActionAdapter(
    val activityContext: Activity,
    val inspectionID : Int,
    val workflowID : Int,
    workflowActions : List<InspectionWorkflowStepAction>?=null) : RecyclerView.Adapter<InspectionWorkflowTimelineActionViewHolder>() {

    var list : MutableList<InspectionWorkflowStepAction> = arrayListOf()

    /**
     * A null workflowActions leaves the list empty, and items for which allowDisplay returns false
     * are dropped here, so they are never shown.
     */
    init {
        workflowActions?.let{
            for(item in it) {
                if(item.allowDisplay()) {
                    list.add(item)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(data : ArrayList<InspectionWorkflowStepAction>?) {
        // Cleared and refilled in place, and a null argument leaves it empty; every row is then
        // rebound, since no diff is computed.
        list.clear()
        data?.let{
            list.addAll(it)
        }

        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): InspectionWorkflowTimelineActionViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        return InspectionWorkflowTimelineActionViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: InspectionWorkflowTimelineActionViewHolder, position: Int) {
        // position indexes list directly because getItemCount returns list.size.
        holder.bind(activityContext, list[position], inspectionID, workflowID)
    }
}
