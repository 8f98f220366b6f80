package ae.gov.dm.smart_inspection.models.inspection.workflow

import com.google.gson.annotations.SerializedName

/**
 * Model for the possible actions provided to a user under a workflow. The statusID value is 143 for approve and 144 for reject.
 */
class InspectionWorkflowStepAction {
        /**
         * -1 when the JSON carries no StatusId, which neither allowDisplay() nor
         * isPositiveAction() accepts.
         */
        @SerializedName("StatusId")
        var statusId: Int = -1
        @SerializedName("NameEn")
        var nameEn:String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InspectionWorkflowStepAction

        if (statusId != other.statusId) return false
        if (nameEn != other.nameEn) return false

        return true
    }

    override fun hashCode(): Int {
        var result = statusId
        result = 31 * result + nameEn.hashCode()
        return result
    }

    override fun toString(): String {
        return "InspectionWorkflowStepAction(statusId=$statusId, nameEn='$nameEn')"
    }

    /**
     * function to check if this workflow action can be displayed
     */
    fun allowDisplay():Boolean{

        // approve = 143 Reject=144   statusID

        return (this.statusId ==  143 || this.statusId  ==  144)

    }

/**
 * to get positive vs negative action
 * */
    fun isPositiveAction():Boolean{
         // Any status other than 143 counts as negative, including unknown ids that allowDisplay()
         // rejects.
         return this.statusId==143
    }


}
