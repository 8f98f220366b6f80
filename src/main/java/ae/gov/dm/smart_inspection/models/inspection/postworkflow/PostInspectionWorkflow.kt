package ae.gov.dm.smart_inspection.models.inspection.postworkflow

import ae.gov.dm.smart_inspection.models.inspection.workflow.InspectionWorkflowStepAction

import com.google.gson.annotations.SerializedName

/**
 * Model for posting a workflow action of an inspection.
 */
class PostInspectionWorkflow {
        /**
         * The JSON keys come from the annotations, so a property can be renamed without changing
         * the posted payload.
         */
        @SerializedName("InspectionRecord")
        var inspectionRecord:PostWorkflowInspectionRecord = PostWorkflowInspectionRecord()

        @SerializedName("CurrentStep")
        var currentStep:PostWorkflowCurrentStep = PostWorkflowCurrentStep()

    /**
     * Equality is by value over both nested parts, so two requests built from the same arguments
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostInspectionWorkflow

        if (inspectionRecord != other.inspectionRecord) return false
        if (currentStep != other.currentStep) return false

        return true
    }

    override fun hashCode(): Int {
        var result = inspectionRecord.hashCode()
        result = 31 * result + currentStep.hashCode()
        return result
    }

    override fun toString(): String {
        return "PostInspectionWorkflow(inspectionRecord=$inspectionRecord, currentStep=$currentStep)"
    }

    companion object {

        /**
         * This function will populate the workflowAction attributes based on the values on the current workstep.
         * @param inspectionID the inspection ID
         * @param workflowID the workflow ID in the inspection record of the currently active step
         * @param action the workflow action information of either Approve or Reject option
         * @param comments The comments made by the user
         */
        fun createFromWorkflowAction(inspectionID:Int, workflowID:Int, action: InspectionWorkflowStepAction, comments: String): PostInspectionWorkflow{

            val workflowAction= PostInspectionWorkflow()
            // Only the record id is set here; the fine total and fine flag keep their defaults of
            // 0.0 and false.
            workflowAction.inspectionRecord=PostWorkflowInspectionRecord.createFromWorkflowAction(inspectionID)
            // The step id is the workflow id, while the inspection id goes into both nested parts.
            workflowAction.currentStep=PostWorkflowCurrentStep.createFromWorkflowAction(inspectionID, workflowID, action, comments)
            return workflowAction
        }

    }
}
