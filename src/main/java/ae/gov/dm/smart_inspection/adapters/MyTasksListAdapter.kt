/*
 * Keeps a snapshot of the tasks that loadTasks returns and binds each task to a
 * MyTaskItemViewHolder. The snapshot is taken at construction and replaced only by updateData,
 * which diffs the old and new snapshots.
 */
package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.adapters.differences.MyTaskDiffCallback
import ae.gov.dm.smart_inspection.adapters.viewholders.MyTaskItemViewHolder
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the logged-in user's active tasks, read from [InspectionTasksCache] (or the tasks [loadTasks] gives).
 */
open class MyTasksListAdapter(
    private val activityContext: Activity,
    private val loadTasks: () -> List<InspectionTask> = { InspectionTasksCache.getInstance().getActiveTasks(activityContext) }
) : RecyclerView.Adapter<MyTaskItemViewHolder>() {

    // A copy, so later changes to the cache do not change the rows until updateData runs.
    private var list: List<InspectionTask> = ArrayList(loadTasks())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyTaskItemViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return MyTaskItemViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: MyTaskItemViewHolder, position: Int) {
        holder.bind(list[position], activityContext)
    }

    /**
     * Reloads the tasks from the cache and dispatches only the rows that changed.
     */
    fun updateData() {
        val newList = ArrayList(loadTasks())
        val diffResult = DiffUtil.calculateDiff(MyTaskDiffCallback(list, newList))
        // The list is replaced before the updates are dispatched, so the item count already
        // matches the new list when RecyclerView asks for it.
        list = newList
        diffResult.dispatchUpdatesTo(this)
    }
}
