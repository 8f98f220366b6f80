/*
 * Shows one inspection checklist in a RecyclerView with a staggered grid, along with a progress
 * bar of completed items and controls to filter by search term, sub-category and completion state.
 * Fields for the checklist, title, read-only flag and filters are restored by
 * loadSavedInstanceState and written back by saveInstanceState, with the checklist carried as Gson
 * JSON. initializeFragmentView builds the adapter from those fields, applies the current filter
 * and wires the buttons. Filter changes travel as OnUpdatedCheckListFilter events on the
 * application event bus. The OnEvent handlers merge them into the fields, push them to the adapter
 * and refresh the icons, progress and empty-list indicator.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.adapters.ChecklistItemFormEntryAdapter
import ae.gov.dm.smart_inspection.adapters.ToDoValues
import ae.gov.dm.smart_inspection.events.OnPostChecklistFilterResults
import ae.gov.dm.smart_inspection.events.OnUpdatedCheckListFilter
import ae.gov.dm.smart_inspection.events.OnUpdatedCheckListItem
import ae.gov.dm.smart_inspection.models.custom.SelectableItem
import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckList
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.gson.Gson

import de.greenrobot.event.Subscribe

import kotlinx.android.synthetic.main.page_inspection_checklist.*

/**
 * Inspection checklist Fragment that is scrollable and also for readOnly purposes.
 * It Displays a given list of categories and items within.
 */

class ChecklistPageFragment : BaseFragment() {

    // Stays null until initializeFragmentView runs with a non-null checklist; every reader checks
    // it for null or runs only from listeners attached after it is set.
    private var adapter: ChecklistItemFormEntryAdapter? = null
    var checklist: CheckList? = null
    var title: String = ""
    // Defaults to true, and loadSavedInstanceState also falls back to true, so a missing key
    // leaves the page read-only; when true, initializeFragmentView expands every item.
    var readOnly = true
    private var layoutManager: StaggeredGridLayoutManager? = null
    // Forced to 1 on phones; on tablets it starts from the stored grid-span preference and the
    // style button toggles it between 1 and getSpanCount(true), which is 2.
    private var selectedSpanCount = 0
    private var firstSetup = true
    // The sub-categories currently shown; isActiveFilter treats it as no filter only when it
    // matches the full list from getListOfCategories.
    private var selectedCategories = ArrayList<String>()
    private var searchTerm = ""
    var completedFilter = ToDoValues.ALL

    companion object {
        const val ARG_READ_ONLY = "readOnly"
        const val ARG_TITLE = "title"
        const val ARG_CHECKLIST = "checklist"
        const val ARG_SEARCH_TERM = "searchTerm"
        const val ARG_SELECTED_CATEGORIES = "selectedCategories"
        const val ARG_COMPLETED_FILTER = "completedFilter"

        /**
         * Helper method to create a new instance of this Fragment.
         *
         * @param bundle The bundle containing all arguments needed for this Fragment.
         *
         * @return ChecklistPageFragment The newly created Fragment.
         */
        fun newInstance(bundle: Bundle): ChecklistPageFragment {
            val fragment = ChecklistPageFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Selects the visibility of the empty-list indicator in setChecklistState.
         */
        enum class ChecklistState {
            STATE_EMPTY, STATE_NOT_EMPTY
        }
    }

    override fun getFragmentLayout(): Int {
        return R.layout.page_inspection_checklist
    }

    override fun getFragmentName(): String {
        return title
    }

    // A null bundle leaves every field at its current value. Apart from readOnly, each key
    // overwrites its field only when present, and the !! asserts that the stored value itself is
    // not null.
    override fun loadSavedInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return

        readOnly = savedInstanceState.getBoolean(ARG_READ_ONLY, true)

        if (savedInstanceState.containsKey(ARG_CHECKLIST)) {
            val gson = Gson()
            val jsonString = savedInstanceState.getString(ARG_CHECKLIST)!!
            checklist = gson.fromJson(jsonString, CheckList::class.java)
        }

        if (savedInstanceState.containsKey(ARG_TITLE)) {
            title = savedInstanceState.getString(ARG_TITLE)!!
        }

        if (savedInstanceState.containsKey(ARG_SEARCH_TERM)) {
            searchTerm = savedInstanceState.getString(ARG_SEARCH_TERM)!!
        }

        if (savedInstanceState.containsKey(ARG_SELECTED_CATEGORIES)) {
            selectedCategories = savedInstanceState.getStringArrayList(ARG_SELECTED_CATEGORIES)!!
        }

        if (savedInstanceState.containsKey(ARG_COMPLETED_FILTER)) {
            val pos = savedInstanceState.getInt(ARG_COMPLETED_FILTER)
            completedFilter = ToDoValues.values()[pos]
        }
    }

