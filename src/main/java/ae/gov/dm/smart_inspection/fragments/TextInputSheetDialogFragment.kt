/*
 * Shows a bottom sheet with a title, an optional description and one text field, and reports the
 * entered text through OnAppliedInputListener. All settings come in through the constructor,
 * usually via newInstance, and setupSheet wires the views once onViewCreated runs. The apply
 * button reports the result of isValidInput, while a tap on the outside background reports false.
 * Both paths pass the trimmed text to the listener and then dismiss the sheet. An optional
 * quick-select icon fills the field with a comment from CommonSheetDialogs.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.materialdialogs.MaterialDialog

class TextInputSheetDialogFragment(
    private val title: String,
    private val description: String,
    private val hint: String,
    private val preFill: String,
    private val allowEmptyString: Boolean,
    private val allowQuickSelectText: Boolean,
    private val applyTitle: String,
    private val applyListener: OnAppliedInputListener
) : BaseBottomSheetDialogFragment()
{
    // For the framework's rebuild only: BaseBottomSheetDialogFragment closes such a sheet at once.
    constructor() : this("", "", "", "", false, false, "", object : OnAppliedInputListener
    {
        override fun onAppliedInput(applied: Boolean, text: String) {}
    })

    companion object
    {
        const val TAG = "TextInputSheetDialogFragment"

        // An empty description hides the description view, and an empty applyTitle keeps the
        // button label set in the layout.
        fun newInstance(
            title: String,
            description: String = "",
            hint: String,
            preFill: String,
            allowEmptyString: Boolean = false,
            allowQuickSelectText: Boolean = false,
            applyTitle: String = "",
            applyListener: OnAppliedInputListener
        ): TextInputSheetDialogFragment
        {

            return TextInputSheetDialogFragment(
                title,
                description,
                hint,
                preFill,
                allowEmptyString,
                allowQuickSelectText,
                applyTitle,
                applyListener
            )
        }
    }

    interface OnAppliedInputListener
    {
        // applied is false after a background tap, or when the field is blank and allowEmptyString
        // is false; text is the trimmed field content in every case, so it can be empty.
        fun onAppliedInput(applied: Boolean, text: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        return inflater.inflate(R.layout.bottom_sheet_text_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        setupSheet()
    }

    private fun setupSheet()
    {
        requireView().findViewById<TextView>(R.id.sheet_title).text = title.trim()
        requireView().findViewById<TextView>(R.id.sheet_description).text = description.trim()
        // The check uses the trimmed description, so a description of only spaces hides the view.
        requireView().findViewById<TextView>(R.id.sheet_description).visibility = if (description.trim().isNotEmpty()) View.VISIBLE else View.GONE

        requireView().findViewById<AppCompatEditText>(R.id.text_input).hint = hint

        requireView().findViewById<AppCompatEditText>(R.id.text_input)
            .setText(preFill)

        if (allowQuickSelectText)
        {
            requireView().findViewById<ImageView>(R.id.text_input_quick_select).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.text_input_quick_select).setOnClickListener {
                CommonSheetDialogs.loadQuickCommentsDialog(
                    requireContext(),
                    object : CommonSheetDialogs.CommentListener
                    {
                        override fun onSelectedComment(selectedComment: String)
                        {
                            // Non-blank text is only overwritten after the user confirms with the
                            // replace button; closing the dialog any other way leaves the field
                            // unchanged. A field holding only spaces counts as blank and is
                            // replaced at once.
                            if(requireView().findViewById<AppCompatEditText>(R.id.text_input).text!!.trim().isNotEmpty())
                            {
                                MaterialDialog(requireContext()).show {
                                    this.title(R.string.replace_comment_title)
                                    this.message(R.string.replace_comment_message)
                                    this.positiveButton(R.string.replace) {
                                        requireView().findViewById<AppCompatEditText>(R.id.text_input)
                                            .setText(selectedComment)
                                    }
                                }
                            }else{
                                requireView().findViewById<AppCompatEditText>(R.id.text_input)
                                    .setText(selectedComment)
                            }
                        }
                    })
            }
        } else
        {
            requireView().findViewById<ImageView>(R.id.text_input_quick_select).visibility = View.GONE
            // Clearing the listener means the hidden icon cannot open the quick comments dialog.
            requireView().findViewById<ImageView>(R.id.text_input_quick_select).setOnClickListener(null)
        }

        // A title of only spaces leaves the label from the layout in place.
        if(applyTitle.trim().isNotEmpty())
        {
           requireView().findViewById<TextView>(R.id.apply_button).text = applyTitle.trim()
        }

        requireView().findViewById<TextView>(R.id.apply_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?)
            {
                // For example, with allowEmptyString false and the field holding "  ",
                // isValidInput returns false, so the listener gets (false, "") and the sheet still
                // closes.
                applySelection(isValidInput())
            }
        })

        // Swallows clicks on the card so they don't reach the outside background
        requireView().findViewById<ConstraintLayout>(R.id.sheet_card).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?)
            {

            }
        })

        requireView().findViewById<View>(R.id.bottom_sheet_outside_background).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?)
            {
                // A tap outside acts as cancel and reports false, whatever the field holds.
                applySelection(false)
            }
        })
    }

    private fun applySelection(applied : Boolean)
    {
        // The listener runs before dismiss, while requireView can still return the sheet's view.
        applyListener.onAppliedInput(applied, requireView().findViewById<AppCompatEditText>(R.id.text_input).text.toString().trim())
        this.dismiss()
    }

    private fun isValidInput() : Boolean
    {
        if(allowEmptyString)
            return true

        // Whitespace alone does not count as input, because the text is trimmed before the
        // emptiness check.
        return requireView().findViewById<AppCompatEditText>(R.id.text_input).text.toString().trim().isNotEmpty()
    }
}
