/*
 * A bottom sheet that collects the final choices before an inspection is submitted: whether the
 * premise is closed, whether a follow-up is needed and on what date, a summarised comment, and a
 * signature image. The constructor values first fill the views and the mutable fields. Each
 * control's listener then writes back into those same fields, so they always hold the latest
 * choices. Submit dismisses the sheet and passes the fields to
 * OnSubmitListener.onSubmitInspection. Any dismissal, submit included, also reports the current
 * comment through onDismissed. The signature is drawn in SignatureInputActivity and comes back
 * through onActivityResult.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.activities.BaseActivity
import ae.gov.dm.smart_inspection.activities.SignatureInputActivity
import ae.gov.dm.smart_inspection.utils.DateUtils
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import timber.log.Timber
import java.util.Calendar
import java.util.Date

/*===============================================================================================*
 * BOTTOM SHEET FRAGMENT *
 *===============================================================================================*/

class SubmitInspectionSheetDialogFragment(
    private var requireClosure: Boolean,
    private var requireFollowUp: Boolean,
    private var followUpDate: Date?,
    private var summarisedComments: String,
    private val submitListener: OnSubmitListener
) : BaseBottomSheetDialogFragment() {

    // For the framework's rebuild only: BaseBottomSheetDialogFragment closes such a sheet at once.
    constructor() : this(false, false, null, "", object : OnSubmitListener {
        // Both callbacks do nothing, so a sheet rebuilt through this constructor delivers nothing
        // to any caller.
        override fun onSubmitInspection(requireClosure: Boolean, requireFollowUp: Boolean, followUpDate: Date?, summarizedComments: String?, signature: Bitmap?) {}
        override fun onDismissed(summarizedComments: String) {}
    })
    
    /*===============================================================================================*
     * CONSTANTS - COMPANION OBJECT
     *===============================================================================================*/
    
    companion object {
        // onActivityResult matches this code to recognise the reply from the signature activity.
        const val CODE_REQUEST_SIGNATURE = 1000
        const val TAG = "SUBMIT_INSPECTION_ADDITIONAL_ATTRIBUTES"
        
        // The arguments go straight to the primary constructor and nothing is put in a Bundle, so
        // these values live only as long as this instance.
        fun newInstance(
            requireClosure: Boolean,
            requireFollowUp: Boolean,
            followUpDate: Date?,
            summarizedComments: String,
            submitListener: OnSubmitListener
        ): SubmitInspectionSheetDialogFragment {
            return  SubmitInspectionSheetDialogFragment(
                requireClosure,
                requireFollowUp,
                followUpDate,
                summarizedComments,
                submitListener
            )
        }
    }
    
    
    /*===============================================================================================*
     * LISTENERS
     *===============================================================================================*/
    
    interface OnSubmitListener {
        /**
         * followUpDate arrives as null whenever follow-up is unchecked, even though the sheet
         * still holds a date internally.
         */
        fun onSubmitInspection(requireClosure: Boolean, requireFollowUp: Boolean, followUpDate: Date?, summarizedComments: String?, signature: Bitmap?)
        /**
         * Reached on every dismissal, so a caller can keep comment edits even when the inspection
         * is never submitted.
         */
        fun onDismissed(summarizedComments: String)
    }
    
    
    /*===============================================================================================*
     * VIEW PROPERTIES
     *===============================================================================================*/

    lateinit var rootView: ViewGroup
    
    // The signature value
    var signatureBitmap: Bitmap? = null
    
    
    /*===============================================================================================*
     * LIFECYCLE
     *===============================================================================================*/
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_submit_inspection, container, false).apply {
            // rootView is kept as the scene root for the transition that animates showing and
            // hiding the follow-up details.
            this@SubmitInspectionSheetDialogFragment.rootView = this as ViewGroup
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup runs only here because every step looks up views through requireView(), which
        // fails before the view exists.
        setupSheet()
    }
    
    
    /*===============================================================================================*
     * UI STUFF
     *===============================================================================================*/
    
    private fun setupSheet() {
        
        // setupFollowUp must run before its change-date button can be tapped, because it
        // guarantees followUpDate is non-null.
        setupSummarizedComments()

        setupClosure()
        setupFollowUp()
        setupSignature()

        requireView().findViewById<TextView>(R.id.submit).setOnClickListener {
            // Dismissing also fires onDismiss, so on submit the listener receives both onDismissed
            // and onSubmitInspection.
            dismiss()
            submitListener.onSubmitInspection(
                requireClosure,
                requireFollowUp,
                if (requireFollowUp) followUpDate else null,
                summarisedComments,
                signatureBitmap
            )
        }

        // Bind to other touch events in order to override behaviours
        requireView().findViewById<ConstraintLayout>(R.id.sheet_card).setOnClickListener { }
        // The card above gets an empty click listener that swallows taps, so only taps on the
        // surrounding background close the sheet.
        requireView().findViewById<View>(R.id.bottom_sheet_outside_background).setOnClickListener { dismiss() }
    }
    
    override fun onDismiss(dialog: DialogInterface) {
        // The comment is forwarded before the framework tears the dialog down.
        submitListener.onDismissed(summarisedComments)
        super.onDismiss(dialog)
    }
    
    
    /*===============================================================================================*
     * SUMMARIZED COMMENT
     *===============================================================================================*/
    
    // comments
    private fun setupSummarizedComments() {
        updateSummarizedComments(summarisedComments)
        requireView().findViewById<AppCompatButton>(R.id.edit_summarized_comments_button).setOnClickListener {
            // The field is a non-null String, so this check is effectively isEmpty; title and
            // action use the same string for both cases.
            val isNewComment = summarisedComments.isNullOrEmpty()
            val title = getString(if (isNewComment) R.string.add_comment else R.string.edit_comment)
            val action = getString(if (isNewComment) R.string.add_comment else R.string.edit_comment)
            val comment = summarisedComments
            val apply = getString(R.string.apply)
            
            // Opens a text input sheet pre-filled with the current comment and shown on the
            // hosting BaseActivity's fragment manager.
            TextInputSheetDialogFragment.newInstance(title, "", action, comment, false, false, apply, object : TextInputSheetDialogFragment.OnAppliedInputListener {
                override fun onAppliedInput(save: Boolean, input: String) {
                    // Input is applied only when the input sheet reports save=true; cancelling
                    // keeps the old comment.
                    if (!save) return
                    // Going through updateSummarizedComments keeps the field and the preview text
                    // in step.
                    updateSummarizedComments(input)
                }
            }).show((requireContext() as BaseActivity).supportFragmentManager, TextInputSheetDialogFragment.TAG)
        }
    }
    
    fun updateSummarizedComments(input: String) {
        summarisedComments = input
        // An empty comment shows a placeholder string instead of blank text.
        if (summarisedComments.isEmpty()) {
            requireView().findViewById<TextView>(R.id.summarised_comments_preview_text).setText(R.string.no_comments_added_yet)
        } else {
            requireView().findViewById<TextView>(R.id.summarised_comments_preview_text).text = summarisedComments
        }
    }
    
    
    /*===============================================================================================*
     * CLOSURE
     *===============================================================================================*/
    
    // closure
    private fun setupClosure() {
        // The initial state is set before the change listener is attached, so no callback fires
        // for it.
        requireView().findViewById<AppCompatCheckBox>(R.id.close_premise_check).isChecked = requireClosure
        // Tapping the whole row toggles the checkbox, which fires the listener below, so row taps
        // and box taps both update requireClosure.
        requireView().findViewById<ConstraintLayout>(R.id.closure_required).setOnClickListener { requireView().findViewById<AppCompatCheckBox>(R.id.close_premise_check).toggle() }
        requireView().findViewById<AppCompatCheckBox>(R.id.close_premise_check).setOnCheckedChangeListener { _, isChecked -> requireClosure = isChecked }
    }
    
    
    /*===============================================================================================*
     * FOLLOW UP
     *===============================================================================================*/
    
    // follow up
    private fun setupFollowUp() {

        // With a null date this fills in the one-week default, so the change-date handler's
        // non-null assertion holds.
        setFollowUpDate(followUpDate)
        
        requireView().findViewById<AppCompatCheckBox>(R.id.follow_up_check).isChecked = requireFollowUp
        // The date details are visible only while follow-up is required.
        requireView().findViewById<ConstraintLayout>(R.id.follow_up_details_container).visibility = if (requireFollowUp) View.VISIBLE else View.GONE
        
        requireView().findViewById<ConstraintLayout>(R.id.follow_up_required).setOnClickListener { requireView().findViewById<AppCompatCheckBox>(R.id.follow_up_check).toggle() }
        requireView().findViewById<AppCompatCheckBox>(R.id.follow_up_check).setOnCheckedChangeListener { _, isChecked ->
            requireFollowUp = isChecked
            // Calling this before the visibility change animates the layout change.
            TransitionManager.beginDelayedTransition(rootView)
            requireView().findViewById<ConstraintLayout>(R.id.follow_up_details_container).visibility = if (requireFollowUp) View.VISIBLE else View.GONE
        }
        
        requireView().findViewById<AppCompatButton>(R.id.change_date_button).setOnClickListener {
            Timber.d("CHANGE DATE: %s", followUpDate)
            val cal = Calendar.getInstance()
            // This is non-null here because setFollowUpDate never leaves followUpDate null once
            // setup has run.
            cal.time = followUpDate!!
            MaterialDialog(requireContext()).show {
                // The picker opens on the stored date and allows only future dates. The chosen
                // date replaces both the field and the displayed text.
                datePicker(currentDate = cal, requireFutureDate = true) { _, datetime ->
                    setFollowUpDate(datetime.time)
                }
            }
        }
    }
    
    // Falls back to a date one week from today when no date is given
    fun setFollowUpDate(date: Date?) {
        followUpDate = date
        // A non-null date is stored and shown, formatted by DateUtils.
        if (followUpDate != null)
            requireView().findViewById<TextView>(R.id.follow_up_date_text).text = DateUtils.formatDateForInspection(followUpDate!!)
        else {
            // Calendar.add rolls over month ends: on the 28th of a 30-day month the default
            // becomes the 5th of the next month, at the current time of day. The recursive call
            // gets a non-null date, so it recurses exactly once.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, 7)
            setFollowUpDate(calendar.time)
        }
    }

    
    /*===============================================================================================*
     * SIGNATURE
     *===============================================================================================*/
    
    // signature related
    private fun setupSignature() {
        updateSignaturePreview()
        requireView().findViewById<CardView>(R.id.signature_preview_card).setOnClickListener {
            // The fragment's own startActivityForResult is used so that the result comes back to
            // this fragment's onActivityResult.
            startActivityForResult(SignatureInputActivity.createIntent(requireContext(), null), CODE_REQUEST_SIGNATURE)
        }
    }
    
    private fun updateSignaturePreview() {
        // The overlay is shown only while no signature exists. Passing a null bitmap to
        // setImageBitmap clears the preview.
        requireView().findViewById<ImageView>(R.id.signature_empty_image_overlay).visibility = if (signatureBitmap == null) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.signature_preview_image).setImageBitmap(signatureBitmap)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only a successful reply to the signature request is handled here. Cancelled or
            // unrelated results go to super.
            requestCode == CODE_REQUEST_SIGNATURE && resultCode == Activity.RESULT_OK -> {
                if(data == null) return

                // If the extra is missing, the previous signature and its preview are left
                // unchanged.
                if(data.hasExtra(SignatureInputActivity.CONTENT_IMAGE)) {
                    signatureBitmap = data.getParcelableExtra(SignatureInputActivity.CONTENT_IMAGE)
                    updateSignaturePreview()
                }
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
