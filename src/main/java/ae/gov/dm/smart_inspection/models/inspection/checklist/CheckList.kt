/*
 * Gson-mapped checklist holding its id, name, assigned id and item list; the ids default to -1 and
 * the item list starts empty.
 */
package ae.gov.dm.smart_inspection.models.inspection.checklist

import com.google.gson.annotations.SerializedName

data class CheckList(
    @SerializedName("CheckListId")
    var checkListId: Int = -1,
    @SerializedName("CheckListName")
    var checkListName: String = "",
    @SerializedName("AssignedCheckListId")
    var assignedCheckListId: Int = -1,
    @SerializedName("ChecklistItems")
    var checklistItems: ArrayList<CheckListItem> = arrayListOf()
)
