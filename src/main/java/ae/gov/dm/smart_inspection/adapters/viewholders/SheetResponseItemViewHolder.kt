/*
 * Renders one response option as a button in a flexbox-arranged sheet list. bind stores the
 * response, wires the button to hand that response to the optional listener, and sets the button
 * text. When the row's layout params come from FlexboxLayoutManager, the item asks for 45% of the
 * line width and is centered across the line, leaving room for two options per line.
 */
package ae.gov.dm.smart_inspection.adapters.viewholders

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.fragments.QuestionSheetDialogFragment
import ae.gov.dm.smart_inspection.models.custom.SingleResponse
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignSelf
import com.google.android.flexbox.FlexboxLayoutManager

class SheetResponseItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_entry_single_response_button, parent, false)) {

    private val rootView: View = itemView.findViewById(R.id.item)
    private lateinit var item: SingleResponse

    fun bind(item: SingleResponse, responseListener: QuestionSheetDialogFragment.OnSelectedResponseListener?) {
        this.setCurrentItem(item)
        this.setListeners(responseListener)
        this.setUI()
    }

    private fun setCurrentItem(item: SingleResponse) {
        this.item = item
    }

    private fun setListeners(responseListener: QuestionSheetDialogFragment.OnSelectedResponseListener?) {
        rootView.findViewById<AppCompatButton>(R.id.action_button).setOnClickListener {
            // With a null listener a tap does nothing.
            responseListener?.onSelectedResponse(item)
        }
    }

    private fun setUI() {
        this.setTitle()
        val layoutParams = rootView.layoutParams
        // Under any other layout manager the params are left untouched.
        if (layoutParams is FlexboxLayoutManager.LayoutParams) {
            // Two items take 2 × 45% = 90% of a line; a third would need 135%, so it wraps.
            layoutParams.flexBasisPercent =  0.45F
            layoutParams.alignSelf = AlignSelf.CENTER
        }
    }

    private fun setTitle() {
        rootView.findViewById<AppCompatButton>(R.id.action_button).text = item.response.trim()
    }
}
