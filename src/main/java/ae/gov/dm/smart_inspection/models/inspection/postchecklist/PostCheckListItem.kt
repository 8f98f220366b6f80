/*
 * Maps each inspection CheckListItem to the request form sent with its checklist. It copies ids,
 * status, counts and comments, and derives the violation and completion flags by comparing the
 * status the inspector chose with the item's default. Gson writes fields under their
 * SerializedName keys, and completed has no annotation, so it goes out under its own name.
 */
package ae.gov.dm.smart_inspection.models.inspection.postchecklist

import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckListItem
import com.google.gson.annotations.SerializedName

class PostCheckListItem {

    @SerializedName("CheckListItemStatusId")
    var checkListItemStatusID: Int? = null

    /**
     * Set only at the end of prepareFromInspectionChecklistItem, after times and comments are
     * filled, since it reads both.
     */
    var completed = false

    @SerializedName("Repitition")
    var repetition = 0

    @SerializedName("SubCategory_Code")
    var subCategoryCode: String? = null

    @SerializedName("Times")
    var times = 0

    @SerializedName("ViolationGiven")
    var violationGiven = false

    @SerializedName("Id")
    var id = -1

    @SerializedName("CheckListItemId")
    var checkListItemID = -1

    @SerializedName("AssignedInspectionCheckListId")
    var assignedInspectionCheckListID = -1

    @SerializedName("CheckListItemMasterId")
    var checkListItemMasterID = -1

    @SerializedName("Comments")
    var comments = ""


    companion object {
        private fun prepareFromInspectionChecklistItem(assignedInspectionChecklistID: Int, checklistItem: CheckListItem): PostCheckListItem {
            val postCheckListItem = PostCheckListItem()
            postCheckListItem.id = checklistItem.checkListItemResultId
            postCheckListItem.checkListItemID = checklistItem.checkListItemId
            postCheckListItem.assignedInspectionCheckListID = assignedInspectionChecklistID
            postCheckListItem.checkListItemStatusID = checklistItem.selectedStatusID
            // This converter always sends 0 here.
            postCheckListItem.checkListItemMasterID = 0
            postCheckListItem.repetition = checklistItem.repetition
            postCheckListItem.times = checklistItem.count
            // Any chosen status other than the item's default counts as a violation, so an item
            // left at its default sends false.
            postCheckListItem.violationGiven = checklistItem.selectedStatusID != checklistItem.defaultStatusId
            postCheckListItem.subCategoryCode = checklistItem.subCategoryCode
            // A null comment becomes an empty string, so the isNotEmpty check in the completion
            // rule below never sees null.
            postCheckListItem.comments = checklistItem.comments ?: ""

            // A status of -1 is sent as no status
            if (postCheckListItem.checkListItemStatusID == -1) {
                // Only the sent status is changed here, and the flags are computed from
                // selectedStatusID itself.
                postCheckListItem.checkListItemStatusID = null
            }
            // Anything other than the untouched default state counts as completed
            postCheckListItem.completed = checklistItem.selectedStatusID != checklistItem.defaultStatusId ||
                    postCheckListItem.times > 1 || postCheckListItem.comments.isNotEmpty()

            // For example, a status equal to the default with times 1 and no comment gives
            // completed false, while times 2 alone gives true.
            return postCheckListItem
        }

        /**
         * Every item gets the same assigned checklist id, and the input order is kept.
         */
        fun prepareFromInspectionChecklistItems(assignedInspectionChecklistID: Int, checklistItems: ArrayList<CheckListItem>): ArrayList<PostCheckListItem> {
            val result = ArrayList<PostCheckListItem>()
            for (checklistItem in checklistItems) {
                result.add(prepareFromInspectionChecklistItem(assignedInspectionChecklistID, checklistItem))
            }
            return result
        }
    }

}
