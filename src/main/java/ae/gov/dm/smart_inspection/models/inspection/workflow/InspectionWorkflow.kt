package ae.gov.dm.smart_inspection.models.inspection.workflow

import com.google.gson.annotations.SerializedName

/**
 * Model for the workflow available in a particular inspection
 */
class InspectionWorkflow {

        @SerializedName("Id")
        var id: Int = -1
        @SerializedName("CurAssignedTo")
        var curAssignedTo:Int = -1
        @SerializedName("StatusId")
        var statusId:Int = -1
        /**
         * Stays empty when the key is absent from the JSON.
         */
        @SerializedName("WorkflowActions")
        var workflowActions: ArrayList<InspectionWorkflowAction> = ArrayList()

    /**
     * Whether workflow actions are enabled; not part of equality
     */
    var enableActions: Boolean= false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InspectionWorkflow

        if (id != other.id) return false
        if (curAssignedTo != other.curAssignedTo) return false
        if (statusId != other.statusId) return false
        if (workflowActions != other.workflowActions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + curAssignedTo
        result = 31 * result + statusId
        result = 31 * result + workflowActions.hashCode()
        return result
    }

    override fun toString(): String {
        return "InspectionWorkflow(id=$id, curAssignedTo=$curAssignedTo, statusId=$statusId, workflowActions=$workflowActions)"
    }

    /**
     * Returns the pending action assigned to the current assignee, or the last action otherwise
     */
    fun getCurrentWorkflowStatus():InspectionWorkflowAction{
        for (workflow in workflowActions){
            // Pending means a null or empty status name; the first pending action of the current
            // assignee in list order wins.
            if(workflow.statusName.isNullOrEmpty() && workflow.assignedToID  ==  this.curAssignedTo) {
                return  workflow
            }
        }
        // Falls back to the last action; throws IndexOutOfBoundsException when the list is empty.
        return  workflowActions[workflowActions.size - 1]
    }

    /**
     * to check if an workflow action is in the past
     */

    fun isPastAction(position: Int): Boolean{

        // A null or empty status name counts as not yet done, as in isCurrentAction; a position
        // out of range throws.
        return !workflowActions.get(position).statusName.isNullOrEmpty()
    }

    /**
     * to check if an workflow action is the pending one of the current assignee
     */
    fun isCurrentAction(position: Int): Boolean{
        // Out-of-range positions return false instead of throwing.
        return try {
            workflowActions.get(position).statusName.isNullOrEmpty()  && workflowActions.get(position).assignedToID  ==  curAssignedTo
        } catch (ex: Exception) {
            false
        }
    }
}
