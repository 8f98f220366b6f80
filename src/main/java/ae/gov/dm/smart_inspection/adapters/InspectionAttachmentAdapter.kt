/*
 * Shows an inspection's attachments in a RecyclerView, optionally followed by one extra trailing
 * cell. The item count and the binding must agree: when allowAdd is true, the last position maps
 * to no list entry and is bound through the two-argument bind, while every other position indexes
 * list directly.
 */
package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.adapters.viewholders.InspectionAttachmentViewHolder
import ae.gov.dm.smart_inspection.models.attachments.InspectionAttachment
import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class InspectionAttachmentAdapter(
    private val activityContext: Activity,
    private val inspectionID: Int,
    var allowAdd : Boolean
) : RecyclerView.Adapter<InspectionAttachmentViewHolder>() {

    var list : MutableList<InspectionAttachment> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InspectionAttachmentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return InspectionAttachmentViewHolder(inflater, parent)
    }

    /**
     * With allowAdd true and three attachments the count is 4: positions 0 to 2 are attachments
     * and position 3 is the extra cell.
     */
    override fun getItemCount(): Int = if(allowAdd) list.count() + 1 else list.count()

    override fun onBindViewHolder(holder: InspectionAttachmentViewHolder, position: Int) {
        // position + 1 == itemCount selects the last position, and it is tested first so
        // list[position] is never read past its end.
        if (allowAdd && (position + 1) == itemCount) {
            holder.bind(inspectionID, true)
        } else {
            holder.bind(activityContext, inspectionID, list[position], position, false)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(newList : ArrayList<InspectionAttachment>) {
        // The list is cleared and refilled in place rather than reassigned, then every row is
        // rebound.
        list.clear()
        list.addAll(newList)

        notifyDataSetChanged()
    }

    /**
     * Rebinds every visible row without changing the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun checkItemsStatus() {
        notifyDataSetChanged()
    }
}
