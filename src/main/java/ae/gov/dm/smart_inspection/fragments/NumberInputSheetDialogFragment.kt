/*
 * Shows a bottom sheet that asks for a number, with a title, an optional description, a hint and
 * prefilled text. On the apply button or a tap outside, it reports an applied flag and the parsed
 * amount to OnAppliedInputListener and then dismisses. The apply button reports applied=true only
 * when isValidInput passes. A tap outside always reports false. newInstance defaults to no
 * description, no empty input allowed and the button label from the layout.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

/**
 * The arguments live only in fields on the instance built here, not in a Bundle.
 */
class NumberInputSheetDialogFragment(
    private val title: String,
    private val description: String,
    private val hint: String,
    private val preFill: String,
    private val allowEmptyString: Boolean,
    private val applyTitle: String,
    private val applyListener: NumberInputSheetDialogFragment.OnAppliedInputListener,
) :
    BaseBottomSheetDialogFragment() {

    // For the framework's rebuild only: BaseBottomSheetDialogFragment closes such a sheet at once.
    constructor() : this("", "", "", "", false, "", object : OnAppliedInputListener {
        override fun onAppliedInput(applied: Boolean, amount: Double) {}
    })

    interface OnAppliedInputListener {
        // applied tells whether the user confirmed valid input; amount is the entered number, or
        // 0.0 when the text does not parse.
        fun onAppliedInput(applied: Boolean, amount: Double)
    }

    companion object {
        const val TAG = "NumberInputSheetDialogFragment"

        fun newInstance(
            title: String,
            description: String = "",
            hint: String,
            preFill: String,
            allowEmptyString: Boolean = false,
            applyTitle: String = "",
            applyListener: OnAppliedInputListener
        ): NumberInputSheetDialogFragment {
            return NumberInputSheetDialogFragment(
                title,
                description,
                hint,
                preFill,
                allowEmptyString,
                applyTitle,
                applyListener
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_number_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSheet()
    }

    private fun setupSheet() {
        requireView().findViewById<TextView>(R.id.sheet_title).text = title.trim()
        requireView().findViewById<TextView>(R.id.sheet_description).text = description.trim()
        // The description is hidden when it is blank after trimming, so "  " gives GONE.
        requireView().findViewById<TextView>(R.id.sheet_description).visibility =
            if (description.trim().isNotEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatEditText>(R.id.text_input).hint = hint
        requireView().findViewById<AppCompatEditText>(R.id.text_input).setText(preFill)

        // A blank applyTitle keeps the label defined in the layout.
        if (applyTitle.trim().isNotEmpty())
            requireView().findViewById<TextView>(R.id.apply_button).text = applyTitle.trim()
        requireView().findViewById<TextView>(R.id.apply_button).setOnClickListener {
            // Validity only sets the flag: with empty text the listener is still called, with
            // applied=false, and the sheet still closes.
            applySelection(applied = isValidInput())
        }
        // Consume clicks on the card so they don't reach the outside background
        requireView().findViewById<View>(R.id.sheet_card).setOnClickListener {}
        requireView().findViewById<View>(R.id.bottom_sheet_outside_background)
            .setOnClickListener {
                applySelection(applied = false)
            }
    }

    private fun applySelection(applied: Boolean) {
        try {
            applyListener.onAppliedInput(
                applied = applied,
                amount = requireView().findViewById<AppCompatEditText>(R.id.text_input).text.toString().trim().toDouble()
            )
        } catch (e: Exception) {
            applyListener.onAppliedInput(
                applied = applied,
                amount = 0.0
            )
        }
        // Dismissal follows the listener call in both the parsed and the fallback path.
        dismiss()
    }

    private fun isValidInput(): Boolean {
        // This check runs first, so with allowEmptyString any text counts as valid, even "abc",
        // which then reaches the listener as applied=true with 0.0.
        if (allowEmptyString)
            return true
        val content = requireView().findViewById<AppCompatEditText>(R.id.text_input).text.toString()
        // Whitespace-only input trims to empty and is rejected.
        return content.trim().isNotEmpty()
    }
}
