package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.FineAttachmentAdapter
import ae.gov.dm.smart_inspection.events.OnSelectedAddAttachmentToFine
import ae.gov.dm.smart_inspection.events.OnSelectedAttachmentInFine
import ae.gov.dm.smart_inspection.events.OnSelectedQuickCommentsEdit
import ae.gov.dm.smart_inspection.models.attachments.PostFineAttachment
import ae.gov.dm.smart_inspection.queues.fines.PostFineAttachmentsQueue
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.Coroutines
import ae.gov.dm.smart_inspection.viewmodels.AddFineViewModel

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ArcMotion
import androidx.transition.TransitionManager
import com.google.android.flexbox.FlexboxLayout

import de.greenrobot.event.Subscribe

import gun0912.tedbottompicker.TedBottomPicker

import `in`.arunkumarsampath.transitionx.easing.Easing
import `in`.arunkumarsampath.transitionx.transition.common.ChangeBoundsBuilder
import `in`.arunkumarsampath.transitionx.transition.set.AutoTransitionBuilder

import java.util.ArrayList

class AddFineActivity : BaseActivity() {

    private val perimissions = arrayOf(Manifest.permission.CAMERA)
    private val errorPrimsissions = intArrayOf(R.string.perm_camera)

    private var attachmentAdapter: FineAttachmentAdapter? = null

    private var updateIntoListRoleID = -1

    internal lateinit var vm: AddFineViewModel

    private var isGridView = true

    // setTo = true lets the cards share rows; false gives them (nearly) the full width
    private fun updateGridStyle(setTo: Boolean, withAnim: Boolean) = findViewById<ImageView>(R.id.grid_style_button)
        .setImageResource(
            if (setTo) {
                R.drawable.ic_view_stream
            } else {
                R.drawable.ic_dashboard
            }
        )
        .also {
            // This runs before the flex-basis changes in the apply block below.
            // beginDelayedTransition records the current bounds first, and then animates to the
            // new ones on the next layout. If the order were reversed, the cards would jump
            // without animating.
            if (withAnim) {
                val transitionBuilder = AutoTransitionBuilder()
                val changeBoundsBuilder = ChangeBoundsBuilder()
                // ArcMotion moves each targeted card along a curved path instead of a straight
                // line.
                changeBoundsBuilder.pathMotion = ArcMotion()
                changeBoundsBuilder.transition.apply {
                    // Only the cards added as targets animate their bounds. A card that gets a new
                    // flex basis but is not added here will snap into place.
                    addTarget(findViewById<CardView>(R.id.fine_inspection_type_selector))
                    addTarget(findViewById<CardView>(R.id.fine_violation_type_selector))
                    addTarget(findViewById<CardView>(R.id.fine_inspection_name_title))
                    addTarget(findViewById<CardView>(R.id.fine_inspection_place))
                    addTarget(findViewById<CardView>(R.id.fine_license_company_source_selector))
                    addTarget(findViewById<CardView>(R.id.fine_company_license_number))
                    addTarget(findViewById<CardView>(R.id.validate_company_license_button))
                    addTarget(findViewById<CardView>(R.id.fine_vehicle_source_selector))
                    addTarget(findViewById<CardView>(R.id.fine_vehicle_plate_type_selector))
                    addTarget(findViewById<CardView>(R.id.fine_vehicle_plate_code_selector))
                    addTarget(findViewById<CardView>(R.id.fine_vehicle_plate_number))
                    addTarget(findViewById<CardView>(R.id.validate_vehicle_button))
                }
                transitionBuilder.transition.addTransition(changeBoundsBuilder.transition)
                transitionBuilder.interpolator = Easing.standardEasing
                TransitionManager.beginDelayedTransition(
                    findViewById<ScrollView>(R.id.scrollView),
                    transitionBuilder.transition
                )
            }
        }
        .apply {

            // Percentages are fractions of the FlexboxLayout's width, and a card wraps to a new
            // row once the row overflows. For example, 0.4 + 0.4 leaves no room for a third 0.4
            // card, while 0.3 + 0.3 + 0.1 = 0.7 keeps the license source, license number and
            // validate button together.
            if (setTo) {
                updateFlexBoxPercentForView(findViewById(R.id.fine_inspection_type_selector), 0.4f) // fine_inspection_type_selector
                updateFlexBoxPercentForView(findViewById(R.id.fine_violation_type_selector), 0.4f) // fine_violation_type_selector
                updateFlexBoxPercentForView(findViewById(R.id.fine_inspection_name_title), 0.4f) // fine_inspection_name_title

                updateFlexBoxPercentForView(findViewById(R.id.fine_inspection_place), 0.4f) // fine_inspection_place

                updateFlexBoxPercentForView(findViewById(R.id.fine_license_company_source_selector), 0.3f) // fine_license_company_source_selector

                updateFlexBoxPercentForView(findViewById(R.id.fine_company_license_number), 0.3f) // fine_company_license_number
                updateFlexBoxPercentForView(findViewById(R.id.validate_company_license_button), 0.1f) // validate_company_license_button

                updateFlexBoxPercentForView(findViewById(R.id.fine_vehicle_source_selector), 0.4f) // fine_vehicle_source_selector

                updateFlexBoxPercentForView(findViewById(R.id.fine_vehicle_plate_type_selector), 0.4f) // fine_vehicle_plate_type_selector
                updateFlexBoxPercentForView(findViewById(R.id.fine_vehicle_plate_code_selector), 0.3f) // fine_vehicle_plate_code_selector

                updateFlexBoxPercentForView(findViewById(R.id.fine_vehicle_plate_number), 0.3f) // fine_vehicle_plate_number
                updateFlexBoxPercentForView(findViewById(R.id.validate_vehicle_button), 0.1f) // validate_vehicle_button
            } else {
                updateFlexBoxPercentForView(findViewById(R.id.fine_inspection_type_selector), 1.0f) // fine_inspection_type_selector
                updateFlexBoxPercentForView(findViewById(R.id.fine_violation_type_selector), 1.0f) // fine_violation_type_selector
                updateFlexBoxPercentForView(findViewById(R.id.fine_inspection_name_title), 1.0f) // fine_inspection_name_title

                updateFlexBoxPercentForView(findViewById(R.id.fine_inspection_place), 1.0f) // fine_inspection_place

                updateFlexBoxPercentForView(findViewById(R.id.fine_license_company_source_selector), 1.0f) // fine_license_company_source_selector

                // 0.7 + 0.2 = 0.9, so the number field and its validate button can still share a
                // row while every other card takes a full row.
                updateFlexBoxPercentForView(findViewById(R.id.fine_company_license_number), 0.7f) // fine_company_license_number
                updateFlexBoxPercentForView(findViewById(R.id.validate_company_license_button), 0.2f) // validate_company_license_button

                updateFlexBoxPercentForView(findViewById(R.id.fine_vehicle_source_selector), 1.0f) // fine_vehicle_source_selector

                updateFlexBoxPercentForView(findViewById(R.id.fine_vehicle_plate_type_selector), 1.0f) // fine_vehicle_plate_type_selector
                updateFlexBoxPercentForView(findViewById(R.id.fine_vehicle_plate_code_selector), 1.0f) // fine_vehicle_plate_code_selector

                updateFlexBoxPercentForView(findViewById(R.id.fine_vehicle_plate_number), 0.7f) // fine_vehicle_plate_number
                updateFlexBoxPercentForView(findViewById(R.id.validate_vehicle_button), 0.2f) // validate_vehicle_button
            }
        }

