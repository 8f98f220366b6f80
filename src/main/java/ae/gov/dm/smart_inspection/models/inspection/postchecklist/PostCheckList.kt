/*
 * Converts the app's inspection checklists into Gson request objects, one PostCheckList per
 * CheckList, each carrying its items as converted by PostCheckListItem. Callers use only
 * prepareFromInspectionChecklists, because the converter for a single checklist is private.
 */
package ae.gov.dm.smart_inspection.models.inspection.postchecklist

import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckList
import com.google.gson.annotations.SerializedName

class PostCheckList {

    @SerializedName("Id")
    var id = -1

    @SerializedName("CheckListId")
    var checkListID = -1

    @SerializedName("CheckListItems")
    var checkListItems = ArrayList<PostCheckListItem>()


    companion object {
        private fun prepareFromInspectionChecklist(checklist: CheckList): PostCheckList {
            val postCheckList = PostCheckList()
            postCheckList.id = checklist.assignedCheckListId
            postCheckList.checkListID = checklist.checkListId
            // The assigned checklist id is passed down so that every item records which assigned
            // checklist it belongs to.
            postCheckList.checkListItems = PostCheckListItem.prepareFromInspectionChecklistItems(checklist.assignedCheckListId, checklist.checklistItems)
            return postCheckList
        }

        // Keeps the input order, and an empty list gives an empty result.
        fun prepareFromInspectionChecklists(checklists: ArrayList<CheckList>): ArrayList<PostCheckList> {
            val result = ArrayList<PostCheckList>()
            for (checklist in checklists) {
                result.add(prepareFromInspectionChecklist(checklist))
            }
            return result
        }
    }
}
