/*
 * Holds one checklist line read by Gson, plus the inspector's input (status, count, comments) and
 * an expanded flag that has no JSON name. The copy constructor copies every field, and equals and
 * hashCode cover those same sixteen fields. getChangePayload reports which of the name, status,
 * comments, expanded and count fields differ between two items. isItemCompleted fills an unset
 * status from the default before it decides. isSearchValid matches a search term against the
 * names, categories and violation code.
 */
package ae.gov.dm.smart_inspection.models.inspection.checklist

import ae.gov.dm.smart_inspection.utils.CommonMethods
import com.google.gson.annotations.SerializedName
import timber.log.Timber
import java.util.Locale

class CheckListItem() {
    @SerializedName("CheckListItemId")
    var checkListItemId: Int = -1

    @SerializedName("CheckListItemNameEN")
    var checkListItemNameEN: String = ""

    @SerializedName("CheckListItemNameAr")
    var checkListItemNameAr: String = ""

    @SerializedName("DefaultStatusId")
    var defaultStatusId: Int = -1

    @SerializedName("Fines")
    var fines: Int = -1

    @SerializedName("Category")
    var category: String = ""

    @SerializedName("SubCategory")
    var subCategory: String = ""

    @SerializedName("SubCategoryCode")
    var subCategoryCode: String = ""

    @SerializedName("ViolationCode")
    var violationCode: String = ""

    @SerializedName("CheckListItemResultId")
    var checkListItemResultId: Int = -1

    @SerializedName("CheckListItemStatus")
    var checkListItemStatus: ArrayList<CheckListItemStatus> = arrayListOf()

    /**
     * Starts at 1; isItemCompleted treats any count of 1 or less as unchanged.
     */
    @SerializedName("CheckListItemResultCount")
    var count: Int = 1

    /**
     * -1 means no status has been chosen yet; isItemCompleted replaces it with defaultStatusId.
     */
    @SerializedName("CheckListItemResultStatusId")
    var selectedStatusID: Int = -1

    @SerializedName("CheckListItemResultComments")
    var comments: String? = ""

    @SerializedName("Repition")
    var repetition: Int = 0

    /**
     * UI state only: equals compares it, and getChangePayload reports it as PAYLOAD_EXPANDED.
     */
    var expanded: Boolean = false

    /**
     * Runs right after the property initializers, while comments is still "", so this check does
     * not cover values assigned to comments later; the field stays nullable.
     */
    init {
        if (comments == null)
            comments = ""

    }

    /**
     * Copies each field one by one; checkListItemStatus is assigned by reference, so the copy and
     * the source share one status list.
     */
    constructor(item: CheckListItem) : this() {
        checkListItemId = item.checkListItemId
        checkListItemNameEN = item.checkListItemNameEN
        checkListItemNameAr = item.checkListItemNameAr
        defaultStatusId = item.defaultStatusId
        fines = item.fines
        category = item.category
        subCategory = item.subCategory
        subCategoryCode = item.subCategoryCode
        violationCode = item.violationCode
        repetition = item.repetition
        checkListItemResultId = item.checkListItemResultId
        checkListItemStatus = item.checkListItemStatus
        count = item.count
        selectedStatusID = item.selectedStatusID
        comments = item.comments
        expanded = item.expanded
        // Turns a null comments value taken from the source item into "".
        if (comments == null)
            comments = ""
    }

    // An item counts as completed once its status, count or comments differ from the defaults.
    fun isItemCompleted(): Boolean {
        if (selectedStatusID == -1)
            selectedStatusID = defaultStatusId


        return !(selectedStatusID == defaultStatusId && count <= 1 && comments.isNullOrEmpty())
    }

