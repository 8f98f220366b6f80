package ae.gov.dm.smart_inspection.adapters.viewholders

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckList
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

/**
 * Shows one checklist's name and how many of its items are completed, as text and as a progress
 * bar.
 */
@Suppress("PrivatePropertyName")
class ChecklistPreviewInfoViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_checklist_preview_info, parent, false)) {
    /**
     * Set by bind(); reading it before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var item: CheckList
    private val itemRoot: ViewGroup

    init {
        itemRoot = itemView.findViewById(R.id.item_root)
    }

    /**
     * The item must be stored before setUI runs, because every setter reads it.
     */
    fun bind(context: Activity, item: CheckList) {
        // Set the current item.
        setCurrentItem(item)

        setUI(context)
    }

    private fun setCurrentItem(item: CheckList) {
        this.item = item
    }


    /**
     * With 5 checklist items and 3 completed, the text gets 3 and 5, and the bar gets max 5 and
     * progress 3. An empty list gives max 0 and progress 0.
     */
    private fun setUI(context: Activity) {
        // Set checklist name.
        setCheckListName()

        // Update progress.
        setCheckListProgress(context)
    }

    /**
     * Set the title of the checklist.
     */
    private fun setCheckListName() {
        itemRoot.findViewById<TextView>(R.id.checklist_name).text = item.checkListName
    }

    /**
     * Sets the completed amount text along with the progress bar depending on how many items are checked/unchecked.
     * @param context   In case we need to access the activity.
     */
    private fun setCheckListProgress(context: Activity) {
        // Find full amount of items.
        val fullItems = item.checklistItems.size

        // Find completed amount.
        val completedItems = item.checklistItems.filter { checklistItem -> checklistItem.isItemCompleted() }.size

        // Set the text to show how many items are completed.
        itemRoot.findViewById<TextView>(R.id.completed_amount_text).text = context.getString(R.string.x_of_y, completedItems, fullItems)

        // Update progress bar.
        setCheckListProgressBar(fullItems, completedItems)
    }

    /**
     * Works on the progress bar to show the visual completed amount.
     * @param fullItems         Max amount.
     * @param completedItems    Completed amount.
     */
    private fun setCheckListProgressBar(fullItems: Int, completedItems: Int) {
        // Set the full amount.
        itemRoot.findViewById<MaterialProgressBar>(R.id.progress_bar).max = fullItems
        // Set the completed amount.
        itemRoot.findViewById<MaterialProgressBar>(R.id.progress_bar).progress = completedItems
    }

}
