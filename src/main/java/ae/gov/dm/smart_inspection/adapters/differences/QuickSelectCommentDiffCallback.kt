/*
 * Tells DiffUtil how two lists of quick-select comments differ. Rows are matched by id, and a
 * matched row is redrawn only when the two comments are not equal.
 */
package ae.gov.dm.smart_inspection.adapters.differences

import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment

import androidx.recyclerview.widget.DiffUtil

class QuickSelectCommentDiffCallback(private val oldList: List<QuickSelectComment>, private val newList: List<QuickSelectComment>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // The same id is the same comment, even after its text or order was edited.
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Compares with `==`, which uses QuickSelectComment's equals.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
