/*
 * Shows a bottom sheet of selectable responses laid out as wrapping chips in a RecyclerView, and
 * hands the caller's listener to SheetResponseItemAdapter. When the view is created, setupSheet
 * fills in the header, then the optional empty view, then the list, and then wires the card and
 * backdrop clicks. On API 23 and above, scrolling marks the header as selected and winds down the
 * scroll-hint animation. Separately, a check 1.5 seconds later starts that hint only if the list
 * can scroll down but not up.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.SheetResponseItemAdapter
import ae.gov.dm.smart_inspection.models.custom.SingleResponse
import android.animation.Animator
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.android.synthetic.main.bottom_sheet_response.*

class QuestionSheetDialogFragment(
    private val sheetTitle: String,
    private val emptyListViewLayout: Int,
    private val responses: ArrayList<SingleResponse>,
    private val responseSelectedListener: OnSelectedResponseListener
) : BaseBottomSheetDialogFragment() {

    // For the framework's rebuild only: BaseBottomSheetDialogFragment closes such a sheet at once.
    constructor() : this("", -1, ArrayList(), object : OnSelectedResponseListener {
        override fun onSelectedResponse(response: SingleResponse) {}
        override fun onDismissed() {}
    })

    // Assigned in setupRecycler, so reading it before onViewCreated throws
    // UninitializedPropertyAccessException.
    lateinit var adapter: SheetResponseItemAdapter

    companion object {

        const val TAG = "SELECT_QUESTION"

        /**
         * The default of -1 tells setupEmptyView that there is no empty-state layout.
         */
        fun newInstance(
            sheetTitle: String,
            emptyListViewLayout: Int = -1,
            responses: ArrayList<SingleResponse>,
            responseSelectedListener: OnSelectedResponseListener
        ) =
            QuestionSheetDialogFragment(sheetTitle, emptyListViewLayout, responses, responseSelectedListener)

        fun createFromStringList(list: ArrayList<String>): ArrayList<SingleResponse> {
            val result = arrayListOf<SingleResponse>()
            // Each id is the string's index, so ["Yes","No"] becomes (0,"Yes") and (1,"No").
            for (i in 0 until list.count()) {
                result.add(SingleResponse(i, list[i]))
            }
            return result
        }
    }

    interface OnSelectedResponseListener {
        fun onSelectedResponse(response: SingleResponse)
        fun onDismissed()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_response, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSheet()
    }


    private fun setupSheet() {
        setupHeader()
        setupEmptyView()
        setupRecycler()
        // The card gets a click listener so that it consumes its own taps, and only taps outside
        // it reach the backdrop's dismiss handler.
        sheet_card.setOnClickListener {
            //do nothing
        }
        bottom_sheet_outside_background.setOnClickListener {
            dismiss()
        }
    }

    private fun setupHeader() {
        title.text = sheetTitle
        // View.setOnScrollChangeListener needs API 23, so older devices get no header state change
        // and no hint stop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recycler_view.setOnScrollChangeListener { _, _, _, _, _ ->
                val isScrolledDown = recycler_view.canScrollVertically(-1)
                header.isSelected = isScrolledDown
                if (isScrolledDown) {
                    // Setting repeatCount to 0 lets the current loop finish once, and the listener
                    // then hides the hint. Listeners are cleared first so they don't pile up on
                    // every scroll event.
                    can_scroll_down_anim.repeatCount = 0
                    can_scroll_down_anim.removeAllAnimatorListeners()
                    can_scroll_down_anim.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            can_scroll_down_anim.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                        }
                    })
                }
            }
        }
    }

    private fun setupRecycler() {
        val recycleLayoutManager = FlexboxLayoutManager(requireContext(), FlexDirection.ROW, FlexWrap.WRAP)
        recycler_view.layoutManager = recycleLayoutManager
        adapter = SheetResponseItemAdapter(requireContext() as Activity)
        adapter.responseSelectedListener = responseSelectedListener
        adapter.list = responses.toMutableList()
        recycler_view.adapter = adapter

        // The delay gives the list time to lay out so the scroll ranges are real. Handler() binds
        // to the looper of the calling thread.
        Handler().postDelayed({
            if (isRecyclerScrollable() && recycler_view.canScrollVertically(1) && !recycler_view.canScrollVertically(
                    -1
                )
            ) {
                can_scroll_down_anim.visibility = View.VISIBLE
                can_scroll_down_anim.playAnimation()
            }
        }, 1500)
    }

    private fun setupEmptyView() {
        // With -1 nothing is inflated, and the container keeps its layout-defined visibility.
        if (emptyListViewLayout == -1) return
        empty_view_container.addView(
            layoutInflater.inflate(
                emptyListViewLayout,
                empty_view_container, false
            )
        )
        // Visibility is set only once, from the responses given at creation.
        empty_view_container?.visibility = if (responses.count() == 0) View.VISIBLE else View.GONE
    }

    private fun isRecyclerScrollable(): Boolean {
        return try {
            // Scrollable means the content is wider or taller than the view on either axis. Any
            // exception yields false, so the delayed hint stays hidden.
            recycler_view!!.computeHorizontalScrollRange() > recycler_view!!.width
                    || recycler_view!!.computeVerticalScrollRange() > recycler_view!!.height
        } catch (e: Exception) {
            false
        }
    }
}
