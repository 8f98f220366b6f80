/*
 * Holds the server's reply to a posted workflow action, which Gson reads from the Status and
 * InspectionId keys. Status defaults to false and the inspection ID to -1 when a key is missing,
 * and equality and hashing use both fields.
 */
package ae.gov.dm.smart_inspection.models.inspection.workflow

import com.google.gson.annotations.SerializedName

/**
 * Model for the response to a posted workflow action
 */
class PostInspectionWorkflowResponse {
        @SerializedName("Status")
        var status:Boolean = false
        /**
         * Stays -1 when the reply has no InspectionId.
         */
        @SerializedName("InspectionId")
        var inspectionID:Int = -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostInspectionWorkflowResponse

        if (status != other.status) return false
        if (inspectionID != other.inspectionID) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + inspectionID
        return result
    }

    override fun toString(): String {
        return "PostInspectionWorkflowResponse(status=$status, inspectionID=$inspectionID)"
    }
}
