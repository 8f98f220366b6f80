/*
 * Shows a bottom sheet that narrows one checklist by a search text and a set of category chips.
 * The chip cloud holds one "select all / remove all" chip, marked by selectTag, followed by one
 * chip per category. Toggling chips edits selectedListOfCategories in place, then
 * updateAllSelectedStatus resyncs the marker chip and updatedSearchOrFilter posts an
 * OnUpdatedCheckListFilter on the application event bus with that same list instance. Every search
 * text change posts the same event, and submitting the search closes the sheet. Filtered counts
 * come back through OnPostChecklistFilterResults, which rewrites the "x of y" label.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.events.OnPostChecklistFilterResults
import ae.gov.dm.smart_inspection.events.OnUpdatedCheckListFilter
import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.transition.TransitionManager

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import de.greenrobot.event.Subscribe

class ChecklistFilterSheetDialogFragment(
  private val checklistId: Int,
  private val numberOfItems: Int,
  private var numberOfFilteredItems: Int,
  private val listOfCategories: ArrayList<String>,
  private val searchTerm: String,
  private val selectedListOfCategories: ArrayList<String>
) : BaseBottomSheetDialogFragment() {

  // For the framework's rebuild only: BaseBottomSheetDialogFragment closes such a sheet at once.
  constructor() : this(0, 0, 0, ArrayList(), "", ArrayList())

  /**
   * Compares sizes only, e.g. 3 selected of 3 categories gives true; with no categories at all, 0
   * == 0 makes it start true, so the marker chip reads "remove all".
   */
  private var allSelected: Boolean = selectedListOfCategories.size == listOfCategories.size

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view: View = inflater.inflate(R.layout.bottom_sheet_checklist_filter, container, false)
    // Keeps the keyboard closed on open even though the search field is prefilled; the double !!
    // throws if the fragment has no dialog or window yet.
    dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupSheet()
  }

  @SuppressLint("ClickableViewAccessibility")
  private fun setupSheet() {

    // Chips must exist before any search or filter event is posted, because
    // updateAllSelectedStatus and the click handlers walk the chip group's children.
    setupChipsCloud()
    setupFilterNumberText()
    setupSearchField()

    // consume clicks on the card so they don't reach the outside background and close the dialog
    requireView().findViewById<ConstraintLayout>(R.id.sheet_card)
        .setOnClickListener { }

    // A tap on the outer background closes the sheet; the card's own empty listener above keeps
    // taps inside it from getting here.
    requireView().findViewById<View>(R.id.bottom_sheet_outside_background)
        .setOnClickListener { dismiss() }
  }

  /**
   * Clearing first means a repeated call rebuilds the cloud instead of appending duplicates; the
   * marker chip is always child 0, then categories in list order.
   */
  private fun setupChipsCloud() {
    // remove previous views from tags group
    requireView().findViewById<ChipGroup>(R.id.category_chips).removeAllViews()

    // create chip for select all
    requireView().findViewById<ChipGroup>(R.id.category_chips).addView(getChip(selectTag))
    // create set of tags
    for (i in 0 until listOfCategories.size) {
      requireView().findViewById<ChipGroup>(R.id.category_chips).addView(getChip(listOfCategories[i]))
    }
  }

  private fun getChip(chipText: String): Chip {
    // The themed wrapper applies ChipStyleDefault to the new chip.
    val chip = Chip(ContextThemeWrapper(requireContext(), R.style.ChipStyleDefault))

    // handle select / remove
    val isSelectAll = (chipText == selectTag)
    if (isSelectAll) {
      // Only the marker chip gets a tag; category chips keep a null tag, which is how the loops
      // below tell them apart.
      chip.tag = selectTag
    }
    if (isSelectAll) {
      if (!allSelected) {
        chip.text = getString(R.string.select_all)
      } else {
        chip.text = getString(R.string.remove_all)
      }
    } else {
      chip.text = chipText
    }

    // get current status
    val isChecked: Boolean = (if (isSelectAll) allSelected else selectedListOfCategories.contains(chipText))

    // set style
    val colorPrimary = CommonMethods.themeAttributeToColor(
        R.attr.colorAccent, requireContext(), R.color.colorAccent)
    val colorOnPrimary = CommonMethods.themeAttributeToColor(
        R.attr.colorOnAccent, requireContext(), R.color.colorWhite)
    chip.chipBackgroundColor = ColorStateList.valueOf(colorPrimary)
    chip.setTextColor(colorOnPrimary)
    chip.isCheckable = true
    chip.isChecked = isChecked
    chip.checkedIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_check_circle)

    if (isSelectAll) {
      // The marker chip reacts to clicks, not to checked changes, so setting its isChecked in
      // updateAllSelectedStatus never triggers clear or add.
      chip.setOnClickListener { view ->
        if (view.tag == selectTag) {
          if (allSelected) {
            clearAllCategories()
          } else {
            addAllCategories()
          }
        }
      }
    } else {
      // Fires for user taps and also for programmatic isChecked changes in clearAllCategories and
      // addAllCategories, so each chip those loops flip also posts a filter event.
      chip.setOnCheckedChangeListener { _, isChecked ->
        TransitionManager.beginDelayedTransition(requireView().findViewById<ChipGroup>(R.id.category_chips))
        val chipText = chip.text.toString().trim()
        if (!isSelectAll) {
          if (isChecked) {
            if (!selectedListOfCategories.contains(chipText)) {
              selectedListOfCategories.add(chipText)
            }
          } else {
            selectedListOfCategories.remove(chipText)
          }
        }
        // The marker chip is resynced before the event goes out, so a tap that completes the set
        // turns it into "remove all".
        updateAllSelectedStatus()
        updatedSearchOrFilter()
      }
    }
    return chip
  }

  private fun clearAllCategories() {
    for (child in requireView().findViewById<ChipGroup>(R.id.category_chips).children) {
      if (child.tag == selectTag) continue
      val chip = child as Chip
      // Removes every equal entry; the list is edited before the chip is unchecked, so the
      // listener's own remove finds nothing left.
      selectedListOfCategories.removeAll { category -> category == chip.text.toString() }
      chip.isChecked = false
    }
    updateAllSelectedStatus()
    updatedSearchOrFilter()
  }

  private fun addAllCategories() {
    for (child in requireView().findViewById<ChipGroup>(R.id.category_chips).children) {
      if (child.tag == selectTag) continue
      val chip = child as Chip
      // Adding before checking means the checked-change listener sees the text already present and
      // does not add it twice; e.g. three unchecked chips cause three listener posts plus the
      // final one.
      val chipText = chip.text.toString().trim()
      if (!selectedListOfCategories.contains(chipText)) {
        selectedListOfCategories.add(chipText)
      }
      chip.isChecked = true
    }
    updateAllSelectedStatus()
    updatedSearchOrFilter()
  }

  private fun setupFilterNumberText() {
    // Filtered count first, total second, e.g. 4 and 10 into the x_of_y string.
    val numbersText = requireContext().getString(R.string.x_of_y, numberOfFilteredItems, numberOfItems)
    requireView().findViewById<TextView>(R.id.items_number_text).text = numbersText
  }

  private fun setupSearchField() {
    // The query is set before the listener is attached below, so the initial search term posts no
    // event.
    requireView().findViewById<SearchView>(R.id.search_view).setQuery(searchTerm, false)
    requireView().findViewById<SearchView>(R.id.search_view).clearFocus()
    requireView().findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(
        object : SearchView.OnQueryTextListener {
          override fun onQueryTextSubmit(query: String): Boolean {
            dismiss()
            return true
          }

          // Every keystroke posts the whole filter, query and categories together.
          override fun onQueryTextChange(newText: String): Boolean {
            updatedSearchOrFilter()
            return true
          }

        })
  }

  /**
   * The event carries the live selected list, not a copy, and null for its last argument.
   */
  private fun updatedSearchOrFilter() {
    SmartInspectionApplication.getInstance().eventBus.post(
        OnUpdatedCheckListFilter(
            checklistId, requireView().findViewById<SearchView>(R.id.search_view).query.toString(), selectedListOfCategories, null))
  }

  private fun updateAllSelectedStatus() {
    // Same size test as the initial value.
    allSelected = selectedListOfCategories.size == listOfCategories.size
    for (child in requireView().findViewById<ChipGroup>(R.id.category_chips).children) {
      child as Chip
      if (child.tag == selectTag) {
        child.isChecked = allSelected
        child.text = if (allSelected) getString(R.string.remove_all) else getString(R.string.select_all)
      }
    }
  }

  /**
   * Stores the new filtered count from the results event and rewrites the label; the total stays
   * as given at creation.
   */
  @Subscribe
  fun OnEvent(event: OnPostChecklistFilterResults) {
    // update item number
    numberOfFilteredItems = event.numberOfItems
    setupFilterNumberText()
  }

  companion object {
    const val TAG = "Checklist_Filter"
    /**
     * Category chips show plain text and have no tag, so this value only marks the select-all
     * chip.
     */
    private const val selectTag = "--select"
    /**
     * searchTerm defaults to empty; both lists are passed straight to the constructor, and the
     * sheet changes the selected list in place.
     */
    fun newInstance(checklistId: Int,
                    numberOfItems: Int,
                    numberOfFilteredItems: Int,
                    listOfCategories: ArrayList<String>,
                    searchTerm: String = "",
                    selectedListOfCategories: ArrayList<String>) : ChecklistFilterSheetDialogFragment{
      return ChecklistFilterSheetDialogFragment(checklistId, numberOfItems, numberOfFilteredItems, listOfCategories, searchTerm, selectedListOfCategories)
    }
  }
}