    fun isSearchValid(searchTerm: String): Boolean {
        // Lowercased with the default locale and trimmed; a blank term skips the checks and
        // matches every item.
        val search = searchTerm.lowercase(Locale.getDefault()).trim()
        try {
            if (!search.isEmpty()) {
                val searchAbleStrings = arrayListOf(
                    checkListItemNameEN,
                    checkListItemNameAr,
                    category,
                    subCategory,
                    violationCode
                )

                // Case-insensitive substring match on each trimmed field; for example, "fire"
                // matches a category of "Fire Safety ".
                val searchTrue = searchAbleStrings.any { it.trim().lowercase(Locale.getDefault()).contains(search) }
                if (!searchTrue) {
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            // Any exception is logged, and the item is then treated as not matching.
            Timber.e(e)
            return false
        }
    }

    /**
     * Compares all sixteen fields, including expanded; the status lists are compared element by
     * element through CheckListItemStatus.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CheckListItem

        if (checkListItemId != other.checkListItemId) return false
        if (checkListItemNameEN != other.checkListItemNameEN) return false
        if (checkListItemNameAr != other.checkListItemNameAr) return false
        if (defaultStatusId != other.defaultStatusId) return false
        if (fines != other.fines) return false
        if (category != other.category) return false
        if (subCategory != other.subCategory) return false
        if (subCategoryCode != other.subCategoryCode) return false
        if (violationCode != other.violationCode) return false
        if (repetition != other.repetition) return false
        if (checkListItemResultId != other.checkListItemResultId) return false
        if (checkListItemStatus != other.checkListItemStatus) return false
        if (count != other.count) return false
        if (selectedStatusID != other.selectedStatusID) return false
        if (comments != other.comments) return false
        if (expanded != other.expanded) return false

        return true
    }

    /**
     * Mixes the same fields as equals, in the same order, with multiplier 31; a null comments
     * value adds 0.
     */
    override fun hashCode(): Int {
        var result = checkListItemId
        result = 31 * result + checkListItemNameEN.hashCode()
        result = 31 * result + checkListItemNameAr.hashCode()
        result = 31 * result + defaultStatusId
        result = 31 * result + fines
        result = 31 * result + category.hashCode()
        result = 31 * result + subCategory.hashCode()
        result = 31 * result + subCategoryCode.hashCode()
        result = 31 * result + violationCode.hashCode()
        result = 31 * result + repetition
        result = 31 * result + checkListItemResultId
        result = 31 * result + checkListItemStatus.hashCode()
        result = 31 * result + count
        result = 31 * result + selectedStatusID
        result = 31 * result + (comments?.hashCode() ?: 0)
        result = 31 * result + expanded.hashCode()
        return result
    }

    override fun toString(): String {
        return "CheckListItem(checkListItemId=$checkListItemId, checkListItemNameEN='$checkListItemNameEN', checkListItemNameAr='$checkListItemNameAr', defaultStatusId=$defaultStatusId, fines=$fines, category='$category', subCategory='$subCategory', subCategoryCode='$subCategoryCode', violationCode='$violationCode', repetition=$repetition, checkListItemResultId=$checkListItemResultId, checkListItemStatus=$checkListItemStatus, count=$count, selectedStatusID=$selectedStatusID, comments=$comments, expanded=$expanded)"
    }

    /**
     * Keys returned by getChangePayload, one for each kind of visible change.
     */
    companion object {
        const val PAYLOAD_NAME = "name"
        const val PAYLOAD_SELECTED_STATUS = "selectedStatus"
        const val PAYLOAD_COMMENTS = "comments"
        const val PAYLOAD_EXPANDED = "expanded"
        const val PAYLOAD_COUNT = "count"
        /**
         * Compares only the name in the current app language, so a change to the other-language
         * name adds nothing. The result is empty when none of the five watched fields differ.
         * Example: old status 2 and new status 5, with all else equal, gives ["selectedStatus"].
         */
        fun getChangePayload(
            oldItem: CheckListItem,
            newItem: CheckListItem
        ): ArrayList<String> {
            val list = arrayListOf<String>()
            if (CommonMethods.isAppArabic()) {
                if (oldItem.checkListItemNameAr != newItem.checkListItemNameAr) list.add(
                    PAYLOAD_NAME
                )
            } else {
                if (oldItem.checkListItemNameEN != newItem.checkListItemNameEN) list.add(
                    PAYLOAD_NAME
                )
            }
            if (oldItem.selectedStatusID != newItem.selectedStatusID) list.add(PAYLOAD_SELECTED_STATUS)
            if (oldItem.comments != newItem.comments) list.add(PAYLOAD_COMMENTS)
            if (oldItem.expanded != newItem.expanded) list.add(PAYLOAD_EXPANDED)
            if (oldItem.count != newItem.count) list.add(PAYLOAD_COUNT)
            return list
        }
    }
}
