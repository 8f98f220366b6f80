/*
 * Shows editable quick-select comments in a RecyclerView, keeping its own rebuilt entries.
 * updateData diffs the current list against the incoming one and then replaces the list via
 * setItems. It dispatches the diff last, so only the rows that changed are notified.
 */
package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.adapters.differences.QuickSelectCommentDiffCallback
import ae.gov.dm.smart_inspection.adapters.viewholders.QuickCommentsEditViewHolder
import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class QuickCommentsEditAdapter(val activityContext : Activity) : RecyclerView.Adapter<QuickCommentsEditViewHolder>() {

    var list : MutableList<QuickSelectComment> = mutableListOf<QuickSelectComment>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickCommentsEditViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        return QuickCommentsEditViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int = list.count()

    override fun onBindViewHolder(holder: QuickCommentsEditViewHolder, position: Int) {
        holder.bind(list[position], activityContext)
    }

    /**
     * Each entry is rebuilt as a new QuickSelectComment from the given one, and null yields an
     * empty list. This method does not notify the adapter, so callers other than updateData must
     * refresh the view themselves.
     */
    fun setItems(listToCopy: ArrayList<QuickSelectComment>?) {
        list = if(listToCopy == null) {
            mutableListOf<QuickSelectComment>()
        } else {
            ArrayList<QuickSelectComment>(listToCopy.map{
                QuickSelectComment(it)
            })
        }
    }

    fun updateData(newList : ArrayList<QuickSelectComment>) {

        val diffResult = DiffUtil
            .calculateDiff(
                QuickSelectCommentDiffCallback(
                    oldList = ArrayList<QuickSelectComment>(list),
                    newList = newList
                )
            )

        setItems(newList)

        diffResult.dispatchUpdatesTo(this)
    }
}
