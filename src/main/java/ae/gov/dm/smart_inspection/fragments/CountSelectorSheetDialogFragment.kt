/*
 * Shows a bottom sheet where the user picks a whole number between a minimum and a maximum, then
 * reports the result to a CountSelectorListener. newInstance passes the settings to the
 * constructor. onViewCreated then fills in the title, shows or hides the description and sets up
 * the picker. The listener gets (true, picked value) when the apply button or a typed entry
 * confirms, and the sheet then closes. It gets (false, 0) when the dialog is cancelled, including
 * by a tap outside the card.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import it.sephiroth.android.library.numberpicker.NumberPicker

import kotlinx.android.synthetic.main.bottom_sheet_count_selector.*

class CountSelectorSheetDialogFragment(
    private val title: String,
    private val descriptionText: String,
    private val preSelectedAmount: Int,
    private val minAmount: Int,
    private val maxAmount: Int,
    private val listener: CountSelectorListener
) : BaseBottomSheetDialogFragment() {

    // For the framework's rebuild only: BaseBottomSheetDialogFragment closes such a sheet at once.
    constructor() : this("", "", 0, 0, 0, object : CountSelectorListener {
        override fun onSelectedCount(applied: Boolean, count: Int) {}
    })

    companion object {

        // The description defaults to empty, which hides it. preSelectedAmount defaults to 0 and
        // is clamped into the range later, so with a minimum of 1 the picker shows 1.
        fun newInstance(
            title: String,
            description: String = "",
            preSelectedAmount: Int = 0,
            minAmount: Int,
            maxAmount: Int,
            listener: CountSelectorListener
        ): CountSelectorSheetDialogFragment {
            return CountSelectorSheetDialogFragment(
                title,
                description,
                preSelectedAmount,
                minAmount,
                maxAmount,
                listener
            )
        }

        const val TAG = "CountSelector"
    }

    interface CountSelectorListener {
        fun onSelectedCount(applied: Boolean, count: Int)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_count_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSheet()
    }

    private fun setupSheet() {

        setupTitle()

        setupDescription()

        setupCountSelector()

        apply_button.setOnClickListener {
            applySelection()
        }

        // Consume clicks on the card so they don't reach the outside background
        sheet_card.setOnClickListener {

        }

        bottom_sheet_outside_background.setOnClickListener {
            dialog?.cancel()
        }

        // Cancelling, by back press or by the outside tap above, reports applied=false with count
        // 0, so callers must check the flag before using the count.
        dialog?.setOnCancelListener {
            listener.onSelectedCount(false, 0)
        }
    }

    // Reports the picker's current value, then dismisses. Dismissing does not fire the cancel
    // listener, so only one callback is sent.
    private fun applySelection() {
        listener.onSelectedCount(true, numberPicker.progress)
        dismiss()
    }

    private fun setupTitle() = with(count_sheet_title) {
        text = title
    }

    private fun setupDescription() {

        // Whitespace-only text counts as empty, so a description of three spaces is hidden instead
        // of showing as a blank row.
        if (descriptionText.trim().isEmpty()) {
            description.text = ""
            description.visibility = View.GONE
        } else {
            description.text = descriptionText
            description.visibility = View.VISIBLE
        }
    }

    private fun setupCountSelector() = with(numberPicker) {
        setMaxValue(maxAmount)
        setMinValue(minAmount)
        setStepSize(1)
        // The picker starts at 0, and the pre-selection is written 100 ms later, clamped into
        // range: 12 with a range of 1..10 becomes 10.
        progress = 0

        numberPicker.postDelayed({
            numberPicker.progress = preSelectedAmount.coerceIn(minAmount, maxAmount)
        }, 100)

        setNumberPickerChangeListener(object : NumberPicker.OnNumberPickerChangeListener {
            override fun onProgressChanged(
                numberPicker: NumberPicker,
                progress: Int,
                fromUser: Boolean
            ) {

            }

            // Confirming a typed value acts like the apply button: it reports the value and closes
            // the sheet.
            override fun onAppliedManualProgress(numberPicker: NumberPicker) {
                applySelection()
            }

            override fun onStartTrackingTouch(numberPicker: NumberPicker) {

            }

            override fun onStopTrackingTouch(numberPicker: NumberPicker) {

            }
        })
    }
}
