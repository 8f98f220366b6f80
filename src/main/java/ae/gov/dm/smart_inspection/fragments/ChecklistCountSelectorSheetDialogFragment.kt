/*
 * Lets the user pick a new count for one checklist item in a bottom sheet and reports it over the
 * application event bus. The picker starts at the item's current count, and both the apply button
 * and a manually entered value go through applySelection. applySelection posts an
 * OnUpdatedCheckListItem carrying checklistId and a new item built from the original with the
 * chosen count, then closes the sheet. A tap on the outside background closes it without posting.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.events.OnUpdatedCheckListItem
import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckListItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import it.sephiroth.android.library.numberpicker.NumberPicker

/**
 * checklistItem is only read here; the chosen count goes out in a separate item inside the posted
 * event.
 */
class ChecklistCountSelectorSheetDialogFragment(
    private val checklistId: Int,
    private val checklistItem: CheckListItem
) :
    BaseBottomSheetDialogFragment() {

    // For the framework's rebuild only: BaseBottomSheetDialogFragment closes such a sheet at once.
    constructor() : this(0, CheckListItem())

    companion object {

        const val TAG = "Checklist_Count"
        fun newInstance(
            checklistId: Int,
            checklistItem: CheckListItem
        ): ChecklistCountSelectorSheetDialogFragment {
            return ChecklistCountSelectorSheetDialogFragment(
                checklistId,
                checklistItem
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.bottom_sheet_checklist_count_selector, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSheet()
    }

    /**
     * Called from onViewCreated, so view is non-null for each view!! below.
     */
    private fun setupSheet() {
        setupDescription()
        setupCountSelector()
        view!!.findViewById<TextView>(R.id.apply_button).setOnClickListener {
            applySelection()
        }
        // Consumes taps on the card so they don't reach the outside background
        view!!.findViewById<ConstraintLayout>(R.id.sheet_card).setOnClickListener { }
        view!!.findViewById<View>(R.id.bottom_sheet_outside_background)
            .setOnClickListener { dismiss() }
    }

    private fun applySelection() {
        // Builds a separate item from checklistItem and sets its count, so the event carries the
        // chosen value.
        val item = CheckListItem(checklistItem)
        item.count = view!!.findViewById<NumberPicker>(R.id.numberPicker).progress
        SmartInspectionApplication.getInstance().eventBus.post(
            OnUpdatedCheckListItem(checklistId, item)
        )
        dismiss()
    }

    private fun setupDescription() {
        val description = view!!.findViewById<TextView>(R.id.description)
        description.text = checklistItem.checkListItemNameEN
    }

    private fun setupCountSelector() {
        // The range is 0 to the current count plus 100: for a count of 5 the picker allows 0..105,
        // opens at 5 and moves in steps of 1.
        view!!.findViewById<NumberPicker>(R.id.numberPicker).maxValue = checklistItem.count + 100
        view!!.findViewById<NumberPicker>(R.id.numberPicker).minValue = 0
        view!!.findViewById<NumberPicker>(R.id.numberPicker).progress = checklistItem.count
        view!!.findViewById<NumberPicker>(R.id.numberPicker).stepSize = 1
        view!!.findViewById<NumberPicker>(R.id.numberPicker).setNumberPickerChangeListener(object :
            NumberPicker.OnNumberPickerChangeListener {
            override fun onProgressChanged(numberPicker: NumberPicker, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(numberPicker: NumberPicker) {
            }

            override fun onStopTrackingTouch(numberPicker: NumberPicker) {
            }

            // A manually entered value is applied at once, posting the event and closing the sheet
            // just as the apply button does.
            override fun onAppliedManualProgress(numberPicker: NumberPicker) {
                applySelection()
            }
        })
    }
}