    // Writes every key that loadSavedInstanceState reads, so a save followed by a restore gives
    // back the same title, checklist, filters and read-only flag.
    override fun saveInstanceState(outState: Bundle) {
        outState.putBoolean(ARG_READ_ONLY, readOnly)
        outState.putString(ARG_TITLE, title)
        val gson = Gson()
        val json = gson.toJson(checklist)
        outState.putString(ARG_CHECKLIST, json)
        outState.putString(ARG_SEARCH_TERM, searchTerm)
        outState.putInt(ARG_COMPLETED_FILTER, completedFilter.ordinal)

        outState.putStringArrayList(ARG_SELECTED_CATEGORIES, selectedCategories)
    }

    // Resets to no filtering: empty search, every sub-category selected (as a fresh copy) and ALL
    // completion states.
    fun setInitialFilter() {
        searchTerm = ""
        selectedCategories = ArrayList(getListOfCategories())
        completedFilter = ToDoValues.ALL
    }

    override fun initializeFragmentView() {

        // Reset here; updateChecklistProgress later sets it to the completed count.
        progress_bar.progress = 0

        page_header_title.text = title

        val isTablet: Boolean = CommonMethods.isDeviceTablet(activityContext)

        if (isTablet) {
            // if the device is a tablet read user preference
            selectedSpanCount = AppPreferences.getInstance(activityContext).checklistGridSpan
        } else {
            // if device is not tablet force span count 1
            selectedSpanCount = 1
        }

        // On first setup the layoutManager field is still null, so this call only sets the icon;
        // the span count reaches the list through the StaggeredGridLayoutManager constructor
        // further down.
        updateSpanCount()


        // Everything below needs a checklist; with none, only the header title and the span icon
        // are set.
        checklist?.let { currentChecklist ->

            // force all cells to be expanded if READ ONLY mode
            if (readOnly) {
                // Mutates the checklist's own items, so the expanded flag also ends up in the
                // saved JSON.
                for (i in 0 until currentChecklist.checklistItems.size) {
                    currentChecklist.checklistItems[i].expanded = true
                }
            }

            val newAdapter = ChecklistItemFormEntryAdapter(activityContext, currentChecklist.checkListId,
                    readOnly, currentChecklist.checklistItems, getListOfCategories())

            adapter = newAdapter

            // The maximum is read right after construction, before runSetupFilter applies the
            // current filter.
            progress_bar.max = newAdapter.itemCount

            // A copy is passed, so the adapter and this fragment do not hold the same list
            // instance.
            adapter?.runSetupFilter(
                    searchTerm,
                    ArrayList(selectedCategories),
                    completedFilter)

            updateAdapterState()

            newAdapter.setOnChecklistUpdatedListener(object : ChecklistItemFormEntryAdapter.OnChecklistUpdatedListener {
                override fun onChecklistUpdated() {
                    updateChecklistProgress()
                }
            })

            val layoutManager = StaggeredGridLayoutManager(selectedSpanCount, StaggeredGridLayoutManager.VERTICAL)
            this.layoutManager = layoutManager

            page_recycler_view.adapter = newAdapter

            page_recycler_view.layoutManager = layoutManager

            // View.setOnScrollChangeListener needs API 23. The header is marked selected while the
            // list can still scroll up, meaning it is no longer at the top.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                page_recycler_view.setOnScrollChangeListener { _: View?, _: Int, _: Int, _: Int, _: Int ->
                    val header = requireView().findViewById<ConstraintLayout>(R.id.page_header)
                    header.isSelected = page_recycler_view.canScrollVertically(-1)
                }
            }

