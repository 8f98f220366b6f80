/*
 * Shows one quick comment in an editable list. bind stores the item, then attaches listeners, then
 * writes the comment text into the title. Tapping the row posts OnEditQuickComment and tapping the
 * delete button posts OnDeleteQuickComment on the application event bus, both carrying the stored
 * item.
 */
package ae.gov.dm.smart_inspection.adapters.viewholders

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.events.OnDeleteQuickComment
import ae.gov.dm.smart_inspection.events.OnEditQuickComment
import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class QuickCommentsEditViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_entry_quick_comment_in_edit, parent, false)) {

    private val rootView: View = itemView.findViewById(R.id.item)
    /**
     * Set by bind; the click listeners read it when tapped, so a recycled holder reports whichever
     * item it was bound to last.
     */
    private lateinit var item: QuickSelectComment

    fun bind(item: QuickSelectComment, context: Activity) {
        // Must run before setUI, which reads item; reading it before the first assignment throws
        // UninitializedPropertyAccessException.
        this.setCurrentItem(item)
        this.setListeners()
        this.setUI()
    }

    private fun setCurrentItem(item: QuickSelectComment) {
        this.item = item
    }

    private fun setListeners() {
        rootView.setOnClickListener {
            SmartInspectionApplication.getInstance().getEventBus().post(OnEditQuickComment(item))
        }
        rootView.findViewById<ImageView>(R.id.delete_button).setOnClickListener {
            SmartInspectionApplication.getInstance().getEventBus().post(OnDeleteQuickComment(item))
        }
    }


    private fun setUI() {
        val title = rootView.findViewById<TextView>(R.id.title)
        title.text = item.comment
    }
}