    /**
     * If the view's parent is not a FlexboxLayout, the cast throws. The exception is caught and
     * printed, and the view keeps its current size.
     */
    private fun updateFlexBoxPercentForView(view: View, percent: Float) {
        try {
            val params: FlexboxLayout.LayoutParams = view.layoutParams as FlexboxLayout.LayoutParams

            params.flexBasisPercent = percent

            // Assigning the params back triggers a new layout pass. Changing flexBasisPercent
            // alone would not re-measure the view.
            view.layoutParams = params
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupAttachments() {
        // The adapter is created only once, so calling this again keeps the attachments already
        // listed. Only the layout manager and adapter binding are reapplied.
        if (attachmentAdapter == null) {
            attachmentAdapter = FineAttachmentAdapter(this, true).apply {
                setList(ArrayList<PostFineAttachment>())
            }
        }

        findViewById<RecyclerView>(R.id.recycler_attachments).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_attachments).adapter = attachmentAdapter
    }

    private fun showAddAttachmentPicker() {
        // Picked images are delivered to AddAttachmentPickerListener, not returned here.
        TedBottomPicker.with(this)
            .showMultiImage(AddAttachmentPickerListener(this))
    }

    internal fun submitAttachments(fineID: Int) {
        // The signature is queued on its own, before the other attachments. If createFromBitmap
        // returns null, no signature attachment is queued.
        if (vm.signature.value != null) {
            PostFineAttachment.createFromBitmap(this, vm.signature.value!!)?.also {
                it.setFineID(fineID)

                PostFineAttachmentsQueue.getInstance().addToQueue(it)
            }

        }

        val mList = ArrayList<PostFineAttachment>()

        Coroutines.io(
            SubmitAttachmentsAction(this, fineID, mList)
        )
    }

    companion object {
        private const val ACCESS_CAMERA = 2

        /**
         * Build the intent here so the extra is always stored under the key "fineFlag".
         */
        fun createIntent(context: Context, fineFlag: String): Intent {
            val intent = Intent(context, AddFineActivity::class.java)
            intent.putExtra("fineFlag", fineFlag)
            return intent
        }
    }


    //region Events
    @Subscribe
    fun OnEvent(event: OnSelectedAddAttachmentToFine) {
        showAddAttachmentPicker()
    }

    @Subscribe
    fun OnEvent(event: OnSelectedAttachmentInFine) {
        startActivity(ImageGalleryActivity.intent(this, event.item))
    }

    @Subscribe
    fun OnEvent(event: OnSelectedQuickCommentsEdit) {
        startActivity(
            Intent(this, QuickCommentsListActivity::class.java).apply {
                // The user ID comes from the preference kept for fines.
                putExtra("userID", AppPreferences.getInstance(this@AddFineActivity).loggedInUserIDForFines)
            }
        )
    }
    //endregion

    override fun onScrollToTop() {
    }
}
