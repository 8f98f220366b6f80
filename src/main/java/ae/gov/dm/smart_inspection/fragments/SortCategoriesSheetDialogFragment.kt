/*
 * Shows a bottom sheet where the user picks one sort category and an ascending or descending
 * order, each from a chip group built at runtime. The constructor arguments seed the starting
 * choice. setupSheet copies them into mutable state, then builds the title, description, category
 * chips and order chips in that order. Each change in either group reports the full current pair
 * to the listener, so the caller always gets both the order and the category. Tapping the
 * background outside the card cancels the dialog.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.utils.CommonMethods
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import androidx.transition.TransitionManager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

class SortCategoriesSheetDialogFragment(
    private val title: String,
    private val descriptionText: String,
    private val preSelectedSort: String,
    private val preSelectedAsc: Boolean,
    private val categories: ArrayList<String>,
    private val listener: SortSelectorListener
) : BaseBottomSheetDialogFragment() {
    /**
     * Holds the chip label of the current category, not an index, so it is compared and reported
     * as text.
     */
    private var selectedSort = ""
    private var selectedAsc = true
    /**
     * -1 means no category chip has been checked yet; it is the id restored when the group reports
     * a cleared selection.
     */
    private var lastCheckedId: Int = -1
    private var lastCheckedOrderId: Int = -1

    // For the framework's rebuild only: BaseBottomSheetDialogFragment closes such a sheet at once.
    constructor() : this("", "", "", true, ArrayList(), object : SortSelectorListener {
        override fun onSelectedSort(ascending: Boolean, selectedSort: String) {}
    })

    companion object {
        const val TAG = "CountSelector"
        // With the default empty description, setupDescription hides the description view, and the
        // order starts as ascending.
        fun newInstance(
            title: String,
            description: String = "",
            preSelectedSort: String,
            preSelectedAsc: Boolean = true,
            categories: ArrayList<String>,
            listener: SortSelectorListener
        ): SortCategoriesSheetDialogFragment {
            return SortCategoriesSheetDialogFragment(
                title,
                description,
                preSelectedSort,
                preSelectedAsc,
                categories,
                listener
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_sorting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSheet()

    }

    private fun setupSheet() {
        // The state must be copied before the chips are built, because checking the preselected
        // chips reads these fields.
        selectedAsc = preSelectedAsc
        selectedSort = preSelectedSort
        setupTitle()
        setupDescription()
        setupCategories()
        setupOrder()
        // Swallow clicks on the card so they don't reach the outside background
        requireView().findViewById<ConstraintLayout>(R.id.sheet_card).setOnClickListener { }
        requireView().findViewById<View>(R.id.bottom_sheet_outside_background)
            .setOnClickListener { dialog?.cancel() }

    }

    private fun setupTitle() {
        requireView().findViewById<TextView>(R.id.sheet_title).text = title
    }

    private fun setupDescription() {
        // A description of only whitespace counts as empty, so the view is hidden rather than
        // showing blank space.
        if (descriptionText.trim().isEmpty()) {
            requireView().findViewById<TextView>(R.id.sheet_description).text = ""
            requireView().findViewById<TextView>(R.id.sheet_description).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.sheet_description).text = descriptionText
            requireView().findViewById<TextView>(R.id.sheet_description).visibility = View.VISIBLE
        }
    }

    private fun setupCategories() {
        // The group is emptied first so that a rebuilt view does not add a second copy of every
        // chip.
        requireView().findViewById<ChipGroup>(R.id.chips_group).removeAllViews()
        requireView().findViewById<ChipGroup>(R.id.chips_group)
            .setOnCheckedChangeListener { group, checkedId ->
                // Don't allow clearing the selection; re-check the previous chip
                if (checkedId == -1) {
                    group.check(lastCheckedId)
                    return@setOnCheckedChangeListener
                }
                lastCheckedId = checkedId
                // The category is read back from the chip text, so the value reported equals the
                // string passed in categories.
                selectedSort = group.findViewById<Chip>(lastCheckedId).text.toString()
                listener.onSelectedSort(selectedAsc, selectedSort)
                // Animates the chip group's layout change after each new check.
                TransitionManager.beginDelayedTransition(requireView().findViewById<ChipGroup>(R.id.chips_group))

            }
        for (i in 0 until categories.size) {
            requireView().findViewById<ChipGroup>(R.id.chips_group)
                .addView(getChip(categories[i]))
        }
        // Every child can be cast to Chip because the group was emptied above and only getChip
        // results were added.
        for (view in requireView().findViewById<ChipGroup>(R.id.chips_group)) {
            val chip = view as Chip
            // If preSelectedSort matches no category, no chip is checked and selectedSort keeps
            // the preselected text, which a later order change still reports.
            if (chip.text.toString() == this.selectedSort) {
                chip.isChecked = true
            }
        }
    }

    private fun setupOrder() {
        requireView().findViewById<ChipGroup>(R.id.order_chips_group).removeAllViews()
        val ascending = getString(R.string.ascending)
        val descending = getString(R.string.descending)
        requireView().findViewById<ChipGroup>(R.id.order_chips_group)
            .setOnCheckedChangeListener { group, checkedId ->
                // Don't allow clearing the selection; re-check the previous chip
                if (checkedId == -1) {
                    group.check(lastCheckedOrderId)
                    return@setOnCheckedChangeListener
                }
                lastCheckedOrderId = checkedId
                // The order is decided by comparing the label to the localized ascending string:
                // tapping the descending chip gives false.
                selectedAsc =
                    group.findViewById<Chip>(lastCheckedOrderId).text.toString() == ascending
                listener.onSelectedSort(selectedAsc, selectedSort)
                TransitionManager.beginDelayedTransition(requireView().findViewById<ChipGroup>(R.id.order_chips_group))
            }
        // Exactly two chips are added, so the loop below checks exactly one of them, chosen by
        // selectedAsc.
        requireView().findViewById<ChipGroup>(R.id.order_chips_group).addView(getChip(ascending))
        requireView().findViewById<ChipGroup>(R.id.order_chips_group).addView(getChip(descending))
        for (view in requireView().findViewById<ChipGroup>(R.id.order_chips_group)) {
            val chip = view as Chip
            if (chip.text.toString() == ascending && selectedAsc) {
                chip.isChecked = true
            } else if (chip.text.toString() == descending && !selectedAsc) {
                chip.isChecked = true
            }
        }
    }

    private fun getChip(chipText: String): Chip {
        // The themed wrapper applies ChipStyleDefault to each chip created here.
        val chip = Chip(ContextThemeWrapper(requireContext(), R.style.ChipStyleDefault))
        chip.text = chipText

        // Colors come from the theme attributes, with colorAccent and colorWhite as fallbacks when
        // the attributes give no value.
        val colorAccent: Int =
            CommonMethods.themeAttributeToColor(
                R.attr.colorAccent,
                requireContext(),
                R.color.colorAccent
            )
        val colorOnAccent: Int =
            CommonMethods.themeAttributeToColor(
                R.attr.colorOnAccent,
                requireContext(),
                R.color.colorWhite
            )
        // A single-color state list gives checked and unchecked chips the same background, so the
        // check icon is what marks the selection.
        chip.chipBackgroundColor = ColorStateList.valueOf(colorAccent)
        chip.setTextColor(colorOnAccent)
        chip.isCheckable = true
        chip.checkedIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_check_circle)
        return chip
    }

    /**
     * Called on each user change in either group, always with both the current order and the
     * current category label.
     */
    interface SortSelectorListener {
        fun onSelectedSort(ascending: Boolean, selectedSort: String)

    }

}
