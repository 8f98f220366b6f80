package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.FineAttachmentAdapter
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.viewmodels.AddFineViewModel
import ae.gov.dm.smart_inspection.viewmodels.BaseViewModelFactory
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.transition.TransitionManager
import com.dx.dxloadingbutton.lib.LoadingButton
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputEditText
import com.schibstedspain.leku.LocationPickerActivity
import com.schibstedspain.leku.locale.SearchZoneRect
import `in`.arunkumarsampath.transitionx.easing.Easing
import `in`.arunkumarsampath.transitionx.transition.common.ChangeBoundsBuilder
import `in`.arunkumarsampath.transitionx.transition.set.AutoTransitionBuilder

class AddFineActivity : BaseActivity() {

    private lateinit var vm: AddFineViewModel
    private var attachmentAdapter: FineAttachmentAdapter? = null
    private var focusedInput: View? = null

    companion object {

        /**
         * Both request codes are matched in onActivityResult, so they must stay distinct.
         */
        private const val CODE_REQUEST_SIGNATURE = 1000;
        private const val INTENT_FINE_FLAG = "fineFlag"
        private const val AUTO_SELECT_DELAY: Long = 500;
        private const val REQUEST_MAP_SELECT_CODE = 100

        fun createIntent(context: Context, fineFlag: String): Intent {
            return Intent(context, AddFineActivity::class.java).apply {
                putExtra(INTENT_FINE_FLAG, fineFlag)
            }
        }
    }

    override val activityLayout = R.layout.activity_fines_add_fine
    override val shouldTrackLocationUpdates: Boolean = true
    override val activityTrackingName: String = "AddFineActivity"
    override val shouldEnableBackButton: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val userName = AppPreferences.getInstance(this).loggedInUserUsername
        val userID = AppPreferences.getInstance(this).loggedInUserIDForFines

        vm = ViewModelProviders.of(
            this,
            BaseViewModelFactory {
                AddFineViewModel(
                    userName,
                    userID,
                    intent.getStringExtra(INTENT_FINE_FLAG) ?: "Notice"
                )
            }
        ).get(AddFineViewModel::class.java)

        // The view model observes the activity lifecycle itself.
        lifecycle.addObserver(vm)

