/*
 * Holds the inspection record part of a posted workflow action, which Gson writes under the keys
 * given in the SerializedName annotations. The companion factory builds one from an inspection ID
 * alone, so the fine total stays 0.0 and the fine flag stays false unless a caller sets them
 * later. Equality, hashing and toString all use the same three fields.
 */
package ae.gov.dm.smart_inspection.models.inspection.postworkflow

import com.google.gson.annotations.SerializedName

/**
 * Model for the InspectionRecord attribute inside the PostInspectionWorkflow.
 */
class PostWorkflowInspectionRecord {
        @SerializedName("FineTotalAmount")
        var fineTotalAmount:Double = 0.0
        @SerializedName("IsFineCreatedForEnviromentInspection")
        var isFineCreatedForEnviromentInspection:Boolean = false
        /**
         * Starts at -1 until createFromWorkflowAction copies the inspection ID into it.
         */
        @SerializedName("Id")
        var id:Int = -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostWorkflowInspectionRecord

        if (id != other.id) return false
        if (isFineCreatedForEnviromentInspection != other.isFineCreatedForEnviromentInspection) return false
        if (fineTotalAmount != other.fineTotalAmount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + isFineCreatedForEnviromentInspection.hashCode()
        result = 31 * result + fineTotalAmount.hashCode()
        return result
    }

    override fun toString(): String {
        return "PostWorkflowInspectionRecord(id=$id, isFineCreatedForEnviromentInspection=$isFineCreatedForEnviromentInspection, fineTotalAmount=$fineTotalAmount)"
    }

    companion object {


        /**
         * This function will create the InspectionRecord attribute for the given inspection.
         * @param inspectionID the inspection ID
         */
        fun  createFromWorkflowAction(inspectionID:Int): PostWorkflowInspectionRecord{

            var inspectionRecord= PostWorkflowInspectionRecord()
            // Only the ID is set here, and the other fields keep their defaults.
            inspectionRecord.id=inspectionID

            return inspectionRecord
        }

    }


}
