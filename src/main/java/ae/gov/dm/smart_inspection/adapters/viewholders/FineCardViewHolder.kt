/*
 * Fills one fine card in a RecyclerView with the fine's id, entry date, name and status, and opens
 * the fine's details screen on tap. The status text comes from the optional status entry, or from
 * the raw status number when none is given.
 */
package ae.gov.dm.smart_inspection.adapters.viewholders

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.activities.FineDetailsActivity
import ae.gov.dm.smart_inspection.models.fines.FineObject
import ae.gov.dm.smart_inspection.models.fines.FineStatus
import ae.gov.dm.smart_inspection.utils.DateUtils
import ae.gov.dm.smart_inspection.utils.InteractionUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class FineCardViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_entry_fine_object, parent, false)) {

    // The card wrapper.
    private val card: ViewGroup

    init {
        card = itemView.findViewById(R.id.card)
    }

    /**
     * Each call sets all four texts and replaces the click listener, so a recycled holder keeps
     * nothing from the fine it showed before.
     */
    fun bind(context: Context, item: FineObject, statusItem: FineStatus?) {
        card.findViewById<TextView>(R.id.fine_id).text = item.id.trim()
        card.findViewById<TextView>(R.id.fine_date).text = DateUtils.formatDateForInspection(item.dataEntryDate).trim()
        card.findViewById<TextView>(R.id.fine_name).text = item.fineName.trim()

        if (statusItem == null)
            // For example, a statusID of 3 with no status entry shows "3".
            card.findViewById<TextView>(R.id.fine_status).text = item.statusID.toString()
        else
            card.findViewById<TextView>(R.id.fine_status).text = statusItem.nameEn

        // Add haptics to the card.
        InteractionUtils.addHapticsToView(card.context, card)

        // The listener holds the item and status from this call, so the details screen gets the
        // same, possibly null, status.
        card.setOnClickListener { context.startActivity(FineDetailsActivity.createIntent(context, item, statusItem)) }
    }
}
