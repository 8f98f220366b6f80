/*
 * Describes one step of an inspection workflow as read by Gson: its step name, who it is assigned
 * to, who performed it and when, and the actions offered at that step. A null or empty statusName
 * marks a step that has not been performed yet. canMakeWorkflowAction combines that check with the
 * logged-in user's ID from AppPreferences to decide whether the current user may act on the step.
 * Equality and hashing cover every serialized field, and a nullable field hashes to 0 when it is
 * null.
 */
package ae.gov.dm.smart_inspection.models.inspection.workflow

import ae.gov.dm.smart_inspection.utils.AppPreferences

import android.content.Context

import com.google.gson.annotations.SerializedName

import java.util.Date

class InspectionWorkflowAction {
    @SerializedName("Id")
    var id: Int = 0
    @SerializedName("WorkflowStepId")
    var workflowStepId: Int = 0
    @SerializedName("WorkFlowStepName")
    var workFlowStepName: String = ""
    /**
     * Stays null for a step that has not been performed, and canMakeWorkflowAction treats null and
     * empty alike as pending.
     */
    @SerializedName("StatusName")
    var statusName: String? = null
    /**
     * Compared against the logged-in user's ID, and stays -1 when the JSON has no AssignedTo
     * value.
     */
    @SerializedName("AssignedTo")
    var assignedToID: Int = -1
    @SerializedName("AssignedToLogin")
    var assignedToLogin: String = ""
    @SerializedName("PerformedByLogin")
    var performedByLogin: String = ""
    @SerializedName("Comments")
    var comments: String? = null
    @SerializedName("PerformedOn")
    var performedOn: Date? = null
    @SerializedName("WorkflowStepAction")
    var workflowStepAction: ArrayList<InspectionWorkflowStepAction> = ArrayList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InspectionWorkflowAction

        if (id != other.id) return false
        if (workflowStepId != other.workflowStepId) return false
        if (workFlowStepName != other.workFlowStepName) return false
        if (statusName != other.statusName) return false
        if (assignedToID != other.assignedToID) return false
        if (assignedToLogin != other.assignedToLogin) return false
        if (performedByLogin != other.performedByLogin) return false
        if (comments != other.comments) return false
        if (performedOn != other.performedOn) return false
        if (workflowStepAction != other.workflowStepAction) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + workflowStepId
        result = 31 * result + workFlowStepName.hashCode()
        result = 31 * result + (statusName?.hashCode() ?: 0)
        result = 31 * result + assignedToID
        result = 31 * result + assignedToLogin.hashCode()
        result = 31 * result + performedByLogin.hashCode()
        result = 31 * result + (comments?.hashCode() ?: 0)
        result = 31 * result + (performedOn?.hashCode() ?: 0)
        result = 31 * result + workflowStepAction.hashCode()
        return result
    }

    override fun toString(): String {
        return "InspectionWorkflowAction(id=$id, workflowStepId=$workflowStepId, workFlowStepName='$workFlowStepName', statusName='$statusName', assignedToID=$assignedToID, assignedToLogin='$assignedToLogin', performedByLogin='$performedByLogin', comments='$comments', performedOn=$performedOn, workflowStepAction=$workflowStepAction)"
    }


    /**
     * function to compare if the user can make action
     */
    fun canMakeWorkflowAction(context: Context):Boolean{
        // Both conditions must hold. For example, with a stored user ID of 12 and an assignedToID
        // of 12, this returns true while statusName is null or empty, and false once a status name
        // is set.
        return ((AppPreferences.getInstance(context).loggedInUserIDForInspections == assignedToID) && statusName.isNullOrEmpty())
    }




}
