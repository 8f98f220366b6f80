/*
 * Lists checklists as preview cards, binding each CheckList together with the activity. Data is
 * replaced wholesale through updateData, which redraws every row.
 */
package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.adapters.viewholders.ChecklistPreviewInfoViewHolder
import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckList

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ChecklistPreviewInfoAdapter(val activityContext: Activity,
                                  var list: ArrayList<CheckList>)
    : RecyclerView.Adapter<ChecklistPreviewInfoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChecklistPreviewInfoViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return ChecklistPreviewInfoViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int = this.list.size

    override fun onBindViewHolder(holder: ChecklistPreviewInfoViewHolder, position: Int) {
        this.onBindViewHolder(holder, position, ArrayList())
    }

    /**
     * Payloads are ignored, so any partial update rebinds the whole card.
     */
    override fun onBindViewHolder(holder: ChecklistPreviewInfoViewHolder, position: Int, payloads: MutableList<Any>) {
        val checkList = this.list[position]
        holder.bind(activityContext, checkList)
    }


    /**
     * Clears before copying, so data must be a different list object than list; passing list
     * itself would leave the adapter empty.
     */
    fun updateData(data: ArrayList<CheckList>) {
        this.list.clear()
        this.list.addAll(data)
        this.notifyDataSetChanged()
    }

}
