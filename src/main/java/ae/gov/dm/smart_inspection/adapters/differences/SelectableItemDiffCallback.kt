/*
 * Tells DiffUtil how to compare two snapshots of selectable items. Items are matched by id and
 * checked with equality. For a changed item, getChangePayload returns a list of PAYLOAD_* markers,
 * one for each field that differs, for the adapter's partial bind.
 */
package ae.gov.dm.smart_inspection.adapters.differences

import ae.gov.dm.smart_inspection.models.custom.SelectableItem

import androidx.recyclerview.widget.DiffUtil

import java.util.ArrayList

class SelectableItemDiffCallback(private val oldItems: ArrayList<SelectableItem>, private val newItems: ArrayList<SelectableItem>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    /**
     * Markers are added in a fixed order: check, description, title, show selection. Example: if
     * only selected and title changed, the result is [PAYLOAD_CHECK, PAYLOAD_TITLE]. If the items
     * differ only in fields not tested here, the list is empty but is still sent as a non-null
     * payload.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        val diffBundle = ArrayList<Any>()
        if (oldItem.selected != newItem.selected) {
            diffBundle.add(SelectableItem.PAYLOAD_CHECK)
        }
        if (oldItem.description != newItem.description) {
            diffBundle.add(SelectableItem.PAYLOAD_DESCRIPTION)
        }
        if (oldItem.title != newItem.title) {
            diffBundle.add(SelectableItem.PAYLOAD_TITLE)
        }
        if (oldItem.showSelection != newItem.showSelection) {
            diffBundle.add(SelectableItem.PAYLOAD_SHOW_SELECTION)
        }
        return diffBundle
    }
}
