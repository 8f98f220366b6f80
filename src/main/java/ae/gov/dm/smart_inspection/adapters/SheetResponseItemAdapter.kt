/*
 * Shows the responses to a question. Each row gets the same optional selection listener when it is
 * bound. updateData replaces all items and redraws the whole list, with no diffing and no item
 * animations.
 */
package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.adapters.viewholders.SheetResponseItemViewHolder
import ae.gov.dm.smart_inspection.fragments.QuestionSheetDialogFragment
import ae.gov.dm.smart_inspection.models.custom.SingleResponse

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class SheetResponseItemAdapter(val activityContext: Activity) : RecyclerView.Adapter<SheetResponseItemViewHolder>() {

    var list: MutableList<SingleResponse> = mutableListOf()
    /**
     * This may be null; it is passed to each holder unchanged. Rows bound before it is set keep
     * whatever value they got at bind time until they are bound again.
     */
    var responseSelectedListener: QuestionSheetDialogFragment.OnSelectedResponseListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SheetResponseItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SheetResponseItemViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SheetResponseItemViewHolder, position: Int) {
        holder.bind(list[position], responseSelectedListener)
    }

    fun updateData(newList: ArrayList<SingleResponse>) {
        list.clear()
        list.addAll(newList)
        // A full refresh is used because no diff callback is used for responses. Every visible row
        // is rebound, even if its data did not change.
        notifyDataSetChanged()
    }
}
