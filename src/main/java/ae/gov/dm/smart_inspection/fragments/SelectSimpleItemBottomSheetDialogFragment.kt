/*
 * Shows a list of selectable items in a bottom sheet, lets the user pick one or several, and
 * reports the picks to the caller. The constructor arguments are kept as fields, and onViewCreated
 * builds the header, then the empty view, then the recycler, which gets a copy of the list. Taps
 * arrive as OnSelectedItem events in the @Subscribe handler, which rebuilds the adapter data,
 * calls itemSelectedListener, and closes the sheet when there is no action listener. With an
 * action listener, the header button calls onApplyAction, and the caller reads the picks through
 * getSelectedList. An animated hint shows when the list starts at the top but can scroll down, and
 * it is hidden once the user scrolls away from the top.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.SelectableSimpleItemAdapter
import ae.gov.dm.smart_inspection.customviews.MaxHeightRecyclerView
import ae.gov.dm.smart_inspection.events.OnSelectedItem
import ae.gov.dm.smart_inspection.models.custom.SelectableItem

import android.animation.Animator
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.lottie.LottieAnimationView

import de.greenrobot.event.Subscribe

/**
 * An emptyListViewLayout of -1 means there is no custom empty view; a null actionListener hides
 * the action button and makes the first pick close the sheet.
 */
