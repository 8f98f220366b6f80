/*
 * Holds a suggested visiting order for active inspection tasks and shows it in a RecyclerView.
 * updateData reads the task cache and can narrow it to today's schedule. When asked, it hands the
 * tasks and the last known location to a background calculator. Its listener diffs the result into
 * list and posts loading, empty, done or error status events on the application event bus.
 * Location updates refresh the visible rows in place through their holders, without rebinding.
 */
package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.adapters.differences.MyTaskDiffCallback
import ae.gov.dm.smart_inspection.adapters.viewholders.PathSuggestionViewHolder
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache
import ae.gov.dm.smart_inspection.cache.MyLocationCache
import ae.gov.dm.smart_inspection.events.OnPathSuggestionStatusUpdate
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.DateUtils
import ae.gov.dm.smart_inspection.utils.routeplanning.PathSuggestionCalculatorAsyncTask
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class PathSuggestionAdapter(
    private val activityContext : Activity
) : RecyclerView.Adapter<PathSuggestionViewHolder>() {

    var list : MutableList<InspectionTask> = mutableListOf()

    /**
     * The displayed list changes only in the calculator's completion callback, which is set up
     * only when calculateSuggestedPath is true; both flags default to false.
     */
    fun updateData(onlyToday : Boolean = false, calculateSuggestedPath : Boolean = false) {
        // Get Days For Path Calculation
        val days = AppPreferences.getInstance(activityContext).daysForPathCalculation
        // A null cache result becomes an empty list and null entries are dropped, so the filter
        // and the calculator only ever see non-null tasks.
        val inspectionTasks = InspectionTasksCache.getInstance().getActiveTasksWithLocationWithinDays(activityContext, days).orEmpty().filterNotNull()
        // With onlyToday false every task passes; with it true only tasks whose scheduleDate falls
        // on the current day remain.
        val filtered = ArrayList(inspectionTasks.filter {
            if(onlyToday) {
                DateUtils.isSameDayAsNow(it.scheduleDate)
            } else {
                true
            }
        })

        if(calculateSuggestedPath) {
            val asyncTask = PathSuggestionCalculatorAsyncTask()
            // The location is read once here, so the calculation uses the position at call time
            // rather than any later update.
            val latestLocationPoint = MyLocationCache.getInstance().latestLocation
            asyncTask.setup(object : PathSuggestionCalculatorAsyncTask.PathSuggestionListener {
                override fun onPreStart() {
                    SmartInspectionApplication.getInstance().eventBus.post(OnPathSuggestionStatusUpdate(OnPathSuggestionStatusUpdate.STATUS_LOADING))
                }

                // Posted status: loading when started, empty on success with an empty path, done on
                // success with a path, and error on failure.
                override fun onComplete(success: Boolean, pathList: List<InspectionTask>) {
                    val status = if(success) {
                        if(pathList.isEmpty()) {
                            OnPathSuggestionStatusUpdate.STATUS_EMPTY
                        } else {
                            OnPathSuggestionStatusUpdate.STATUS_DONE
                        }
                    } else {
                        OnPathSuggestionStatusUpdate.STATUS_ERROR
                    }

                    // The list is updated before the status event is posted, so code reacting to
                    // the status already sees the new rows.
                    this@PathSuggestionAdapter.updateSuggestedPath(pathList)

                    SmartInspectionApplication.getInstance().eventBus.post(OnPathSuggestionStatusUpdate(status))
                }
            }, filtered, latestLocationPoint).execute()
        }
    }

    // Update with new path suggestion
    private fun updateSuggestedPath(newList : List<InspectionTask>) {
        // The diff is computed against the old list before it is replaced, then dispatched, so
        // RecyclerView receives item-level insert, remove and move notifications instead of a full
        // refresh.
        val diffResult = DiffUtil.calculateDiff(MyTaskDiffCallback(this.list, newList))
        this.list = newList.toMutableList()
        diffResult.dispatchUpdatesTo(this)
    }

    fun receivedLocationUpdate(recycler : RecyclerView, firstPos : Int, lastPos : Int) {
        // The range is inclusive at both ends. A position with no bound holder makes the cast of
        // null throw, and so does an index outside list; both are caught, so the remaining rows
        // still update.
        for(idx in firstPos..lastPos) {
            try {
                (recycler.findViewHolderForAdapterPosition(idx) as PathSuggestionViewHolder)
                    .updateLocation(activityContext, InspectionTask.latLng(this.list[idx]))
            } catch (e : Exception) {
                // Holder not available for this position; skip it
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PathSuggestionViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        return PathSuggestionViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int = list.count()

    override fun onBindViewHolder(holder: PathSuggestionViewHolder, position: Int) {
        holder.bind(list[position], activityContext)
    }

    /**
     * With no payloads the base call falls through to the two-argument bind; with payloads the row
     * is fully rebound as well, so payload contents are not inspected.
     */
    override fun onBindViewHolder(holder: PathSuggestionViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Bind payloads here
            holder.bind(list[position], activityContext)
        }
    }
}
