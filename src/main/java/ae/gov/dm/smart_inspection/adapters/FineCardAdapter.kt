/*
 * Shows fines as cards, pairing each fine at bind time with the status whose id equals its
 * statusID. Fines and statuses are loaded separately, and each load redraws every row, so the two
 * can arrive in either order.
 */
package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.adapters.viewholders.FineCardViewHolder
import ae.gov.dm.smart_inspection.models.fines.FineObject
import ae.gov.dm.smart_inspection.models.fines.FineStatus

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class FineCardAdapter(
    val activityContext: Activity
) : RecyclerView.Adapter<FineCardViewHolder>() {

    /**
     * Public and mutable: changes made directly, rather than through updateData, are not announced
     * to the RecyclerView.
     */
    var list: MutableList<FineObject> = mutableListOf()
    var statusList: MutableList<FineStatus> = mutableListOf()
    var showSelection = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FineCardViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return FineCardViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: FineCardViewHolder, position: Int) {
        val fine = list[position]
        // Linear lookup on each bind. A fine whose statusID has no loaded status gets null, so it
        // shows no status until setFineStatusList triggers a rebind.
        val status = statusList.find { it.id == fine.statusID }

        holder.bind(
            activityContext,
            fine,
            status
        )
    }

    fun setFineStatusList(fineStatusList: List<FineStatus>) {
        statusList.clear()
        statusList.addAll(fineStatusList)
        notifyDataSetChanged()
    }

    fun updateData(newList: List<FineObject>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }
}
