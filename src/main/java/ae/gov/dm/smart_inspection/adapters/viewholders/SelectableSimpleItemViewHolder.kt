/*
 * Renders a selectable row with a title, an optional description and a checkbox, and supports
 * partial rebinds. A bind without payloads refreshes every part. With payloads, setUI reads the
 * first payload as a list of field keys and updates only the matching parts. Tapping the row or
 * the checkbox posts OnSelectedItem with the bound item on the event bus.
 */
package ae.gov.dm.smart_inspection.adapters.viewholders

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.events.OnSelectedItem
import ae.gov.dm.smart_inspection.models.custom.SelectableItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

class SelectableSimpleItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_entry_simple_selectable_item, parent, false)) {

    private val rootView: View = itemView.findViewById(R.id.item)
    private lateinit var item: SelectableItem

    fun bind(item: SelectableItem) {
        // An empty payload list selects the full refresh branch in setUI.
        this.bind(item, ArrayList())
    }

    fun bind(item: SelectableItem, payloads: MutableList<Any>) {
        this.setCurrentItem(item)
        this.setListeners()
        this.setUI(payloads)
    }

    private fun setCurrentItem(item: SelectableItem) {
        this.item = item
    }

    private fun setListeners() {
        rootView.setOnClickListener {
            SmartInspectionApplication.getInstance().getEventBus().post(OnSelectedItem(item))
        }
        // Posts the same event as a row tap, so receivers on the bus cannot tell which of the two
        // was touched.
        rootView.findViewById<AppCompatCheckBox>(R.id.check).setOnClickListener {
            SmartInspectionApplication.getInstance().getEventBus().post(OnSelectedItem(item))
        }
    }

    // A non-empty payload carries the list of changed field names to refresh
    private fun setUI(payloads: List<Any>) {
        if (payloads.isEmpty()) {
            this.setTitle()
            this.setDescription()
            this.setCheck()
            setShowCheck()
        } else {
            // Only the first payload is read, and keys other than the four constants are skipped;
            // for example, a payload holding just PAYLOAD_CHECK updates only the checkbox state.
            for (payload in payloads[0] as ArrayList<*>) {
                if (payload == SelectableItem.PAYLOAD_TITLE) {
                    this.setTitle()
                } else if (payload == SelectableItem.PAYLOAD_DESCRIPTION) {
                    this.setDescription()
                } else if (payload == SelectableItem.PAYLOAD_CHECK) {
                    this.setCheck()
                } else if (payload == SelectableItem.PAYLOAD_SHOW_SELECTION) {
                    this.setShowCheck()
                }
            }
        }
    }

    private fun setTitle() {
        rootView.findViewById<TextView>(R.id.title).text = item.title.trim()
    }

    private fun setDescription() {
        rootView.findViewById<TextView>(R.id.description).text = item.description.trim()
        // Decided on the trimmed text, so a description of only spaces hides the view.
        rootView.findViewById<TextView>(R.id.description).visibility =
            if (item.description.trim().isEmpty()) View.GONE else View.VISIBLE
    }

    private fun setCheck() {
        // Shows the item's stored selection on each bind or check payload.
        rootView.findViewById<AppCompatCheckBox>(R.id.check).isChecked = item.selected
    }

    private fun setShowCheck() {
        rootView.findViewById<AppCompatCheckBox>(R.id.check).visibility =
            if (item.showSelection) View.VISIBLE else View.GONE
    }
}
