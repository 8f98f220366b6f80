package ae.gov.dm.smart_inspection.models.inspection.postworkflow

import ae.gov.dm.smart_inspection.models.inspection.workflow.InspectionWorkflowStepAction

import com.google.gson.annotations.SerializedName

/**
 * Model for the CurrentStep attribute inside the PostInspectionWorkflow.
 */
class PostWorkflowCurrentStep {
        /**
         * -1 marks a field never set; Gson keeps these initial values for keys missing from the
         * JSON.
         */
        @SerializedName("Id")
        var id: Int = -1
        @SerializedName("StatusId")
        var statusId:Int = -1
        @SerializedName("Comments")
        var comments:String = ""
        @SerializedName("InspectionId")
        var inspectionId:Int = -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostWorkflowCurrentStep

        if (id != other.id) return false
        if (statusId != other.statusId) return false
        if (comments != other.comments) return false
        if (inspectionId != other.inspectionId) return false

        return true
    }

    /**
     * Combines the same four fields that equals() compares with a 31 multiplier, so equal objects
     * get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + statusId
        result = 31 * result + comments.hashCode()
        result = 31 * result + inspectionId
        return result
    }

    override fun toString(): String {
        return "PostWorkflowCurrentStep(id=$id, statusId=$statusId, comments='$comments', inspectionId=$inspectionId)"
    }

    companion object {

        /**
         * This function will populate the CurrentStep attributes based on the values on the current workstep.
         * @param inspectionID the inspection ID
         * @param workflowID the workflow ID in the inspection record of the currently active step
         * @param action the workflow action information of either Approve or Reject option
         * @param comments The comments made by the user
         */
        fun createFromWorkflowAction(inspectionID:Int, workflowID:Int, action: InspectionWorkflowStepAction, comments: String): PostWorkflowCurrentStep{
            var currentStep= PostWorkflowCurrentStep()
            currentStep.id=workflowID
            // The status sent is the chosen action's status id, such as 143 for approve or 144 for
            // reject.
            currentStep.statusId=action.statusId
            // Comments are passed through unchanged; an empty string is sent as it is.
            currentStep.comments=comments
            currentStep.inspectionId=inspectionID

            return currentStep
        }

    }
}
