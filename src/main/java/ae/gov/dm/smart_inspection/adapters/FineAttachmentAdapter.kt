/*
 * Shows fine attachments and, when allowAdd is true, one extra trailing slot that the holder binds
 * as an add control. New data and status changes both trigger a full rebind.
 */
package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.adapters.viewholders.FineAttachmentViewHolder
import ae.gov.dm.smart_inspection.models.attachments.FineAttachment

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class FineAttachmentAdapter(private val activityContext: Activity,
                            var allowAdd: Boolean)
    : RecyclerView.Adapter<FineAttachmentViewHolder>() {

    var list: MutableList<FineAttachment> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FineAttachmentViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return FineAttachmentViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        // Example: with 2 attachments and allowAdd true there are 3 rows, and position 2 is the
        // add slot.
        return if (allowAdd) list.size + 1 else list.size
    }

    override fun onBindViewHolder(holder: FineAttachmentViewHolder, position: Int) {
        // position + 1 == itemCount picks the last row, which is the add slot only when allowAdd
        // is true; otherwise every position maps into list.
        if (allowAdd && position + 1 == itemCount) {
            holder.bind(true)
        } else {
            holder.bind(activityContext, list[position], position, false)
        }
    }

    fun updateList(newList: ArrayList<FineAttachment>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row, which is needed after allowAdd changes, because that alters itemCount.
     */
    fun checkItemsStatus() {
        notifyDataSetChanged()
    }
}