        // Observers are registered before setupUI, so the grid style set there on tablets already
        // reaches the gridStyle observer.
        setupObservers()
        setupUI()
        setupInputs()
    }

    /**
     * Data and interactions are set up after onCreate has finished, once the observers and inputs
     * exist.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        setupData()
        setupInteractions()

        // Drop any focus the text inputs took during setup
        findViewById<TextInputEditText>(R.id.input_name_title_text).clearFocus()
        findViewById<TextInputEditText>(R.id.input_fine_inspection_place_text).clearFocus()
        findViewById<TextInputEditText>(R.id.input_individual_number).clearFocus()
        findViewById<TextInputEditText>(R.id.input_company_license_number).clearFocus()
        findViewById<TextInputEditText>(R.id.input_vehicle_plate_number).clearFocus()

        findViewById<ImageView>(R.id.select_violation_place_button).setOnClickListener {
            // The place search is limited to the rectangle between these two corners. The first
            // corner has the higher latitude and the lower longitude.
            val builder = LocationPickerActivity.Builder()
                .withGeolocApiKey(getString(R.string.google_maps_key))
                .withSearchZone(
                    SearchZoneRect(
                        LatLng(26.764289, 51.606713),
                        LatLng(22.640718, 56.683823)
                    )
                )
                .withVoiceSearchHidden()
                .withUnnamedRoadHidden()
                .withMapStyle(
                    if (CommonMethods.isApplicationDarkMode(this)) {
                        R.raw.map_dark
                    } else {
                        R.raw.map_light
                    }
                )
                .build(this)

            startActivityForResult(builder, REQUEST_MAP_SELECT_CODE)
        }

        findViewById<ImageView>(R.id.button_back).setOnClickListener { onBackPressed() }
        findViewById<LoadingButton>(R.id.cancel_button).setOnClickListener(CancelClickListener(this))

        findViewById<LoadingButton>(R.id.submit_button).setResetAfterFailed(true)

        findViewById<LoadingButton>(R.id.submit_button).setOnClickListener(SubmitClickListener(this))

        findViewById<CardView>(R.id.fine_number_of_units_selector).setOnClickListener(
            UnitsSelectorClickListener(this)
        )

        // The scroll change listener needs API 23, so on older devices the header's selected state
        // never follows scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<ScrollView>(R.id.scrollView).setOnScrollChangeListener(
                View.OnScrollChangeListener { _, _, _, _, _ ->
                    run {
                        // The header is selected whenever the content is scrolled away from the
                        // top, i.e. it can still scroll up.
                        findViewById<ConstraintLayout>(R.id.header).isSelected =
                            findViewById<ScrollView>(R.id.scrollView).canScrollVertically(-1)
                    }
                }
            )
        }

        findViewById<ScrollView>(R.id.scrollView).setOnTouchListener { _, motionEvent ->

            if (motionEvent != null && motionEvent.action == MotionEvent.ACTION_MOVE) {
                CommonMethods.hideKeyboard(this@AddFineActivity, null)
            }

            // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
            return@setOnTouchListener false
        }

        setupAttachments()
    }

    private fun setupUI() {

        // The grid style button is shown only on tablets, and tablets start in grid style.
        if (CommonMethods.isDeviceTablet(this)) {

            findViewById<ImageView>(R.id.grid_style_button).visibility = View.VISIBLE

            updateGridStyle(true, false)
            vm.setGridStyleTo(true)
        }

        // Only the exact value "Fine" selects the fine title. Any other value, including a missing
        // extra, shows the notice title.
        val isFine = intent.getStringExtra(INTENT_FINE_FLAG) == "Fine"

        findViewById<TextView>(R.id.activity_title).text =
            getString(if (isFine) R.string.register_fine else R.string.register_notice)
    }

    private fun setupObservers() {
        setupActivityUiObservers()
        setupVisibilityObservers()
        setupLoadingIndicatorObservers()
        setupDetailsInformationObservers()
        setupPremiseInformationObservers()
        setupPremiseDetailsObservers()
        setupVehicleInformationObservers()
        setupVehicleDetailsObservers()
        setupViolationDetailsObservers()
        setupTotalCostObservers()
        setupSignatureObservers()
        setupInputDataObservers()
        setupValidityObservers()
        setupAttachmentObservers()
    }

    /**
     * Handles the captured signature and the address picked on the map.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A signature result that is not RESULT_OK, or a map result without data, falls through to
        // the else branch and reaches super.
        when {
            requestCode == CODE_REQUEST_SIGNATURE && resultCode == RESULT_OK -> {

                data?.let {
                    if (it.hasExtra("resultImage")) {
                        // The signature is only replaced when the result carries the image extra.
                        // postValue applies it asynchronously on the main thread.
                        vm.signature.postValue(it.getParcelableExtra("resultImage"))
                    }
                }
            }
            requestCode == REQUEST_MAP_SELECT_CODE && resultCode == RESULT_OK && data != null ->
                receivedAddressSelection(data.getStringExtra("location_address"))
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setupActivityUiObservers() {
        vm.gridStyle.observe(this, Observer {
            updateGridStyle(it, true)
        })
    }

    private fun setupVisibilityObservers() {
        vm.showIndividualSection.observe(this, Observer { visible ->

            vm.updateSuggestedTitle()

            val transitionBuilder = AutoTransitionBuilder()
            transitionBuilder.interpolator = Easing.standardEasing
            val changeBoundsBuilder = ChangeBoundsBuilder()
            changeBoundsBuilder.transition.addTarget(findViewById<FlexboxLayout>(R.id.section_fine_individual))
            transitionBuilder.transition.addTransition(changeBoundsBuilder.transition)

            // The delayed transition must start before the visibility changes below, or the change
            // is applied without animation.
            TransitionManager.beginDelayedTransition(
                findViewById<ViewGroup>(R.id.scrollView),
                transitionBuilder.transition
            )

            findViewById<FlexboxLayout>(R.id.section_fine_individual).visibility = if (!visible) {
                View.GONE
            } else {
                View.VISIBLE
            }
        })

        vm.showPremisesSection.observe(this, Observer { visible ->

            vm.updateSuggestedTitle()

            val transitionBuilder = AutoTransitionBuilder()
            transitionBuilder.interpolator = Easing.standardEasing
            val changeBoundsBuilder = ChangeBoundsBuilder()
            changeBoundsBuilder.transition.addTarget(findViewById<FlexboxLayout>(R.id.section_fine_premises))
            transitionBuilder.transition.addTransition(changeBoundsBuilder.transition)

            TransitionManager.beginDelayedTransition(
                findViewById<ViewGroup>(R.id.scrollView),
                transitionBuilder.transition
            )

            findViewById<FlexboxLayout>(R.id.section_fine_premises).visibility = if (!visible) {
                View.GONE
            } else {
                View.VISIBLE
            }
        })

        vm.showVehicleSection.observe(this, Observer { visible ->

            vm.updateSuggestedTitle()

            val transitionBuilder = AutoTransitionBuilder()
            transitionBuilder.interpolator = Easing.standardEasing
            val changeBoundsBuilder = ChangeBoundsBuilder()
            changeBoundsBuilder.transition.addTarget(findViewById<FlexboxLayout>(R.id.section_fine_vehicle))
            transitionBuilder.transition.addTransition(changeBoundsBuilder.transition)

            TransitionManager.beginDelayedTransition(
                findViewById<ViewGroup>(R.id.scrollView),
                transitionBuilder.transition
            )

            findViewById<FlexboxLayout>(R.id.section_fine_vehicle).visibility = if (!visible) {
                View.GONE
            } else {
                View.VISIBLE
            }
        })

        vm.validateVehicleAllowed.observe(this, ValidateVehicleAllowedObserver(this))

        vm.validateCompanyLicenseAllowed.observe(
            this,
            ValidateCompanyLicenseAllowedObserver(this)
        )
    }

    /**
     * Cancel closes the screen without asking, after hiding the keyboard.
     */
    private inner class CancelClickListener(private val act: Activity) : View.OnClickListener {
        override fun onClick(v: View?) {
            CommonMethods.hideKeyboard(act, null)
            act.finish()
        }
    }

    private inner class SubmitClickListener(private val act: Activity) : View.OnClickListener {
        override fun onClick(v: View?) {

            // While the button shows its loading state, clicks are ignored, so a second tap cannot
            // start another draft.
            if (!findViewById<LoadingButton>(R.id.submit_button).isLoading) {

                CommonMethods.hideKeyboard(act, null)

                // The checks run in a fixed order: permission, location services, at least one
                // section, then connectivity. Only the first failing check is reported, and a
                // draft is created only when all of them pass.
                if (CommonMethods.checkLocationPermission(act as BaseActivity)) {
                    if (CommonMethods.isLocationEnabled(act)) {
                        // A vehicle section on its own is not enough; the individual or the
                        // premises section must be shown.
                        if (vm.showIndividualSection.value == true || vm.showPremisesSection.value == true) {
                            if(CommonMethods.isInternetConnectivityAvailable(this@AddFineActivity)) {
                                vm.createDraftFine(false, act, act.applicationContext)
                            } else {
                                CommonMethods.showAlert(act)
                            }
                        } else {
                            showValidationErrorMessage(
                                getString(R.string.one_of_sections_must_be_added)
                            )
                        }
                    } else {
                        showValidationErrorMessage(
                            getString(R.string.location_services_is_not_enabled_error_alert_message)
                        )
                    }
                } else {
                    showValidationErrorMessage(
                        getString(R.string.location_permission_is_not_granted_error_alert_message)
                    )
                }
            }
        }
    }

    private inner class UnitsSelectorClickListener(private val act: Activity) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            CommonMethods.hideKeyboard(act, null)
            vm.changeNumberOfUnitsBy()
        }
    }
}