            // Hides the keyboard while dragging; returning false lets the RecyclerView still
            // receive the touch and scroll.
            page_recycler_view.setOnTouchListener { _: View?, event: MotionEvent? ->
                if (event != null) {
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        CommonMethods.hideKeyboard(activityContext, null)
                    }
                }
                return@setOnTouchListener false
            }

            requireView().findViewById<ImageView>(R.id.checklist_filter_button).setOnClickListener {
                // The sheet receives the total item count, the currently shown count, all
                // categories, the current search and a copy of the selected categories.
                ChecklistFilterSheetDialogFragment
                        .newInstance(checklist!!.checkListId,
                                adapter!!.getAllItemsCount(), adapter!!.itemCount, getListOfCategories(),
                                searchTerm, ArrayList(selectedCategories))
                        .show(childFragmentManager, ChecklistFilterSheetDialogFragment.TAG)
            }

            requireView().findViewById<ImageView>(R.id.checklist_filter_completed_button).setOnClickListener {


                val items = ArrayList<SelectableItem>()

                // The last argument is true only for the option matching completedFilter.
                items.add(SelectableItem("all", getString(R.string.all), "", true, completedFilter == ToDoValues.ALL))

                items.add(SelectableItem("completed", getString(R.string.completed), "", true, completedFilter == ToDoValues.COMPLETED))

                items.add(SelectableItem("todo", getString(R.string.not_completed), "", true, completedFilter == ToDoValues.NOT_COMPLETED))


                SelectSimpleItemBottomSheetDialogFragment.newInstance(
                        "Filter by",
                        true, true,
                        items,
                        -1,
                        null,
                        "",
                        object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
                            override fun onSelectedItem(sheetFragment: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {

                                // Maps the option id back to a filter value; any unknown id
                                // becomes ALL.
                                val newFilter = when (selectedItem.id) {
                                    "completed" -> ToDoValues.COMPLETED
                                    "todo" -> ToDoValues.NOT_COMPLETED
                                    else -> ToDoValues.ALL
                                }

                                completedFilter = newFilter

                                // Search and categories are sent as null, and OnEvent keeps the
                                // current values for null fields, so only the completion filter
                                // changes.
                                SmartInspectionApplication.getInstance().eventBus.post(
                                        OnUpdatedCheckListFilter(checklist!!.checkListId, null, null, newFilter))
                            }
                        }, null
                ).show(childFragmentManager, SelectSimpleItemBottomSheetDialogFragment.TAG)

            }

            requireView().findViewById<AppCompatButton>(R.id.button_clear_filters)
                    .setOnClickListener {
                        // Posts the same reset that setInitialFilter applies, but through the
                        // event, so the adapter and the icons are updated as well.
                        SmartInspectionApplication.getInstance().eventBus
                                .post(OnUpdatedCheckListFilter(checklist!!.checkListId,
                                        "", getListOfCategories(), ToDoValues.ALL))
                    }

            // Hidden when the checklist has no items at all.
            requireView().findViewById<AppCompatButton>(R.id.button_clear_filters)
                    .visibility = if (currentChecklist.checklistItems.size > 0) View.VISIBLE else View.GONE

            updateFilterUI()

            // span style button is only shown on tablets
            requireView().findViewById<ImageView>(R.id.checklist_grid_style_button).visibility = if (isTablet) View.VISIBLE else View.GONE

            requireView().findViewById<ImageView>(R.id.checklist_grid_style_button).setOnClickListener {

                // Switches between one column and getSpanCount. For example, a stored preference
                // of 3 gives 1 on the first press and 2 on the next.
                if (selectedSpanCount <= 1) {
                    selectedSpanCount = getSpanCount(isTablet)
                } else {
                    selectedSpanCount = 1
                }

                // Sets the span on the list's manager, which is the same object as the
                // layoutManager field; updateSpanCount then swaps the icon and rebinds the items.
                requireView().findViewById<RecyclerView>(R.id.page_recycler_view).layoutManager!!.let { manager ->
                    (manager as StaggeredGridLayoutManager).spanCount = selectedSpanCount
                }

                updateSpanCount()
            }

            firstSetup = false
        }
    }

    // The icon shows ic_dashboard while in a single column and ic_view_stream at two or more.
    // Rebinding the whole range makes existing cells re-lay out for the new span.
    private fun updateSpanCount() {
        // update recyclerview span count
        layoutManager?.spanCount = selectedSpanCount

        // update span style icon
        requireView().findViewById<ImageView>(R.id.checklist_grid_style_button).setImageResource(
                if (selectedSpanCount < 2) R.drawable.ic_dashboard else R.drawable.ic_view_stream)

        // rebind all items
        adapter?.notifyItemRangeChanged(0, adapter!!.itemCount)
    }

    override fun initializeFragmentContent() {}

    // Fills the progress bar and the "completed x of y" text once the adapter exists.
    override fun initializeFragmentLazyContent() {

        updateChecklistProgress()
    }

    // A null adapter counts as not empty, so the empty indicator stays hidden until there is an
    // adapter that shows zero items.
    private fun updateAdapterState() {
        setChecklistState(
                if (adapter != null && adapter!!.itemCount == 0) Companion.ChecklistState.STATE_EMPTY
                else Companion.ChecklistState.STATE_NOT_EMPTY)
    }

    private fun setChecklistState(state: Companion.ChecklistState) {
        requireView().findViewById<ConstraintLayout>(R.id.indicator_empty_list_container).visibility =
                when (state) {
                    Companion.ChecklistState.STATE_EMPTY -> View.VISIBLE
                    Companion.ChecklistState.STATE_NOT_EMPTY -> View.GONE
                }
    }

    // Both counts come from the adapter; the text is built from the completed_x_of_y string with
    // completed first and total second.
    private fun updateChecklistProgress() {
        if (adapter == null) return

        val allFormItems = adapter!!.getAllItemsCount()
        val completedFormItems = adapter!!.getCompletedItemsCount()
        // Updated the completed and total form item counts.
        progress_bar.progress = completedFormItems
        requireView().findViewById<TextView>(R.id.completed_amount_text)
                .text = activityContext.getString(R.string.completed_x_of_y, completedFormItems, allFormItems)
    }

    private fun getSpanCount(isTablet: Boolean): Int {
        return if (isTablet) 2 else 1
    }

    override fun hasMenu(): Boolean {
        return false
    }

    override fun onScrollToTop() {

    }

    // Keeps the order of first appearance and skips repeats. For example, items with
    // sub-categories A, B, A, C give [A, B, C].
    private fun getListOfCategories(): ArrayList<String> {
        // return the distinct sub categories of the checklist items.
        val listOfCategories = ArrayList<String>()

        if (checklist == null) return listOfCategories

        // Looping through each item and getting its category.
        for (i in 0 until checklist!!.checklistItems.size) {
            val category = checklist!!.checklistItems[i].subCategory

            if (!listOfCategories.contains(category)) {
                listOfCategories.add(category)
            }
        }

        return listOfCategories
    }

    // The category filter counts as inactive only when the selection has the same size as the full
    // list and every selected entry is in it. With full [A, B, C], a selection of [A, B] differs
    // in size, so the filter is active. The completion filter is not considered here, because it
    // has its own icon.
    private fun isActiveFilter(): Boolean {
        val listOfCategories = getListOfCategories()

        var displayCategoryFilter = selectedCategories.size == listOfCategories.size
        if (displayCategoryFilter) {
            for (category in selectedCategories) {
                if (!listOfCategories.contains(category)) {
                    displayCategoryFilter = false
                }
            }
        }

        return !(searchTerm.isEmpty() && displayCategoryFilter)
    }

    // The filter button is activated while a search or category filter applies, and the completion
    // button shows the icon for the current completedFilter.
    private fun updateFilterUI() {
        requireView().findViewById<ImageView>(R.id.checklist_filter_button)
                .isActivated = isActiveFilter()


        requireView().findViewById<ImageView>(R.id.checklist_filter_completed_button)
                .setImageResource(when (completedFilter) {
                    ToDoValues.ALL -> R.drawable.ic_list_all

                    ToDoValues.NOT_COMPLETED -> R.drawable.ic_list_to_do

                    ToDoValues.COMPLETED -> R.drawable.ic_list_completed
                })
    }

    // Acts only on events for this checklist's id. A null field in the event keeps the current
    // value, and the merged filter goes to the adapter. The empty indicator is refreshed later by
    // OnPostChecklistFilterResults, not here.
    @Subscribe
    fun OnEvent(event: OnUpdatedCheckListFilter) {

        checklist?.let { currentChecklist ->

            if (currentChecklist.checkListId == event.checklistId) {

                searchTerm = event.searchTerm ?: searchTerm
                selectedCategories = event.selectedCategories ?: selectedCategories
                completedFilter = event.selectedCompleted ?: completedFilter

                adapter?.updatedFilters(searchTerm,
                        selectedCategories,
                        completedFilter)

                updateFilterUI()
            }
        }
    }

    // Hands the changed item to the adapter, then recomputes the completed count shown in the
    // progress bar and text.
    @Subscribe
    fun OnEvent(event: OnUpdatedCheckListItem) {

        checklist?.let { currentChecklist ->

            if (currentChecklist.checkListId == event.checkListId) {
                adapter?.updatedChecklistItem(event.item)
                updateChecklistProgress()
            }
        }
    }


    // Runs for any results event without checking the checklist id; it only re-reads this page's
    // own adapter count.
    @Subscribe
    fun OnEvent(event: OnPostChecklistFilterResults) {

        updateAdapterState()
    }


}