class SelectSimpleItemBottomSheetDialogFragment(
    private val sheetTitle: String,
    private val showSelection: Boolean,
    private val singleSelection: Boolean,
    private val list: ArrayList<SelectableItem>,
    private val emptyListViewLayout: Int,
    private val emptyViewClickListener: OnClickedEmptyViewListener?,
    private val actionButtonText: String,
    private val itemSelectedListener: OnSelectedItemListener,
    private val actionListener: OnActionListener?
) :
    BaseBottomSheetDialogFragment() {

    // For the framework's rebuild only: BaseBottomSheetDialogFragment closes such a sheet at once.
    constructor() : this("", false, false, ArrayList(), -1, null, "", object : OnSelectedItemListener {
        override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {}
    }, null)

    /**
     * Set only in setupRecycler, so getList, getSelectedList, updateAdapterData and OnEvent throw
     * UninitializedPropertyAccessException if they run before the view is created.
     */
    lateinit var adapter: SelectableSimpleItemAdapter

    interface OnActionListener {
        fun onApplyAction(dialog: BaseBottomSheetDialogFragment)
    }

    interface OnClickedEmptyViewListener {
        fun onClickedEmptyView(dialog: BaseBottomSheetDialogFragment)
    }

    interface OnSelectedItemListener {
        fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_selectable_items, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSheet()
    }

    /**
     * setupRecycler runs after setupEmptyView, so its empty-container visibility is the one that
     * stays.
     */
    private fun setupSheet() {
        setupHeader()
        setupEmptyView()
        setupRecycler()
        // Swallow clicks on the card so they don't reach the outside background
        requireView().findViewById<ConstraintLayout>(R.id.sheet_card).setOnClickListener {}
        // A tap on the dimmed area around the card closes the sheet.
        requireView().findViewById<View>(R.id.bottom_sheet_outside_background).setOnClickListener {
            dismiss()
        }
    }

    private fun setupHeader() {
        requireView().findViewById<TextView>(R.id.title).text = sheetTitle
        requireView().findViewById<TextView>(R.id.button).text = actionButtonText
        // The button is hidden without an action listener because, in that case, a pick closes the
        // sheet directly.
        requireView().findViewById<TextView>(R.id.button).visibility =
            if (actionListener == null) GONE else VISIBLE
        requireView().findViewById<TextView>(R.id.button)
            .setOnClickListener { actionListener?.onApplyAction(this@SelectSimpleItemBottomSheetDialogFragment) }
        // View.setOnScrollChangeListener needs API 23, so on older devices the header state and
        // the hint never react to scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
                .setOnScrollChangeListener(
                    object : View.OnScrollChangeListener {
                        override fun onScrollChange(
                            v: View?,
                            scrollX: Int,
                            scrollY: Int,
                            oldScrollX: Int,
                            oldScrollY: Int
                        ) {
                            // canScrollVertically(-1) is true once the list has moved away from
                            // its top, and the header's selected state follows that value.
                            val canScroll =
                                requireView().findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
                                    .canScrollVertically(-1)
                            requireView().findViewById<ConstraintLayout>(R.id.header).isSelected =
                                canScroll
                            if (canScroll) {
                                // A repeatCount of 0 lets the current loop finish instead of
                                // repeating, and the end listener then hides the hint. Old
                                // listeners are removed first so that repeated scroll events do
                                // not pile up listeners.
                                requireView().findViewById<LottieAnimationView>(R.id.can_scroll_down_anim).repeatCount =
                                    0
                                requireView().findViewById<LottieAnimationView>(R.id.can_scroll_down_anim)
                                    .removeAllAnimatorListeners()
                                requireView().findViewById<LottieAnimationView>(R.id.can_scroll_down_anim)
                                    .addAnimatorListener(object : Animator.AnimatorListener {
                                        override fun onAnimationRepeat(animation: Animator?) {}
                                        override fun onAnimationEnd(animation: Animator?) {
                                            requireView().findViewById<LottieAnimationView>(R.id.can_scroll_down_anim).visibility =
                                                GONE
                                        }

                                        override fun onAnimationCancel(animation: Animator?) {}
                                        override fun onAnimationStart(animation: Animator?) {}
                                    })
                            }
                        }

                    }
                )
        }
    }

    private fun setupRecycler() {
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(requireContext())
        adapter = SelectableSimpleItemAdapter(requireContext() as Activity)
        // The adapter gets its own ArrayList, so replacing its entries does not change the
        // caller's list, although both lists start with the same item objects.
        adapter.list = ArrayList(list)
        adapter.showSelection = showSelection
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recycler_view).adapter = adapter
        // The empty container shows only when the adapter has no items.
        requireView().findViewById<FrameLayout>(R.id.empty_view_container).visibility =
            if (adapter.itemCount == 0) VISIBLE else GONE
        // Once laid out, hint that the list can be scrolled down
        Handler().postDelayed({
            // After 1.5 seconds, the hint plays only if the content is larger than the view, can
            // scroll further down, and is still at the top. An already-scrolled list therefore
            // gets no hint.
            if (isRecyclerScrollable() && requireView().findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
                    .canScrollVertically(1) && !requireView().findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
                    .canScrollVertically(-1)
        ) {
            requireView().findViewById<LottieAnimationView>(R.id.can_scroll_down_anim).visibility =
                VISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.can_scroll_down_anim).playAnimation()
        }
    }, 1500)}

    private fun setupEmptyView() {
        // With the -1 sentinel, no view is inflated and the container keeps only the visibility
        // that setupRecycler sets.
        if (emptyListViewLayout==-1)
            return
        val emptyView =
            layoutInflater.inflate(
                emptyListViewLayout,
                requireView().findViewById<FrameLayout>(R.id.empty_view_container),
                false
            )
        emptyView?.setOnClickListener { emptyViewClickListener?.onClickedEmptyView(this) }
        requireView().findViewById<FrameLayout>(R.id.empty_view_container).addView(emptyView)
        // This value is replaced almost at once by setupRecycler, which checks the adapter's item
        // count.
        requireView().findViewById<FrameLayout>(R.id.empty_view_container)?.visibility =
            if (list.size == 0) GONE else VISIBLE
    }

    /**
     * The empty-view check waits 110 ms after updateData. Any exception from it, such as
     * requireView failing because the view is gone, is ignored.
     */
    fun updateAdapterData(newData: ArrayList<SelectableItem>) {
        adapter.updateData(newData)
        Handler().postDelayed({
            try {
            requireView().findViewById<FrameLayout>(R.id.empty_view_container).visibility =
                if (adapter.itemCount == 0) VISIBLE else GONE} catch (e: Exception){}
        }, 110)
    }

    fun getList(): List<SelectableItem> {
        return adapter.list
    }

    /**
     * Filters the adapter's current items by their selected flag and returns a new list, which is
     * empty when nothing is selected.
     */
    fun getSelectedList(): ArrayList<SelectableItem> {
        val selectedItems = ArrayList<SelectableItem>()
        for (item in adapter.list) {
            if (item.selected) {
                selectedItems.add(item)
            }
        }
        return selectedItems
    }

    /**
     * Runs for each OnSelectedItem event posted through the greenrobot event bus.
     */
    @Subscribe
    fun OnEvent(event: OnSelectedItem) {
        // Builds new SelectableItem copies instead of changing the existing ones, then hands the
        // whole list to updateData.
        val list = ArrayList<SelectableItem>()
        for (i in 0 until adapter.list.size) {
            var newItem = SelectableItem(adapter.list[i])
            // In single mode, only the tapped id ends up selected; with ids "0","1","2" and a tap
            // on "1", the flags become false,true,false. In multi mode, only the tapped item
            // flips, based on event.item.selected, and the other items keep their state.
            if (singleSelection)
                newItem.selected = newItem.id == event.item.id
            else if (newItem.id == event.item.id)
                newItem.selected = !event.item.selected
            list.add(newItem)
        }
        adapter.updateData(list)
        // The listener receives the event's item, not the rebuilt copy.
        itemSelectedListener.onSelectedItem(this, event.item)
        if (actionListener == null)
            dismiss()
    }

    /**
     * The list counts as scrollable when its content range is larger than its width or height. Any
     * exception, such as a missing view, gives false.
     */
    private fun isRecyclerScrollable(): Boolean {
        return try {
            val recyclerView = requireView().findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
            recyclerView.computeHorizontalScrollRange() > recyclerView.width
                    || recyclerView.computeVerticalScrollRange() > recyclerView.height
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        const val TAG = "SELECT_ITEM"

        /**
         * With the defaults, a sheet has no empty view, no action button, and closes after the
         * first pick.
         */
        fun newInstance(
            title: String,
            showSelection: Boolean,
            singleSelection: Boolean,
            list: ArrayList<SelectableItem>,
            emptyListViewLayout: Int = -1,
            emptyViewClickListener: OnClickedEmptyViewListener? = null,
            actionButtonText: String = "",
            itemSelectedListener: OnSelectedItemListener,
            actionListener: OnActionListener? = null
        ) = SelectSimpleItemBottomSheetDialogFragment(
            title,
            showSelection,
            singleSelection,
            list,
            emptyListViewLayout,
            emptyViewClickListener,
            actionButtonText,
            itemSelectedListener,
            actionListener
        )

        /**
         * Each string's index becomes its id; for example, ["A","B"] with selectedPos 1 gives ids
         * "0" and "1" with only "B" selected. A selectedPos outside the range selects nothing.
         */
        fun createListFromStrings(
            listOfStrings: ArrayList<String>,
            showSelection: Boolean,
            selectedPos: Int
        ): ArrayList<SelectableItem> {
            val list = ArrayList<SelectableItem>()
            for (i in 0 until listOfStrings.size) {
                list.add(
                    SelectableItem(
                        i.toString(),
                        listOfStrings[i], "", showSelection, i == selectedPos
                    )
                )
            }
            return list
        }
    }
}
