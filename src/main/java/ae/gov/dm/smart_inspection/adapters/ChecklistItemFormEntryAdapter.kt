/*
 * Shows a checklist's items in a RecyclerView and narrows them by sub-category, completion state
 * and search text. The full data stays in list, while rows, counts and stable ids come from a
 * separate filteredList. Filtering runs either synchronously through runSetupFilter or through
 * updatedFilters, which serialises the settings to JSON for the Android Filter, whose
 * publishResults diffs the old and new rows and dispatches the change. Both paths apply the same
 * three steps in the same order: categories, then completion, then search terms. Single-item edits
 * go through updatedChecklistItem, which writes the new item into both lists.
 */
package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.adapters.differences.ChecklistItemDiffCallback
import ae.gov.dm.smart_inspection.adapters.viewholders.ChecklistItemFormEntryViewHolder
import ae.gov.dm.smart_inspection.events.OnPostChecklistFilterResults
import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckListItem
import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

class ChecklistItemFormEntryAdapter(
    val activityContext: Activity,
    private val checkListId: Int,
    private var readOnly: Boolean = true,
    var list: ArrayList<CheckListItem>,
    listOfCategories: ArrayList<String>,
    filtered: ArrayList<CheckListItem>? = null
    )
    : RecyclerView.Adapter<ChecklistItemFormEntryViewHolder>(), Filterable {

    interface OnChecklistUpdatedListener {
        fun onChecklistUpdated()
    }

    private var checklistUpdatedListener: OnChecklistUpdatedListener? = null
    private val filteredList: ArrayList<CheckListItem> = if (filtered == null) ArrayList() else ArrayList(filtered)
    private val mFilter = ChecklistItemFilter()
    private var selectedCategories: ArrayList<String> = ArrayList()
    /**
     * Only runSetupFilter writes this; the asynchronous updatedFilters path leaves it unchanged.
     */
    var completedFilter: ToDoValues = ToDoValues.ALL
    /**
     * Also written by searchForTerm, so it holds the last term searched by either filtering path.
     */
    private var searchTerm: String = ""

    init {
        // getItemId uses checkListItemId, so ids must be unique within filteredList for stable ids
        // to hold.
        setHasStableIds(true)

        // An absent filtered list means no filter yet, so every item from list is shown; a
        // filtered list that is given but empty is treated the same way.
        if (filteredList.isEmpty()) {
            this.filteredList.addAll(this.list)
        }

        this.selectedCategories = ArrayList(listOfCategories)
    }

    /**
     * Counts the unfiltered list, unlike getItemCount, which counts only visible rows.
     */
    fun getAllItemsCount(): Int = this.list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChecklistItemFormEntryViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return ChecklistItemFormEntryViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int = this.filteredList.size

    override fun onBindViewHolder(holder: ChecklistItemFormEntryViewHolder, position: Int) {
        this.onBindViewHolder(holder, position, ArrayList())
    }

    /**
     * Payloads reach the holder, so partial updates sent by updatedChecklistItem can refresh only
     * what changed.
     */
    override fun onBindViewHolder(holder: ChecklistItemFormEntryViewHolder, position: Int, payloads: MutableList<Any>) {
        val item: CheckListItem = filteredList[position]
        holder.bind(activityContext, checkListId, item, payloads, readOnly)
    }

    /**
     * Replaces every entry with the same checkListItemId in both lists. Only rows found in
     * filteredList are notified, with a payload built from the old and new item, so an item hidden
     * by the filter is updated silently.
     */
    fun updatedChecklistItem(item: CheckListItem) {
        for (i in 0 until list.size) {
            if (list[i].checkListItemId == item.checkListItemId) {
                list[i] = item
            }
        }

        for (k in 0 until filteredList.size) {
            if (filteredList[k].checkListItemId == item.checkListItemId) {
                val oldItem = filteredList[k]
                filteredList[k] = item
                this.notifyItemChanged(k, CheckListItem.getChangePayload(oldItem, filteredList[k]))
            }
        }

    }


    override fun getItemId(position: Int): Long = this.filteredList[position].checkListItemId.toLong()

    override fun getFilter(): Filter = mFilter

    fun runSetupFilter(searchTerm: String, listOfCategories: ArrayList<String>, completed: ToDoValues) {
        this.searchTerm = searchTerm
        this.selectedCategories = ArrayList(listOfCategories)
        completedFilter = completed
        this.filteredList.clear()
        // Same order as performFiltering. The result goes straight into filteredList, and no
        // notify call is made here, so rows refresh only when something else triggers it.
        this.filteredList.addAll(mFilter.searchForTerm(mFilter.filterCompleted(mFilter.filterCategories(this.list, listOfCategories), completed), searchTerm))
    }

    /**
     * Null arguments fall back: search to empty, categories to the current selectedCategories,
     * completion to ALL. The default for categories, however, is an empty list, and
     * filterCategories keeps nothing for an empty choice, so calling updatedFilters() with no
     * arguments hides every item.
     */
    fun updatedFilters(searchTerm: String? = "", listOfCategories: ArrayList<String>? = ArrayList(), completed: ToDoValues? = ToDoValues.ALL) {
        if (listOfCategories != null) {
            this.selectedCategories.clear()
            this.selectedCategories.addAll(listOfCategories)
        }
        // The filter constraint carries all filter settings as JSON
        val model = FilterModel(searchTerm ?: "", listOfCategories ?: this.selectedCategories, completed
                ?: ToDoValues.ALL)
        val filterJson: String = Gson().toJson(model)
        // Filter.filter runs performFiltering on a worker thread and publishResults on the main
        // thread.
        mFilter.filter(filterJson)
    }

    /**
     * Counts over the full list, so items hidden by the filter are included.
     */
    fun getCompletedItemsCount(): Int {
        var completedCount = 0
        for (item in this.list) {
            if (item.isItemCompleted()) completedCount += 1
        }

        return completedCount
    }

    fun setOnChecklistUpdatedListener(listener: OnChecklistUpdatedListener) {
        this.checklistUpdatedListener = listener
    }

    private inner class ChecklistItemFilter : Filter() {

        /**
         * One FilterResults instance is reused by every run and overwritten each time.
         */
        private val filterResults = FilterResults()

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val gson = Gson()
            if (constraint == null)
                // updatedFilters always passes a JSON string, so a null constraint is rejected
                // outright.
                throw NullPointerException()

            val model: FilterModel = gson.fromJson(constraint.toString(), FilterModel::class.java)
            var filteredList: ArrayList<CheckListItem> = filterCategories(list, model.listOfCategories)
            filteredList = filterCompleted(filteredList, model.completed)
            filteredList = searchForTerm(filteredList, model.searchTerm)

            filterResults.values = filteredList
            filterResults.count = filteredList.size
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            val newFilteredList: ArrayList<CheckListItem> = results?.values as ArrayList<CheckListItem>
            // The diff must be computed before filteredList is cleared, because the callback
            // receives that same list object as its old data. Dispatching after the swap makes the
            // adapter report the new counts.
            val diffResult = DiffUtil.calculateDiff(ChecklistItemDiffCallback(filteredList, newFilteredList))
            filteredList.clear()
            filteredList.addAll(newFilteredList)
            diffResult.dispatchUpdatesTo(this@ChecklistItemFormEntryAdapter)
            // Posts the visible row count after the update, for example 4 when 4 of 10 items pass.
            SmartInspectionApplication.getInstance().eventBus.post(OnPostChecklistFilterResults(itemCount))
        }

        fun filterCompleted(itemsList: ArrayList<CheckListItem>, completed: ToDoValues): ArrayList<CheckListItem> {
            val filteredList: ArrayList<CheckListItem> = ArrayList()
            for (item in itemsList) {
                when (completed) {
                    ToDoValues.ALL -> filteredList.add(item)
                    ToDoValues.COMPLETED -> {
                        if (item.isItemCompleted())
                            filteredList.add(item)
                    }
                    ToDoValues.NOT_COMPLETED -> {
                        if (!item.isItemCompleted())
                            filteredList.add(item)
                    }
                }
            }
            return filteredList
        }

        /**
         * Keeps items whose subCategory equals any chosen category. The contains check stops a
         * repeated category, such as ["A", "A"], from adding an item twice. An empty choice
         * returns an empty list.
         */
        fun filterCategories(itemsList: ArrayList<CheckListItem>, chosenCategories: ArrayList<String>): ArrayList<CheckListItem> {
            val filteredList: ArrayList<CheckListItem> = ArrayList()
            for (item in itemsList) {
                for (chosenCategory: String in chosenCategories) {
                    if (item.subCategory == chosenCategory && !filteredList.contains(item))
                        filteredList.add(item)
                }
            }
            return filteredList
        }

        fun searchForTerm(itemsList: ArrayList<CheckListItem>, searchTerm: String): ArrayList<CheckListItem> {
            // Side effect: records the term on the adapter, even when called from the worker
            // thread.
            this@ChecklistItemFormEntryAdapter.searchTerm = searchTerm
            val filteredList = ArrayList<CheckListItem>()
            if (searchTerm.isEmpty()) {
                filteredList.addAll(itemsList)
            } else {
                // An item is kept if any single term matches it, and it is added only once however
                // many terms match.
                val terms = CommonMethods.splitString(searchTerm)
                for (item in itemsList) {
                    for (term in terms) {
                        val valid = item.isSearchValid(term)
                        if (valid && !filteredList.contains(item)) {
                            filteredList.add(item)
                        }
                    }
                }
            }
            return filteredList
        }
    }

    /**
     * Gson serialises this class in updatedFilters and restores it in performFiltering, so the
     * constraint string only has meaning to this filter.
     */
    private class FilterModel(val searchTerm: String,
                              val listOfCategories: ArrayList<String>,
                              val completed: ToDoValues
    )
}
