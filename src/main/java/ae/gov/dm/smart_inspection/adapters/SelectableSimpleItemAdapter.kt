/*
 * Shows a list of selectable items and updates it by diffing rather than by refreshing everything.
 * updateData works out the differences between a snapshot of the current items and the new ones,
 * replaces the contents and then sends the changes to RecyclerView. For each changed row,
 * RecyclerView then calls the three-argument onBindViewHolder with the change payloads. That
 * method does a full bind when there are no payloads and a partial bind when there are.
 */
package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.adapters.differences.SelectableItemDiffCallback
import ae.gov.dm.smart_inspection.adapters.viewholders.SelectableSimpleItemViewHolder
import ae.gov.dm.smart_inspection.models.custom.SelectableItem

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class SelectableSimpleItemAdapter(val activityContext: Activity) : RecyclerView.Adapter<SelectableSimpleItemViewHolder>() {

    var list: MutableList<SelectableItem> = mutableListOf()
    var showSelection = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableSimpleItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SelectableSimpleItemViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SelectableSimpleItemViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * An empty payload list means a full rebind was requested, for example for a new row or a
     * plain notifyItemChanged. A non-empty list carries what
     * SelectableItemDiffCallback.getChangePayload returned, so the holder can update only the
     * changed parts.
     */
    override fun onBindViewHolder(holder: SelectableSimpleItemViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            holder.bind(list[position])
        } else {
            holder.bind(list[position], payloads)
        }
    }

    fun updateData(newList: ArrayList<SelectableItem>) {
        // ArrayList(list) copies the old items, so the callback keeps the old contents even after
        // list is cleared and refilled below.
        val diffCallback = SelectableItemDiffCallback(ArrayList(list), newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        list.clear()
        list.addAll(newList)
        // This must run after list holds the new items, so the insert, remove and change calls it
        // makes agree with getItemCount and onBindViewHolder.
        diffResult.dispatchUpdatesTo(this)
    }
}
