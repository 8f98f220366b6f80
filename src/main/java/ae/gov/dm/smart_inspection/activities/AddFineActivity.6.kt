package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.DateUtils
import ae.gov.dm.smart_inspection.utils.InteractionUtils
import ae.gov.dm.smart_inspection.viewmodels.AddFineViewModel
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

class AddFineActivity : BaseActivity() {

    companion object {
        /**
         * Building the intent here keeps the "fineFlag" extra key in one place for every caller.
         */
        fun createIntent(context: Context, fineFlag: String): Intent {
            val intent = Intent(context, AddFineActivity::class.java)
            intent.putExtra("fineFlag", fineFlag)

            return intent
        }
    }

    /**
     * Must be assigned before setupData or setupInteractions run; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vm: AddFineViewModel


    private fun setupData() {
        // Observers are tied to this activity's lifecycle, so labels update only while it is
        // started and stop when it is destroyed.
        vm.selectedDate.observe(this, {
            findViewById<TextView>(R.id.details_date).text =
                getString(R.string.date_x, DateUtils.formatDateForFine(it))
        })

        vm.selectedTime.observe(this, {
            findViewById<TextView>(R.id.details_time).text =
                getString(R.string.time_x, DateUtils.formatTimeForFine(it))
        })

        // With no logged-in user data, or no fines login data, both labels show an empty string
        // rather than "null".
        findViewById<TextView>(R.id.reported_by_text).text =
            AppPreferences.getInstance(this)
                .getLoggedInUserData()?.loginDataForFines?.fullName ?: ""
        findViewById<TextView>(R.id.inspector_job_text).text =
            AppPreferences.getInstance(this).getLoggedInUserData()
                ?.loginDataForFines?.role ?: ""

    }

    private fun setupInteractions() {
        val context = this@AddFineActivity

        InteractionUtils.addHapticsToView(context, findViewById<CardView>(R.id.details_date_card))
        InteractionUtils.addHapticsToView(context, findViewById<CardView>(R.id.details_time_card))
        InteractionUtils.addHapticsToView(context, findViewById<CardView>(R.id.fine_inspection_type_selector))
        InteractionUtils.addHapticsToView(context, findViewById<CardView>(R.id.fine_violation_type_selector))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.select_violation_place_button))
        InteractionUtils.addHapticsToView(context, findViewById<CardView>(R.id.fine_license_company_source_selector))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.validate_company_license_button))
        InteractionUtils.addHapticsToView(context, findViewById<CardView>(R.id.fine_vehicle_source_selector))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.fine_vehicle_plate_type_selector))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.fine_vehicle_plate_code_selector))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.validate_vehicle_button))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.fine_violation_category_selector))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.fine_number_of_units_selector))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.fine_extra_fees_selector))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.cancel_button))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.submit_button))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.grid_style_button))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.signature_preview_card))
        InteractionUtils.addHapticsToView(context, findViewById(R.id.quick_select_notes_button))

        findViewById<ImageView>(R.id.grid_style_button).setOnClickListener {
            vm.toggleGridStyle()
        }

        findViewById<ConstraintLayout>(R.id.premise_details_info_container).setOnClickListener {
            // postValue applies the change later on the main thread, so two quick taps can read
            // the same old value and set the same result. A null state counts as expanded, so the
            // first tap collapses it.
            vm.expandCompanyDetails.postValue(
                if (vm.expandCompanyDetails.value == null) false else !vm.expandCompanyDetails.value!!
            )
        }

        findViewById<ConstraintLayout>(R.id.vehicle_details_info_container).setOnClickListener {
            // Same toggle as the company details: null becomes false, anything else is inverted.
            vm.expandVehicleDetails.postValue(
                if (vm.expandVehicleDetails.value == null) false else !vm.expandVehicleDetails.value!!
            )
        }

        // Opens the signature screen; the result comes back with request code 1000
        findViewById<CardView>(R.id.signature_preview_card).setOnClickListener {
            startActivityForResult(
                SignatureInputActivity.createIntent(this, null),
                1000
            )
        }

        findViewById<ImageView>(R.id.quick_select_notes_button)
            .setOnClickListener(QuickSelectNotesClickListener(this))

        // Each listener gets this activity, so it can reach its views and view model.
        findViewById<CardView>(R.id.details_time_card).setOnClickListener(TimeCardClickListener(this))
        findViewById<CardView>(R.id.details_date_card).setOnClickListener(DateCardClickListener(this))
    }

}
