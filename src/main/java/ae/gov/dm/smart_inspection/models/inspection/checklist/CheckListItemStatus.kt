/*
 * One selectable status, mapped from JSON by Gson as an id and a name. Equality and hash both
 * depend on these two fields, so CheckListItem's equals compares status lists by value, not by
 * identity.
 */
package ae.gov.dm.smart_inspection.models.inspection.checklist

import com.google.gson.annotations.SerializedName

class CheckListItemStatus {
    @SerializedName("CheckListStatusId")
    var checkListStatusId: Int = -1

    @SerializedName("CheckListStatusName")
    var checkListStatusName: String = ""


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CheckListItemStatus

        if (checkListStatusId != other.checkListStatusId) return false
        if (checkListStatusName != other.checkListStatusName) return false

        return true
    }

    /**
     * Combines the id and the name hash with multiplier 31; these are the same fields that equals
     * checks.
     */
    override fun hashCode(): Int {
        var result = checkListStatusId
        result = 31 * result + checkListStatusName.hashCode()
        return result
    }

    override fun toString(): String {
        return "CheckListItemStatus(checkListStatusId=$checkListStatusId, checkListStatusName='$checkListStatusName')"
    }

}
