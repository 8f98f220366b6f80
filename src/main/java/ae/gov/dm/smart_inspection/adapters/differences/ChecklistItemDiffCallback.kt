/*
 * Tells DiffUtil how to compare two snapshots of checklist items. Rows are matched by
 * checkListItemId, and a matched row counts as unchanged when the two items are equal. For changed
 * rows, the payload comes from CheckListItem.getChangePayload.
 */
package ae.gov.dm.smart_inspection.adapters.differences

import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckListItem

import androidx.recyclerview.widget.DiffUtil

import java.util.ArrayList

class ChecklistItemDiffCallback(private val oldItems: ArrayList<CheckListItem>, private val newItems: ArrayList<CheckListItem>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].checkListItemId == newItems[newItemPosition].checkListItemId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // DiffUtil asks this only for pairs whose ids already matched; false here leads it to call
        // getChangePayload.
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return CheckListItem.getChangePayload(oldItems[oldItemPosition], newItems[newItemPosition])
    }

}
