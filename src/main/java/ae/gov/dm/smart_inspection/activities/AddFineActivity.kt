/*
 * Runs the form an inspector fills in to register a fine or a notice: inspection and violation
 * types, the individual, premises or vehicle cited, violation category, units, extra fees,
 * signature and attachments. Form state lives in AddFineViewModel. Text watchers, bottom-sheet
 * pickers and activity results push values into it, and LiveData observers write its values back
 * to the views. Many observers also call back into the view model (recalculateFrequency,
 * recalculateFine, checkAvailableViews, validateSubmission), so one selection ripples into
 * frequency, total, section visibility and submit state. onCreate must build vm before wiring
 * observers and inputs; onPostCreate then adds static data, click handlers and the attachment
 * list.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.FineAttachmentAdapter
import ae.gov.dm.smart_inspection.cache.FinesDataCache
import ae.gov.dm.smart_inspection.events.OnSelectedAddAttachmentToFine
import ae.gov.dm.smart_inspection.events.OnSelectedAttachmentInFine
import ae.gov.dm.smart_inspection.events.OnSelectedQuickCommentsEdit
import ae.gov.dm.smart_inspection.fragments.BaseBottomSheetDialogFragment
import ae.gov.dm.smart_inspection.fragments.NumberInputSheetDialogFragment
import ae.gov.dm.smart_inspection.fragments.SelectSimpleItemBottomSheetDialogFragment
import ae.gov.dm.smart_inspection.mapper.FinesCompanySourcesMapper
import ae.gov.dm.smart_inspection.mapper.FinesInspectedEntityTypeMapper
import ae.gov.dm.smart_inspection.mapper.FinesInspectionTypeMapper
import ae.gov.dm.smart_inspection.mapper.FinesVehiclePlateCodeMapper
import ae.gov.dm.smart_inspection.mapper.FinesVehiclePlateSourceMapper
import ae.gov.dm.smart_inspection.mapper.FinesVehiclePlateTypeMapper
import ae.gov.dm.smart_inspection.mapper.FinesViolationCategoryMapper
import ae.gov.dm.smart_inspection.models.attachments.FineAttachment
import ae.gov.dm.smart_inspection.models.attachments.PostFineAttachment
import ae.gov.dm.smart_inspection.models.custom.SelectableItem
import ae.gov.dm.smart_inspection.models.ded.DedActivity
import ae.gov.dm.smart_inspection.models.ded.DedLicense
import ae.gov.dm.smart_inspection.models.fines.FineCompanyLicenseSource
import ae.gov.dm.smart_inspection.models.fines.FineInspectionType
import ae.gov.dm.smart_inspection.models.fines.InspectedEntityType
import ae.gov.dm.smart_inspection.models.fines.PlateCode
import ae.gov.dm.smart_inspection.models.fines.PlateType
import ae.gov.dm.smart_inspection.models.fines.VehicleDetails
import ae.gov.dm.smart_inspection.models.fines.ViolationCategory
import ae.gov.dm.smart_inspection.queues.fines.PostFineAttachmentsQueue
import ae.gov.dm.smart_inspection.repository.FinesRepository
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.Coroutines
import ae.gov.dm.smart_inspection.utils.DateUtils
import ae.gov.dm.smart_inspection.utils.InteractionUtils
import ae.gov.dm.smart_inspection.viewmodels.AddFineViewModel
import ae.gov.dm.smart_inspection.viewmodels.BaseViewModelFactory
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ArcMotion
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.dx.dxloadingbutton.lib.LoadingButton
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputEditText
import com.schibstedspain.leku.LocationPickerActivity
import com.schibstedspain.leku.locale.SearchZoneRect
import de.greenrobot.event.Subscribe
import gun0912.tedbottompicker.TedBottomPicker
import `in`.arunkumarsampath.transitionx.easing.Easing
import `in`.arunkumarsampath.transitionx.transition.common.ChangeBoundsBuilder
import `in`.arunkumarsampath.transitionx.transition.fade.FadeBuilder
import `in`.arunkumarsampath.transitionx.transition.set.AutoTransitionBuilder
import java.util.ArrayList
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import timber.log.Timber

/**
 * The screen itself keeps only the view model, the attachment adapter and the last focused input,
 * and reads every other value back from vm. Because vm comes from ViewModelProviders with this
 * activity as owner, it outlives configuration changes such as rotation. Selections therefore
 * survive while the views are rebuilt and refilled by the observers.
 */
class AddFineActivity : BaseActivity() {

    /**
     * Internal rather than private, so other code in the module can reach it. It is assigned in
     * onCreate before setupObservers runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var vm: AddFineViewModel
    /**
     * Created once in setupAttachments during onPostCreate. LiveData starts delivering to
     * observers when the activity is started, which comes before onPostCreate. An attachments
     * value delivered at that moment meets a null adapter, and the safe call in
     * setupAttachmentObservers applies nothing.
     */
    private var attachmentAdapter: FineAttachmentAdapter? = null

    /**
     * Last text input that gained focus, written by the focus listeners in setupInputs. It is
     * never reset to null. Each picker handler calls clearFocus on it first, so the text field
     * does not stay focused while a bottom sheet or dialog is open.
     */
    private var focusedInput: View? = null

    companion object {

        /**
         * onActivityResult uses this code to tell the signature screen's result apart from the map
         * picker's REQUEST_MAP_SELECT_CODE. The two codes must stay different, or one result would
         * be routed into the other branch.
         */
        private const val CODE_REQUEST_SIGNATURE = 1000
        /**
         * Extra key for the fine or notice flag. onCreate passes it to the view model, falling
         * back to FinesRepository.FLAG_NOTICE when it is absent, and setupUI compares it with
         * FLAG_FINE to choose the title.
         */
        private const val INTENT_FINE_FLAG = "fineFlag"
        internal const val AUTO_SELECT_DELAY: Long = 500
        private const val REQUEST_MAP_SELECT_CODE = 100
        private const val ACCESS_CAMERA = 2

        /**
         * Builds the launch intent carrying fineFlag. Only FinesRepository.FLAG_FINE yields the
         * register_fine title; any other string yields register_notice. That string still reaches
         * the view model unchanged, because the FLAG_NOTICE fallback applies only when the extra
         * is missing.
         */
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

    /**
     * Order matters here. The user name and fines user ID are read before the factory runs, and vm
     * is created and attached to the lifecycle. Observers are then registered ahead of setupUI and
     * setupInputs, both of which call into vm.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Read on every onCreate, but the factory lambda runs only when ViewModelProviders has no
        // AddFineViewModel stored for this activity yet. After a configuration change, the
        // existing view model keeps the name and ID it was first built with.
        val userName = AppPreferences.getInstance(this).loggedInUserUsername
        val userID = AppPreferences.getInstance(this).loggedInUserIDForFines

        vm = ViewModelProviders.of(
            this,
            BaseViewModelFactory {
                // Built only inside the factory, so the fine flag extra is read here once per view
                // model, not once per activity instance.
                AddFineViewModel(
                    userName,
                    userID,
                    intent.getStringExtra(INTENT_FINE_FLAG) ?: FinesRepository.FLAG_NOTICE
                )
            }
        ).get(AddFineViewModel::class.java)

        // Registers the view model as a lifecycle observer, so it receives this activity's
        // lifecycle events directly.
        lifecycle.addObserver(vm)

        setupObservers()
        setupUI()
        setupInputs()
    }

    /**
     * Runs after onStart, so the observers registered in onCreate are already active. The LiveData
     * observers added in setupData receive any current value immediately.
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

        // The map picker returns through onActivityResult with REQUEST_MAP_SELECT_CODE, where the
        // location_address extra is handed to receivedAddressSelection.
        findViewById<ImageView>(R.id.select_violation_place_button).setOnClickListener {
            // The place search is limited to the rectangle between these two corners: the lower
            // left (south-west) corner first, then the upper right (north-east) one.
            val builder = LocationPickerActivity.Builder()
                .withGeolocApiKey(getString(R.string.google_maps_key))
                .withSearchZone(
                    SearchZoneRect(
                        LatLng(22.640718, 51.606713),
                        LatLng(26.764289, 56.683823)
                    )
                )
                .withVoiceSearchHidden()
                .withUnnamedRoadHidden()
                .withMapStyle(
                    if (CommonMethods.isApplicationDarkMode(this)) {
                        // The map style follows the app's dark mode, checked each time the button
                        // is tapped, so a theme change after setup is still picked up.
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
            SelectUnitsClickListener(this)
        )

        // View.setOnScrollChangeListener exists only from API 23, hence the version check. On
        // older devices the header never gets a scroll-driven selected state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<ScrollView>(R.id.scrollView).setOnScrollChangeListener(
                View.OnScrollChangeListener { _, _, _, _, _ ->
                    run {
                        // canScrollVertically(-1) is true when the content can still scroll up,
                        // meaning it has moved away from the top. At the very top it is false and
                        // the header is unselected; after any downward scroll the header becomes
                        // selected.
                        findViewById<ConstraintLayout>(R.id.header).isSelected =
                            findViewById<ScrollView>(R.id.scrollView).canScrollVertically(-1)
                    }
                }
            )
        }

        // Hides the keyboard as soon as the user drags the form. Returning false leaves the event
        // unconsumed, so the ScrollView still scrolls; returning true would stop the ScrollView
        // from receiving the touch.
        findViewById<ScrollView>(R.id.scrollView).setOnTouchListener { _, motionEvent ->

            if (motionEvent != null && motionEvent.action == MotionEvent.ACTION_MOVE) {
                CommonMethods.hideKeyboard(this@AddFineActivity, null)
            }

            return@setOnTouchListener false
        }

        setupAttachments()
    }

    /**
     * Tablets get the grid toggle button and start in grid style: the layout is applied at once
     * without animation, and the choice is stored in the view model. Phones keep the button at its
     * layout visibility, and their cards are resized only when the gridStyle observer receives a
     * value.
     */
    private fun setupUI() {

        if (CommonMethods.isDeviceTablet(this)) {

            findViewById<ImageView>(R.id.grid_style_button).visibility = View.VISIBLE

            updateGridStyle(true, false)
            // When this value reaches the gridStyle observer after onStart, updateGridStyle runs
            // again for the same setting, this time with animation.
            vm.setGridStyleTo(true)
        }

        val isFine = intent.getStringExtra(INTENT_FINE_FLAG) == FinesRepository.FLAG_FINE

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
        // Branches are checked in order and the first match wins. A successful signature result
        // without the image extra is ignored and not forwarded to super. Cancelled results, map
        // results without data and unknown request codes all go to super.
        when {
            requestCode == CODE_REQUEST_SIGNATURE && resultCode == RESULT_OK -> {

                data?.let {
                    if (it.hasExtra(SignatureInputActivity.CONTENT_IMAGE)) {
                        // postValue hands the bitmap to the main thread. The signature observer
                        // then shows the preview, and submitAttachments later reads this same
                        // value to queue it for upload.
                        vm.signature.postValue(it.getParcelableExtra(SignatureInputActivity.CONTENT_IMAGE))
                    }
                }
            }
            requestCode == REQUEST_MAP_SELECT_CODE && resultCode == RESULT_OK && data != null ->
                receivedAddressSelection(data.getStringExtra("location_address"))
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setupActivityUiObservers() {
        // Every change delivered here animates, since withAnim is true. Only the initial tablet
        // layout in setupUI is applied without animation.
        vm.gridStyle.observe(this, Observer {
            updateGridStyle(it, true)
        })
    }

    private fun setupVisibilityObservers() {
        // The three section observers share one pattern: refresh the suggested title, begin a
        // delayed transition on the scroll view, then set visibility. beginDelayedTransition must
        // come before the visibility write, because it records the current layout and animates the
        // change that follows. Reversing the order would apply the change instantly.
        vm.showIndividualSection.observe(this, Observer { visible ->

            vm.updateSuggestedTitle()

            val transitionBuilder = AutoTransitionBuilder()
            transitionBuilder.interpolator = Easing.standardEasing
            val changeBoundsBuilder = ChangeBoundsBuilder()
            changeBoundsBuilder.transition.addTarget(findViewById<FlexboxLayout>(R.id.section_fine_individual))
            transitionBuilder.transition.addTransition(changeBoundsBuilder.transition)

            TransitionManager.beginDelayedTransition(
                findViewById<ViewGroup>(R.id.scrollView),
                transitionBuilder.transition
            )

            // GONE removes the section's space from the layout rather than only hiding it, and
            // that resize is what the bounds transition animates.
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

        vm.validateVehicleAllowed.observe(this, VehicleValidationObserver(this))

        vm.validateCompanyLicenseAllowed.observe(
            this,
            CompanyLicenseValidationObserver(this)
        )
    }

    // region Inspection details observers methods

    private fun setupDetailsInformationObservers() {

        // A new inspection type invalidates everything that depends on it: frequency is recomputed
        // and the violation type and category lists are reloaded before available sections are
        // rechecked. The same indicator is also written by the validInspectionType observer, so
        // whichever observer runs last decides its selected state.
        vm.selectedInspectionType.observe(
            this,
            object : Observer<FineInspectionType?> {

                override fun onChanged(type: FineInspectionType?) {

                    vm.recalculateFrequency()

                    vm.reloadViolationTypes()

                    vm.reloadViolationCategories()

                    vm.checkAvailableViews()

                    // Null clears the shown name and unselects the indicator. Otherwise the Arabic
                    // or English name is chosen through CommonMethods.getLocalizedString.
                    if (type == null) {

                        findViewById<TextView>(R.id.selected_inspection_type_text).visibility = View.GONE

                        findViewById<TextView>(R.id.selected_inspection_type_text).text = ""

                        findViewById<ImageView>(R.id.inspection_type_status_indicator).isSelected = false

                    } else {

                        findViewById<TextView>(R.id.selected_inspection_type_text).visibility = View.VISIBLE

                        findViewById<TextView>(R.id.selected_inspection_type_text).text =
                            CommonMethods.getLocalizedString(this@AddFineActivity, type.nameAr, type.nameEn)

                        findViewById<ImageView>(R.id.inspection_type_status_indicator).isSelected = true
                    }
                }
            }
        )

        // Besides frequency and section checks, this observer runs checkMaxFine and then
        // recalculateFine after updating the view. A new violation type therefore refreshes the
        // maximum fine and the total straight away.
        vm.selectedViolationType.observe(
            this,
            object : Observer<InspectedEntityType?> {

                override fun onChanged(type: InspectedEntityType?) {

                    vm.recalculateFrequency()

                    vm.checkAvailableViews()

                    if (type == null) {

                        findViewById<TextView>(R.id.selected_violation_type_text).visibility = View.GONE

                        findViewById<TextView>(R.id.selected_violation_type_text).text = ""

                        findViewById<ImageView>(R.id.violation_type_status_indicator).isSelected = false


                    } else {

                        findViewById<TextView>(R.id.selected_violation_type_text).visibility = View.VISIBLE

                        findViewById<TextView>(R.id.selected_violation_type_text).text =
                            CommonMethods.getLocalizedString(this@AddFineActivity, type.nameAr, type.nameEn)

                        findViewById<ImageView>(R.id.violation_type_status_indicator).isSelected = true
                    }

                    vm.checkMaxFine()

                    vm.recalculateFine()
                }
            }
        )

        vm.inspectionTypes.observe(this, InspectionTypesObserver(this))

        vm.violationTypes.observe(this, ViolationTypesObserver(this))
    }

    // endregion

    // region Premise information observers methods

    private fun setupPremiseInformationObservers() {

        // A change of company source refreshes the frequency, the suggested title and section
        // availability.
        vm.selectedCompanyLicenseSource.observe(
            this,
            object : Observer<FineCompanyLicenseSource?> {

                override fun onChanged(source: FineCompanyLicenseSource?) {

                    vm.recalculateFrequency()

                    vm.updateSuggestedTitle()

                    vm.checkAvailableViews()

                    // The nullable names fall back to empty strings. A cleared source therefore
                    // hides the label and leaves it blank instead of passing null to
                    // getLocalizedString.
                    findViewById<TextView>(R.id.selected_company_license_source_text).visibility =
                            if (source == null) View.GONE else View.VISIBLE

                    findViewById<TextView>(R.id.selected_company_license_source_text).text =
                        CommonMethods.getLocalizedString(
                            this@AddFineActivity,
                            source?.nameAr ?: "",
                            source?.nameEn ?: ""
                        )

                    findViewById<ImageView>(R.id.company_source_status_indicator).isSelected = source != null
                }
            }
        )

        vm.companyLicenseSources.observe(this, CompanySourceObserver(this))
    }

    private fun setupPremiseDetailsObservers() {

        // Shows either the tip or the filled details container, with an eased fade and bounds
        // change on the three premise views. It reads vm.companyDetails.value rather than the
        // parameter; while the observer is being notified, both hold the same license.
        vm.companyDetails.observe(
            this,
            object : Observer<DedLicense?> {

                override fun onChanged(license: DedLicense?) {

                    val hasDetails = vm.companyDetails.value != null

                    val autoTransition = AutoTransitionBuilder()
                    autoTransition.interpolator = Easing.standardEasing

                    val changeBounds = ChangeBoundsBuilder()
                    changeBounds.transition.addTarget(findViewById<FlexboxLayout>(R.id.premise_details_flex_container))
                    changeBounds.transition.addTarget(findViewById<TextView>(R.id.premise_details_info_tip))
                    changeBounds.transition.addTarget(findViewById<ConstraintLayout>(R.id.premise_details_info_container))
                    autoTransition.transition.addTransition(changeBounds.transition)

                    // Fades the premise views both in and out
                    val fade = FadeBuilder(Fade.IN or Fade.OUT)
                    fade.transition.addTarget(findViewById<FlexboxLayout>(R.id.premise_details_flex_container))
                    fade.transition.addTarget(findViewById<TextView>(R.id.premise_details_info_tip))
                    fade.transition.addTarget(findViewById<ConstraintLayout>(R.id.premise_details_info_container))
                    autoTransition.transition.addTransition(fade.transition)

                    TransitionManager.beginDelayedTransition(findViewById<ScrollView>(R.id.scrollView), autoTransition.transition)

                    if (!hasDetails) {
                        findViewById<ConstraintLayout>(R.id.premise_details_info_container).visibility = View.GONE
                        findViewById<TextView>(R.id.premise_details_info_tip).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.premise_details_info_tip).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.premise_details_info_container).visibility = View.VISIBLE
                    }

                    // Runs on every change, so a null license wipes all previously shown premise
                    // fields as well as swapping the panels.
                    setCompanyDetails(vm.companyDetails.value)

                    vm.updateSuggestedTitle()
                }
            }
        )

        vm.expandCompanyDetails.observe(
            this,
            object : Observer<Boolean?> {

                override fun onChanged(b: Boolean?) {

                    // A null flag is normalised: posting false triggers this observer again, and
                    // that pass calls expandCompanyDetails(false), so the panel starts collapsed.
                    // Example: initial null → post false → second pass hides the tagged rows.
                    if (vm.expandCompanyDetails.value == null) {
                        vm.expandCompanyDetails.postValue(false)
                    } else {
                        expandCompanyDetails(vm.expandCompanyDetails.value!!)
                    }
                }
            }
        )
    }

    // endregion

    // region Vehicle information observers methods

    /**
     * Sets up observers for vehicle information section.
     */
    private fun setupVehicleInformationObservers() {

        setupVehiclesSelectedObservers()

        setupVehicleDataInformationObservers()
    }

    // Wires the view model's live data to the screen: plate source, type and code selectors,
    // vehicle data lists, vehicle details and violation category observers.
    private fun setupVehiclesSelectedObservers() {

        // Plate source reloads the plate types that depend on it. It is the only plate selector
        // that also rechecks the maximum fine and recomputes the fine.
        vm.selectedPlateSource.observe(this) {
            vm.updateSuggestedTitle()
            vm.recalculateFrequency()
            vm.reloadPlateTypes()
            vm.checkAvailableViews()
            // checkMaxFine runs before recalculateFine, the same order the violation type observer
            // uses.
            vm.checkMaxFine()
            vm.recalculateFine()

            if (it == null) {
                findViewById<TextView>(R.id.selected_vehicle_source_text).visibility =
                    View.GONE
                findViewById<TextView>(R.id.selected_vehicle_source_text).text = ""
            } else {
                findViewById<TextView>(R.id.selected_vehicle_source_text).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.selected_vehicle_source_text).text =
                    CommonMethods.getLocalizedString(this, it.nameAr, it.nameEn)
            }
        }

        vm.selectedPlateType.observe(this) {
            vm.updateSuggestedTitle()
            vm.recalculateFrequency()
            // Plate codes depend on the chosen type, so they are reloaded on every type change,
            // including a change to null.
            vm.reloadPlateCodes()
            vm.checkAvailableViews()

            if (it == null) {
                findViewById<TextView>(R.id.selected_plate_type_text).visibility =
                    View.GONE
                findViewById<TextView>(R.id.selected_plate_type_text).text = ""
            } else {
                findViewById<TextView>(R.id.selected_plate_type_text).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.selected_plate_type_text).text =
                    CommonMethods.getLocalizedString(this, it.nameAr, it.nameEn)
            }
        }

        vm.selectedPlateCode.observe(this) {
            vm.updateSuggestedTitle()
            vm.recalculateFrequency()
            vm.checkAvailableViews()
            if (it == null) {
                findViewById<TextView>(R.id.selected_plate_code_text).visibility =
                    View.GONE
                findViewById<TextView>(R.id.selected_plate_code_text).text = ""
            } else {
                findViewById<TextView>(R.id.selected_plate_code_text).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.selected_plate_code_text).text =
                    CommonMethods.getLocalizedString(this, it.nameAr, it.nameEn)
            }
        }
    }

    private fun setupVehicleDataInformationObservers() {
        vm.plateSources.observe(this, PlateSourceObserver(this))
        vm.plateTypes.observe(this, PlateTypeObserver(this))
        vm.plateCodes.observe(this, PlateCodeObserver(this))
    }

    private fun setupVehicleDetailsObservers() {
        // Same tip-or-container switch as the premise panel, but applied without a transition,
        // followed by setVehicleDetails to fill or blank the fields.
        vm.vehicleDetails.observe(this) {

            if (vm.vehicleDetails.value == null) {
                findViewById<ConstraintLayout>(R.id.vehicle_details_info_container).visibility =
                    View.GONE
                findViewById<TextView>(R.id.vehicle_details_info_tip).visibility =
                    View.VISIBLE
            } else {
                findViewById<TextView>(R.id.vehicle_details_info_tip).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.vehicle_details_info_container).visibility =
                    View.VISIBLE
            }

            setVehicleDetails(vm.vehicleDetails.value)
        }

        vm.expandVehicleDetails.observe(this) {
            // Normalises null to false just as the company flag does: the posted false comes back
            // through this observer and collapses the vehicle panel.
            if (vm.expandVehicleDetails.value == null) {
                vm.expandVehicleDetails.postValue(false)
            } else {
                expandVehicleDetails(vm.expandVehicleDetails.value!!)
            }
        }
    }

    private fun setupViolationDetailsObservers() {
        // The violation category feeds the title, frequency and fine, all recomputed before the
        // view updates. With a category, its description and defaultValue are shown. Without one,
        // both texts are emptied and the worth container is hidden.
        vm.selectedViolationCategory.observe(this) {

            vm.updateSuggestedTitle()
            vm.recalculateFrequency()
            vm.recalculateFine()
            vm.checkAvailableViews()

            if (it == null) {
                findViewById<TextView>(R.id.selected_violation_category_text).visibility =
                    View.GONE
                findViewById<TextView>(R.id.selected_violation_category_text).text = ""
                findViewById<ConstraintLayout>(R.id.fine_violation_worth_container).visibility =
                    View.GONE
                findViewById<TextView>(R.id.fine_violation_worth_text).visibility =
                    View.GONE
                findViewById<TextView>(R.id.fine_violation_worth_text).text = ""
            } else {
                findViewById<TextView>(R.id.selected_violation_category_text).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.selected_violation_category_text).text =
                    CommonMethods.getLocalizedString(
                        this,
                        it.descriptionAr,
                        it.descriptionEn
                    )

                findViewById<ConstraintLayout>(R.id.fine_violation_worth_container).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.fine_violation_worth_text).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.fine_violation_worth_text).text =
                    getString(R.string.x_aed, it.defaultValue)
            }
        }

        vm.violationCategories.observe(this, ViolationCategoryObserver(this))
    }

    // Observers that keep the fine screen's totals, counters, warnings, loading bars and
    // signature preview in step with the view model.
    private fun setupTotalCostObservers() {
        // Zero or null is never displayed; it is replaced by posting 1, and only the next pass,
        // carrying 1, writes the text. recalculateFine and validateSubmission run on both passes.
        // Example: value 0 → post 1 → onChanged(1) → fine_frequency_text shows 1.
        vm.fineFrequency.observe(this, object : Observer<Int> {
            override fun onChanged(it: Int?) {
                if (vm.fineFrequency.value == null || vm.fineFrequency.value == 0) vm.fineFrequency.postValue(
                    1
                ) else findViewById<TextView>(R.id.fine_frequency_text).text =
                    it.toString()
                vm.recalculateFine()
                vm.validateSubmission()
            }
        })

        // A null unit count asks vm.updateNumberOfUnits(1) instead of showing anything. Any
        // non-null number, including 0, is written as it is. The fine is recomputed and the
        // submission revalidated on every change.
        vm.selectedNumberOfFineUnits.observe(this, object : Observer<Int> {
            override fun onChanged(it: Int?) {
                vm.selectedNumberOfFineUnits.let { numberOfFineUnits ->
                    if (numberOfFineUnits.value == null) vm.updateNumberOfUnits(1) else findViewById<TextView>(
                        R.id.number_of_units_text
                    ).text = numberOfFineUnits.value.toString()
                }

                vm.recalculateFine()
                vm.validateSubmission()
            }
        })

        // Notifies every row in violation_categories_container of the new extra fee. Each child
        // there must be a FineCategoryView; any other child type makes the cast throw
        // ClassCastException.
        vm.selectedFineExtraFees.observe(this) {
            val viewGroup = findViewById<ViewGroup>(R.id.violation_categories_container)
            for (i in 0 until viewGroup.childCount) {
                val viewFineCategory = viewGroup.getChildAt(i) as FineCategoryView
                viewFineCategory.onExtraFeeUpdated()
            }
        }

        // A second observer on the same LiveData; both run on each change, and this one hands the
        // amount to TotalCostObserver.
        vm.selectedFineExtraFees.observe(this, TotalCostObserver(this))

        // Hides the container when there is no maximum. The amount is shown with Double.toString,
        // so 5000 appears as 5000.0. The warning, total and submit state are then all refreshed.
        vm.maxFineAmount.observe(this, object : Observer<Double?> {
            override fun onChanged(it: Double?) {
                if (vm.maxFineAmount.value == null) {
                    findViewById<ConstraintLayout>(R.id.max_fine_amount_container).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.max_fine_amount_text).text = ""
                } else {
                    findViewById<ConstraintLayout>(R.id.max_fine_amount_container).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.max_fine_amount_text).text =
                        vm.maxFineAmount.value!!.toString()
                }
                vm.updateMaxFineWarning()
                vm.recalculateFine()
                vm.validateSubmission()
            }
        })

        // Null is normalised to false by reposting, like the expand flags. When the warning is on,
        // its icon and background appear and the title and amount take the colorOnAccent colour
        // instead of colorOnBackground.
        vm.showWarningMaxFine.observe(this, object : Observer<Boolean> {
            override fun onChanged(showWarning: Boolean?) {
                if (showWarning == null) {
                    vm.showWarningMaxFine.postValue(false)
                } else {
                    // Text colour for the current warning state
                    val colorId: Int = if (showWarning) R.attr.colorOnAccent else {
                        R.attr.colorOnBackground
                    }
                    // The dark or light primary text colour resource is passed to
                    // themeAttributeToColor as backupColor, alongside the theme attribute.
                    val backupColor: Int = if (CommonMethods.isApplicationDarkMode(
                            this@AddFineActivity
                        )
                    ) R.color.colorTextPrimaryDark else R.color.colorTextPrimary
                    val textColor: Int = CommonMethods.themeAttributeToColor(
                        colorId, this@AddFineActivity, backupColor
                    )

                    val unitsContainer: ViewGroup =
                        findViewById<ConstraintLayout>(R.id.max_fine_amount_container)

                    val autoTransition = AutoTransitionBuilder()
                    autoTransition.interpolator = Easing.standardEasing

                    val changeBounds = ChangeBoundsBuilder()
                    changeBounds.transition.addTarget(findViewById<ImageView>(R.id.warning_icon_max_fine))
                    changeBounds.transition.addTarget(findViewById<FrameLayout>(R.id.warning_background_max_fine))
                    changeBounds.transition.addTarget(findViewById<TextView>(R.id.max_fine_amount_title))
                    changeBounds.transition.addTarget(findViewById<TextView>(R.id.max_fine_amount_text))
                    autoTransition.transition.addTransition(changeBounds.transition)

                    val fade = FadeBuilder(Fade.IN or Fade.OUT)
                    fade.transition.addTarget(findViewById<TextView>(R.id.max_fine_amount_title))
                    fade.transition.addTarget(findViewById<TextView>(R.id.max_fine_amount_text))
                    autoTransition.transition.addTransition(fade.transition)

                    // Here the transition root is the max fine container, not the scroll view, so
                    // only views inside it take part.
                    TransitionManager.beginDelayedTransition(unitsContainer, autoTransition.transition)

                    findViewById<ImageView>(R.id.warning_icon_max_fine).visibility = if (showWarning) View.VISIBLE else View.GONE
                    findViewById<FrameLayout>(R.id.warning_background_max_fine).visibility = if (showWarning) View.VISIBLE else View.GONE

                    findViewById<TextView>(R.id.max_fine_amount_title).setTextColor(textColor)
                    findViewById<TextView>(R.id.max_fine_amount_text).setTextColor(textColor)
                }
            }
        })

        vm.unrestrictedFineAmount.observe(this, object : Observer<Double?> {
            override fun onChanged(it: Double?) {
                // This observer only refreshes the warning; it does not recompute the total
                // itself.
                vm.updateMaxFineWarning()

            }
        })

        vm.totalFineAmount.observe(this, object : Observer<Double?> {
            override fun onChanged(it: Double?) {
                // A null total is shown as 0.0 through the x_aed format.
                findViewById<TextView>(R.id.fine_total_text).text = getString(
                    R.string.x_aed, it ?: 0.0
                )
            }
        })

    }

    private fun setupLoadingIndicatorObservers() {
        // These observers take a non-null Boolean, so Kotlin's parameter check throws if a loading
        // flag is ever set to null; each flag must always hold true or false. True shows the
        // matching progress bar or loading container, and false removes it with GONE.
        vm.loadingInspectionTypes.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                findViewById<MaterialProgressBar>(R.id.loading_inspection_type).visibility =
                    if (it) View.VISIBLE else View.GONE
            }
        })

        vm.loadingViolationType.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                findViewById<MaterialProgressBar>(R.id.loading_violation_type).visibility =
                    if (it) View.VISIBLE else View.GONE
            }
        })

        vm.loadingPlateSources.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                findViewById<MaterialProgressBar>(R.id.loading_vehicle_sources).visibility =
                    if (it) View.VISIBLE else View.GONE
            }
        })

        vm.loadingPlateType.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                findViewById<MaterialProgressBar>(R.id.loading_vehicle_type).visibility =
                    if (it) View.VISIBLE else View.GONE
            }
        })

        vm.loadingPlateCode.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                findViewById<MaterialProgressBar>(R.id.loading_vehicle_code).visibility =
                    if (it) View.VISIBLE else View.GONE
            }
        })

        vm.loadingViolationCategories.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                findViewById<MaterialProgressBar>(R.id.loading_violation_categories).visibility =
                    if (it) View.VISIBLE else View.GONE
            }
        })

        vm.loadingCompanyLicenseDetails.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                findViewById<ConstraintLayout>(R.id.loading_premise_details_container).visibility =
                    if (it) View.VISIBLE else View.GONE
            }
        })

        vm.loadingVehicleDetails.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                findViewById<ConstraintLayout>(R.id.loading_vehicle_details_container).visibility =
                    if (it) View.VISIBLE else View.GONE
            }
        })
    }

    private fun setupSignatureObservers() {
        vm.signature.observe(this, object : Observer<Bitmap?> {
            override fun onChanged(it: Bitmap?) {
                //Update signature overlay
                findViewById<ImageView>(R.id.signature_empty_image_overlay).visibility =
                    if (it != null) View.GONE else View.VISIBLE
                findViewById<ImageView>(R.id.signature_preview_image).visibility =
                    if (it != null) View.VISIBLE else View.GONE
                // The bitmap is set only when present. On null, the old bitmap stays in the hidden
                // preview view, which is covered by the now visible empty overlay.
                if (it != null) findViewById<ImageView>(R.id.signature_preview_image).setImageBitmap(
                    it
                )
            }

        })
    }

    private fun setupInputDataObservers() {
        // enteredPlateNumber and enteredCompanyLicenseSource are observed again in setupInputs, so
        // a change to either runs both observers. Here the frequency or the fine is recomputed;
        // there, the suggested title is refreshed.
        vm.enteredPlateNumber.observe(
            this,
            Observer { vm.recalculateFrequency() })
        vm.enteredCompanyLicenseSource.observe(
            this,
            Observer { vm.recalculateFine() })

        // The suggested title becomes the hint of the title field, trimmed, so "  Shop A " shows
        // as "Shop A". A blank suggestion falls back to enter_title. A null title would throw on
        // trim, so this LiveData must hold a string.
        vm.suggestionTitle.observe(this, Observer { title ->
            if (title.trim().length > 0) {
                findViewById<TextInputEditText>(R.id.input_name_title_text).hint = title.trim()
            } else {
                findViewById<TextInputEditText>(R.id.input_name_title_text).setHint(R.string.enter_title)
            }
        })
    }

    // Each status indicator is enabled once its field has been validated and selected when it is valid.
    private fun setupValidityObservers() {
        // Every validity observer ends with validateSubmission, so the submit button's look
        // follows each field. The company source, license number and plate number observers also
        // call checkAvailableViews first.
        vm.validInspectionType.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.inspection_type_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.inspection_type_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validViolationType.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.violation_type_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.violation_type_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validViolationName.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.fine_inspection_name_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.fine_inspection_name_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validViolationPlace.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.fine_inspection_place_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.fine_inspection_place_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validPassportNumber.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.fine_individual_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.fine_individual_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validCompanyLicenseSource.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.company_source_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.company_source_status_indicator).isSelected = if (valid == null) false else valid
            vm.checkAvailableViews()
            vm.validateSubmission()
        })

        vm.validCompanyLicenseNumber.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.company_license_number_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.company_license_number_status_indicator).isSelected = if (valid == null) false else valid
            vm.checkAvailableViews()
            vm.validateSubmission()
        })

        vm.validVehiclePlateSource.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.vehicle_plate_source_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.vehicle_plate_source_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validVehiclePlateType.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.vehicle_plate_type_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.vehicle_plate_type_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validVehiclePlateCode.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.vehicle_plate_code_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.vehicle_plate_code_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validVehiclePlateNumber.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.vehicle_plate_number_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.vehicle_plate_number_status_indicator).isSelected = if (valid == null) false else valid
            vm.checkAvailableViews()
            vm.validateSubmission()
        })

        vm.validViolationCategory.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.violation_category_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.violation_category_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        // Only the button's alpha reflects validity here: 1 when valid and 0.4 otherwise. The
        // click listener stays attached either way. A null value would fail when unboxed for the
        // if.
        vm.validSubmission.observe(this, Observer { isValid ->
            findViewById<LoadingButton>(R.id.submit_button).alpha = if (isValid) 1f else 0.4f
        })
    }

    private fun setupAttachmentObservers() {
        // Replaces the adapter's list whenever the view model's attachments change; nothing
        // happens while the adapter is still null.
        vm.attachments.observe(
            this,
            Observer { attachments -> attachmentAdapter?.updateList(attachments) })
    }

    private fun setupData() {
        // Registered in onPostCreate, after onStart, so the current date and time, if set, are
        // shown at once, each formatted with DateUtils' fine-specific formatter.
        vm.selectedDate.observe(this, {
            findViewById<TextView>(R.id.details_date).text =
                getString(R.string.date_x, DateUtils.formatDateForFine(it))
        })

        vm.selectedTime.observe(this, {
            findViewById<TextView>(R.id.details_time).text =
                getString(R.string.time_x, DateUtils.formatTimeForFine(it))
        })

        // The inspector's name and role come from the stored fines login; any missing link in that
        // chain shows an empty string.
        findViewById<TextView>(R.id.reported_by_text).text =
            AppPreferences.getInstance(this)
                .loggedInUserData?.loginDataForFines?.fullName ?: ""
        findViewById<TextView>(R.id.inspector_job_text).text =
            AppPreferences.getInstance(this).loggedInUserData
                ?.loginDataForFines?.role ?: ""

    }

    private fun setupInteractions() {
        val context = this@AddFineActivity

        // Every tappable card and button gets haptic feedback from InteractionUtils, independent
        // of the click handlers set below and in onPostCreate.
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

        // Tapping the panel toggles the flag: true posts false, false posts true, and null posts
        // false. The expandCompanyDetails observer then lays the panel out.
        findViewById<ConstraintLayout>(R.id.premise_details_info_container).setOnClickListener {
            vm.expandCompanyDetails.postValue(
                if (vm.expandCompanyDetails.value == null) false else !vm.expandCompanyDetails.value!!
            )
        }

        // Same toggle for the vehicle panel, read back by the expandVehicleDetails observer.
        findViewById<ConstraintLayout>(R.id.vehicle_details_info_container).setOnClickListener {
            vm.expandVehicleDetails.postValue(
                if (vm.expandVehicleDetails.value == null) false else !vm.expandVehicleDetails.value!!
            )
        }

        // Opens the signature screen; the result comes back with request code CODE_REQUEST_SIGNATURE
        findViewById<CardView>(R.id.signature_preview_card).setOnClickListener {
            startActivityForResult(
                SignatureInputActivity.createIntent(this, null),
                CODE_REQUEST_SIGNATURE
            )
        }

        findViewById<ImageView>(R.id.quick_select_notes_button)
            .setOnClickListener(CommentClickListener(this))

        findViewById<CardView>(R.id.details_time_card).setOnClickListener(TimePickerClickListener(this))
        findViewById<CardView>(R.id.details_date_card).setOnClickListener(DatePickerClickListener(this))
    }

    /**
     * Wires three kinds of hooks for the editable fields. Focus listeners record the field being
     * edited, keyboard actions start the license and plate lookups, and text watchers push every
     * edit into the view model.
     */
    private fun setupInputs() {

        // Focus
        findViewById<TextInputEditText>(R.id.input_name_title_text).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Only gaining focus is recorded; losing it leaves focusedInput pointing at the
                // same field.
                focusedInput = v
            }
        }
        findViewById<TextInputEditText>(R.id.input_fine_inspection_place_text).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedInput = v
            }
        }
        findViewById<TextInputEditText>(R.id.input_company_license_number).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedInput = v
            }
        }
        findViewById<TextInputEditText>(R.id.input_vehicle_plate_number).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedInput = v
            }
        }
        findViewById<TextInputEditText>(R.id.input_individual_number).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedInput = v
            }
        }
        findViewById<TextInputEditText>(R.id.input_additional_comments_text).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedInput = v
            }
        }
        // Ime Actions
        findViewById<TextInputEditText>(R.id.input_vehicle_plate_number).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // GO or DONE hides the keyboard and, if the view model allows it, starts plate
                // validation; a null permission counts as not allowed. The action is consumed
                // either way by returning true. Other actions return false, so their default
                // handling runs.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    CommonMethods.hideKeyboard(this@AddFineActivity, v)
                    if ((vm.validateVehicleAllowed.value ?: false)) {
                        clickedValidateVehicle()
                    }
                    return true
                }
                return false
            }
        })
        // The license number field behaves the same way, gated by validateCompanyLicenseAllowed
        // and leading to clickedValidateCompanyNumber.
        findViewById<TextInputEditText>(R.id.input_company_license_number).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    CommonMethods.hideKeyboard(this@AddFineActivity, v)
                    if ((vm.validateCompanyLicenseAllowed.value ?: false)) {
                        clickedValidateCompanyNumber()
                    }
                    return true
                }
                return false
            }
        })
        // Text change
        findViewById<TextInputEditText>(R.id.input_name_title_text).addTextChangedListener(object : TextWatcher {
            // Each watcher sends the whole trimmed text after every edit, so typing "  AB" sends
            // "AB". The view model sees every intermediate value, not only the final one.
            override fun afterTextChanged(s: Editable?) {
                vm.updateEnteredViolationName(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextInputEditText>(R.id.input_fine_inspection_place_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.updateEnteredViolationPlace(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextInputEditText>(R.id.input_individual_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.updateEnteredPassportNumber(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextInputEditText>(R.id.input_company_license_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.updateEnteredCompanyLicenseNumber(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextInputEditText>(R.id.input_vehicle_plate_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.updateEnteredVehiclePlateNumber(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextInputEditText>(R.id.input_additional_comments_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.updateEnteredAdditionalNotes(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Observers
        vm.enteredCompanyLicenseSource.observe(this, object : Observer<String> {
            // These three observers keep the suggested title current as the company source, plate
            // number and passport number change.
            override fun onChanged(t: String?) {
                vm.updateSuggestedTitle()
            }

        })
        vm.enteredPlateNumber.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                vm.updateSuggestedTitle()
            }

        })
        vm.inputPassportNumber.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                vm.updateSuggestedTitle()
            }

        })
        vm.inputRemarks.observe(this, RemarksObserver)
    }

    fun clickedInspectionType() {
        focusedInput?.clearFocus()
        // Only this picker treats an empty list like a missing one and asks the view model to
        // reload instead of alerting. Items matching the current selection by id are preselected.
        // The loop does not stop at a match, so every item with that id is marked.
        if (vm.inspectionTypes.value != null && vm.inspectionTypes.value!!.isNotEmpty()) {
            // Convert
            val selectables = FinesInspectionTypeMapper.createSelectableItems(this, vm.inspectionTypes.value!!)
            // Select previous selection
            val selected = vm.selectedInspectionType.value
            if (selected != null) {
                for (i in 0 until selectables.size) {
                    if (selected.id == selectables.get(i).id) {
                        selectables[i].selected = true
                    }
                }
            }
            showInspectionTypeSelector(selectables)
        } else {
            vm.reloadInspectionTypes()
        }
    }

    fun clickedViolationType() {
        focusedInput?.clearFocus()
        // A null list shows an alert, but an empty list still opens an empty picker, since only
        // null is checked here. The pickers below follow the same rule.
        if (vm.violationTypes.value != null) {
            // Convert
            val selectables = FinesInspectedEntityTypeMapper.createSelectableItems(this, vm.violationTypes.value!!)
            // Select previous selection
            val selected = vm.selectedViolationType.value
            if (selected != null) {
                for (i in 0 until selectables.size) {
                    if (selected.id == selectables.get(i).id) {
                        selectables[i].selected = true
                    }
                }
            }
            showViolationSelector(selectables)
        } else {
            CommonMethods.showAlert(this, R.string.error_message_no_violation_type_entries, false)
        }
    }

    fun clickedCompanyLicenseSources() {
        focusedInput?.clearFocus()
        if (vm.companyLicenseSources.value != null) {
            // Convert
            val selectables = FinesCompanySourcesMapper.createSelectableItems(this, vm.companyLicenseSources.value!!)
            // Select previous selection
            val selected = vm.selectedCompanyLicenseSource.value
            if (selected != null) {
                for (i in 0 until selectables.size) {
                    if (selected.id == selectables.get(i).id) {
                        selectables[i].selected = true
                    }
                }
            }
            showCompanyLicenseSourceSelector(selectables)
        } else {
            CommonMethods.showAlert(this, R.string.error_message_no_company_sources_entries, false)
        }
    }

    fun clickedPlateSource() {
        focusedInput?.clearFocus()
        if (vm.plateSources.value != null) {
            // Convert
            val selectables = FinesVehiclePlateSourceMapper.createSelectableItems(this, vm.plateSources.value!!)
            // Select previous selection
            val selected = vm.selectedPlateSource.value
            if (selected != null) {
                for (i in 0 until selectables.size) {
                    if (selected.id == selectables.get(i).id) {
                        selectables[i].selected = true
                    }
                }
            }
            showPlateSourceSelector(selectables)
        } else {
            CommonMethods.showAlert(this, R.string.error_message_no_plate_source_entries, false)
        }
    }

	/* ---------------------------------------------------------------------------------
	 * Event Handlers
	 * --------------------------------------------------------------------------------- */



	internal fun clickedPlateType() {
		focusedInput?.clearFocus()

		if (vm.plateTypes.value != null) {

			val items = FinesVehiclePlateTypeMapper.createSelectableItems(this, vm.plateTypes.value!!)

			val selected = vm.selectedPlateType.value

			if (selected != null) {
				// Found existing plate type
				for (i in 0 until items.size) {
					if (selected.id == items[i].id) {
						items[i].selected = true
					}
				}

			}

			showPlateTypeSelector(items)

		} else {
			CommonMethods.showAlert(this, R.string.error_message_no_plate_type_entries, false)
		}

	}

	internal fun clickedPlateCode() {
		focusedInput?.clearFocus()

		if (vm.plateCodes.value != null) {

			val items = FinesVehiclePlateCodeMapper.createSelectableItems(this, vm.plateCodes.value!!)

			val selected = vm.selectedPlateCode.value
			if (selected != null) {
				// Found existing plate code
				for (i in 0 until items.size) {
					if (selected.id == items[i].id) {
						items[i].selected = true
					}
				}
			}

			showPlateCodeSelector(items)
		} else {
			CommonMethods.showAlert(this, R.string.error_message_no_plate_code_entries, false)
		}
	}

	internal fun clickedViolationCategory() {
		focusedInput?.clearFocus()

		if (vm.violationCategories.value != null) {

			val items = FinesViolationCategoryMapper.createSelectableItems(this, vm.violationCategories.value!!)

			val selected = vm.selectedViolationCategory.value
			if (selected != null) {
				// Found existing violation category
				for (i in 0 until items.size) {
					if (selected.id == items[i].id) {
						items[i].selected = true
					}
				}
			}

			showViolationCategorySelector(items)
		} else {
			CommonMethods.showAlert(this, R.string.error_message_no_violation_category_entries, false)
		}
	}

	/**
	 * Opens a numeric sheet prefilled with the current extra fee. Values of zero or less leave the
	 * field empty: 0.0 shows nothing, while 25.5 shows "25.5".
	 */
	internal fun clickedFineExtraFees() {
		focusedInput?.clearFocus()

		val existingValue = vm.selectedFineExtraFees.value ?: 0.0

		val title = getString(R.string.fine_extra_fees)
		val description = getString(R.string.description_extra_fine_fees)
		val label = getString(R.string.fine_extra_fees)
		val existingInputAmount = if (existingValue > 0.00) existingValue.toString() else ""
		val buttonText = getString(R.string.apply)

		val fragment = NumberInputSheetDialogFragment.newInstance(title, description, label, existingInputAmount, false, buttonText, object : NumberInputSheetDialogFragment.OnAppliedInputListener {
			override fun onAppliedInput(applied: Boolean, value: Double) {
				// Store the amount entered if applied
				if(applied) {
					// Stored only when the user applied the input. The posted value then reaches
					// both extra fee observers, which update the category rows and the total.
					vm.selectedFineExtraFees.postValue(value)
				}
			}
		})
		fragment.show(supportFragmentManager, NumberInputSheetDialogFragment.TAG)
	}

	internal fun clickedValidateCompanyNumber() {
		focusedInput?.clearFocus()
		CommonMethods.hideKeyboard(this,null)

		// Trigger validation of company number
		val numberInput = findViewById<TextInputEditText>(R.id.input_company_license_number)
		// The number is read from the field itself, not from the view model, and trimmed before
		// validation, so " 123 " is checked as "123".
		val number = numberInput.text.toString()
		vm.validateCompanyNumber(number.trim())
	}

	internal fun clickedValidateVehicle() {
		focusedInput?.clearFocus()
		CommonMethods.hideKeyboard(this,null)

		// Trigger validation of vehicle
		val numberInput = findViewById<TextInputEditText>(R.id.input_vehicle_plate_number)
		val number = numberInput.text.toString()
		// Same flow for the plate number field, ending in vm.validateVehicle with the trimmed
		// text.
		vm.validateVehicle(number.trim())
	}

	private fun clickedViewCompanyActivity(activities: ArrayList<DedActivity>) {
		CommonMethods.showAlert(this,"Work in progress: Display company activities", null)
		Timber.d("Activities: $activities")
	}

	private fun showInspectionTypeSelector(items: ArrayList<SelectableItem>) {
		val title = getString(R.string.title_select_inspection_type)

		val viewListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
			// The chosen id is looked up in FinesDataCache rather than in vm.inspectionTypes; the
			// company source and plate source pickers do the same.
			override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
				// Update view model with data
				vm.updateInspectionType(FinesDataCache.getInstance().getInspectionTypeByID(selectedItem.id))
			}
		}

		// The positional arguments match the named call in showViolationCategorySelector: title,
		// showSelection true, singleSelection true, then the item list.
		val dialogFragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
			title, true, true, items, itemSelectedListener = viewListener
		)

		dialogFragment.show(supportFragmentManager, SelectSimpleItemBottomSheetDialogFragment.TAG)
	}

	private fun showViolationSelector(items: ArrayList<SelectableItem>) {
		val title = getString(R.string.title_select_violation_type)

		val viewListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
			override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
				// Update view model with data
				var foundItem: InspectedEntityType? = null

				if (vm.violationTypes.value != null) {

					// The id is matched against vm.violationTypes. With several matches the last
					// one wins; with none, null is passed to updateViolationType.
					for (entry in vm.violationTypes.value!!) {
						if (entry.id == selectedItem.id) {
							foundItem = entry
						}
					}
				}

				vm.updateViolationType(foundItem)
			}
		}

		val dialogFragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
			title, true, true, items, itemSelectedListener = viewListener
		)

		dialogFragment.show(supportFragmentManager, SelectSimpleItemBottomSheetDialogFragment.TAG)
	}

	private fun showCompanyLicenseSourceSelector(items: ArrayList<SelectableItem>) {
		val title = getString(R.string.title_select_company_license_source)

		val viewListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
			override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
				// Update view model with data
				vm.updateCompanyLicenseSource(FinesDataCache.getInstance().getCompanyLicenseSource(selectedItem.id))
			}
		}

		val dialogFragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
			title, true, true, items, itemSelectedListener = viewListener
		)

		dialogFragment.show(supportFragmentManager, SelectSimpleItemBottomSheetDialogFragment.TAG)
	}

	private fun showPlateSourceSelector(items: ArrayList<SelectableItem>) {
		val title = getString(R.string.title_select_plate_source)

		val viewListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
			override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
				// Update view model with data
				vm.updatePlateSource(FinesDataCache.getInstance().getPlateSourceByID(selectedItem.id))
			}
		}

		val dialogFragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
			title, true, true, items, itemSelectedListener = viewListener
		)

		dialogFragment.show(supportFragmentManager, SelectSimpleItemBottomSheetDialogFragment.TAG)
	}

	private fun showPlateTypeSelector(items: ArrayList<SelectableItem>) {
		val title = getString(R.string.title_select_plate_type)

		val viewListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
			override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {

				// Update view model with data
				var foundItem: PlateType? = null

				if (vm.plateTypes.value != null) {

					// As with violation types, the last matching plate type wins, and no match
					// passes null to updatePlateType.
					for (entry in vm.plateTypes.value!!) {
						if (entry.id == selectedItem.id) {
							foundItem = entry
						}
					}
				}

				vm.updatePlateType(foundItem)
			}
		}

		val dialogFragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
			title, true, true, items, itemSelectedListener = viewListener
		)

		dialogFragment.show(supportFragmentManager, SelectSimpleItemBottomSheetDialogFragment.TAG)

	}

	private fun showPlateCodeSelector(items: ArrayList<SelectableItem>) {
		val title = getString(R.string.title_select_plate_code)

		val viewListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
			override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
				// Update view model with data
				var foundItem: PlateCode? = null

				if (vm.plateCodes.value != null) {

					for (entry in vm.plateCodes.value!!) {
						if (entry.id == selectedItem.id) {
							foundItem = entry
						}
					}
				}

				vm.updatePlateCode(foundItem)
			}
		}


		val dialogFragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
			title, true, true, items, itemSelectedListener = viewListener
		)

		dialogFragment.show(supportFragmentManager, SelectSimpleItemBottomSheetDialogFragment.TAG)
	}

    /**
     * Shows a single-selection picker and maps the chosen item back to a ViolationCategory by
     * id.
     */
    private fun showViolationCategorySelector(items: ArrayList<SelectableItem>) {
        val title = getString(R.string.title_select_violation_category)
        val onSelected = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
            override fun onSelectedItem(
                dialog: BaseBottomSheetDialogFragment,
                selectedItem: SelectableItem
            ) {
                var selectedViolationCategory: ViolationCategory? = null
                // A null category list, or no matching id, leaves the result null; duplicate ids
                // resolve to the last match.
                vm.violationCategories.value?.forEach {
                    if (it.id == selectedItem.id) {
                        selectedViolationCategory = it
                    }
                }
                vm.updateViolationCategory(selectedViolationCategory)
            }
        }
        val dialog = SelectSimpleItemBottomSheetDialogFragment.newInstance(
            title = title,
            showSelection = true,
            singleSelection = true,
            list = items,
            itemSelectedListener = onSelected
        )
        dialog.show(supportFragmentManager, SelectSimpleItemBottomSheetDialogFragment.TAG)
    }

    /**
     * Example: expand = false hides every tagged child with GONE and forces the rest to VISIBLE,
     * and the expand icon's selected state mirrors the flag.
     */
    private fun expandCompanyDetails(expand: Boolean) {
        val visibility = if (expand) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.company_expand_icon).isSelected = expand
        // Views tagged with tagToExpand are only shown while the details are expanded
        val tagToExpand = getString(R.string.tagToExpand)
        val taggedViews = mutableListOf<View>()
        val untaggedViews = mutableListOf<View>()
        val flexContainer = findViewById<FlexboxLayout>(R.id.premise_details_flex_container)
        // Children are split by comparing their tag with the tagToExpand string; views with no
        // tag, or with another tag, count as always visible.
        for (index in 0 until flexContainer.childCount) {
            val view = findViewById<FlexboxLayout>(R.id.premise_details_flex_container)
                .getChildAt(index)
            if (view.tag == tagToExpand) {
                taggedViews.add(view)
            } else {
                untaggedViews.add(view)
            }
        }

        // One ChangeBounds per child is added to the eased AutoTransition before any visibility
        // changes, so the writes that follow animate.
        TransitionManager.beginDelayedTransition(
            findViewById<ScrollView>(R.id.scrollView),
            AutoTransitionBuilder().apply {
                interpolator = Easing.standardEasing
                untaggedViews.forEach { untaggedView ->
                    transition += ChangeBoundsBuilder().apply {
                        addTarget(untaggedView)
                    }.transition
                }
                taggedViews.forEach { taggedView ->
                    transition += ChangeBoundsBuilder().apply {
                        addTarget(taggedView)
                    }.transition
                }
            }.transition
        )

        taggedViews.forEach { view -> view.visibility = visibility }
        untaggedViews.forEach { view -> view.visibility = View.VISIBLE }
    }

    private fun setCompanyDetails(details: DedLicense?) {
        // Every field comes from tradeLicense. When either the details or that license is missing,
        // all fields are cleared.
        if (details?.tradeLicense != null) {
            findViewById<TextView>(R.id.premise_details_license_validity_text).text =
                getString(R.string.license_status_is_x, details.tradeLicense!!.status)
            findViewById<TextView>(R.id.premise_details_trade_name_text).text =
                CommonMethods.getLocalizedString(this, details.tradeLicense!!.tradeNameAr, details.tradeLicense!!.tradeNameEn)
            findViewById<TextView>(R.id.premise_details_category_text).text =
                CommonMethods.getLocalizedString(this, details.tradeLicense!!.categoryDescAr, details.tradeLicense!!.categoryDescEn)
            findViewById<TextView>(R.id.premise_details_license_number_text).text =
                details.tradeLicense!!.licenseNumber
            // Dashes are stripped from the phone and mobile numbers, so "12-34" becomes "1234". A
            // null number leaves the view with empty text.
            findViewById<TextView>(R.id.premise_details_phone_number_text).text =
                details.tradeLicense!!.phoneNumber?.replace("-", "")
            findViewById<TextView>(R.id.premise_details_mobile_number_text).text =
                details.tradeLicense!!.mobileNumber?.replace("-", "")
            // Emptiness is judged by the English description only, so an empty English area shows
            // "-" even when an Arabic one exists. The sub-area follows the same rule.
            if (details.tradeLicense!!.areaDescEn.isNullOrEmpty()) {
                findViewById<TextView>(R.id.premise_details_area_text).text = "-"
            } else {
                findViewById<TextView>(R.id.premise_details_area_text).text =
                    CommonMethods.getLocalizedString(this, details.tradeLicense!!.areaDescAr, details.tradeLicense!!.areaDescEn)
            }
            if (details.tradeLicense!!.subAreaDescEn.isNullOrEmpty()) {
                findViewById<TextView>(R.id.premise_details_sub_area_text).text = "-"
            } else {
                findViewById<TextView>(R.id.premise_details_sub_area_text).text =
                    CommonMethods.getLocalizedString(this, details.tradeLicense!!.subAreaDescAr, details.tradeLicense!!.subAreaDescEn)
            }
            findViewById<TextView>(R.id.premise_details_address_text).text = details.tradeLicense!!.address
            findViewById<TextView>(R.id.premise_details_registration_date_text).text =
                details.tradeLicense!!.issueDate
            findViewById<TextView>(R.id.premise_details_registration_expiry_date_text).text =
                details.tradeLicense!!.expiryDate
        } else {
            findViewById<TextView>(R.id.premise_details_license_validity_text).text = ""
            findViewById<TextView>(R.id.premise_details_trade_name_text).text  = ""
            findViewById<TextView>(R.id.premise_details_category_text).text = ""
            findViewById<TextView>(R.id.premise_details_license_number_text).text = ""
            findViewById<TextView>(R.id.premise_details_phone_number_text).text = ""
            findViewById<TextView>(R.id.premise_details_mobile_number_text).text = ""
            findViewById<TextView>(R.id.premise_details_area_text).text = ""
            findViewById<TextView>(R.id.premise_details_sub_area_text).text = ""
            findViewById<TextView>(R.id.premise_details_address_text).text = ""
            findViewById<TextView>(R.id.premise_details_registration_date_text).text = ""
            findViewById<TextView>(R.id.premise_details_registration_expiry_date_text).text = ""
        }
        // A non-empty activity list wires the view button to those activities. An empty or missing
        // list shows the not-found text and removes the listener.
        if (details?.activity != null && details.activity!!.size > 0) {
            findViewById<TextView>(R.id.premise_details_activity_not_found_text).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.premise_details_activities_container).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.premise_details_view_activity_button)
                .setOnClickListener {
                    // The listener captures this details object, so it keeps pointing at it until
                    // the next setCompanyDetails call replaces or removes the listener.
                    clickedViewCompanyActivity(details.activity!!)
                }
        } else {
            findViewById<TextView>(R.id.premise_details_activity_not_found_text).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.premise_details_activities_container).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.premise_details_view_activity_button)
                .setOnClickListener(null)
        }
    }

    /**
     * Same split as expandCompanyDetails, written with the transition builder's += operators and
     * build(). Tagged children follow the flag, while the others stay visible.
     */
    private fun expandVehicleDetails(expand: Boolean) {
        val newStatus = if (expand) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.vehicle_expand_icon).isSelected = expand

        val tag = getString(R.string.tagToExpand)

        val steady = mutableListOf<View>()
        val toExpand = mutableListOf<View>()

        // Children carrying the expand tag are toggled; the rest always stay visible
        for (i in 0 until findViewById<FlexboxLayout>(R.id.vehicle_details_flex_container).childCount) {
            val child = findViewById<FlexboxLayout>(R.id.vehicle_details_flex_container).getChildAt(i)
            if (child.tag == tag)
                toExpand.add(child)
            else steady.add(child)
        }

        TransitionManager.beginDelayedTransition(findViewById<ScrollView>(R.id.scrollView), AutoTransitionBuilder().also { ab ->
            ab.interpolator = Easing.standardEasing
            steady.forEach {
                ab += ChangeBoundsBuilder().also { cb ->
                    cb += it
                }.build()
            }
            toExpand.forEach {
                ab += ChangeBoundsBuilder().also { cb ->
                    cb += it
                }.build()
            }
        }.build())

        toExpand.forEach { it.visibility = newStatus }

        steady.forEach { it.visibility = View.VISIBLE }
    }

    private fun setVehicleDetails(details: VehicleDetails?) {

        // Vehicle Details Panel
        if (details != null) {
            // Each VehicleDetails field is copied as received, with no formatting; null details
            // blank every field instead.
            with(findViewById<TextView>(R.id.vehicle_details_plate_info_text)) {
                text = details.plateNumber
            }
            with(findViewById<TextView>(R.id.vehicle_details_plate_source_text)) {
                text = details.source
            }
            with(findViewById<TextView>(R.id.vehicle_details_plate_type_text)) {
                text = details.type
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_class_text)) {
                text = details.vehicleClass
            }
            with(findViewById<TextView>(R.id.vehicle_details_brand_text)) {
                text = details.brand
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_color_text)) {
                text = details.color
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_year_text)) {
                text = details.modelYear
            }
            with(findViewById<TextView>(R.id.vehicle_details_file_text)) {
                text = details.fileNo
            }
            with(findViewById<TextView>(R.id.vehicle_details_chassis_text)) {
                text = details.chassisNumber
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_weight_text)) {
                text = details.unloadedWeight
            }
            with(findViewById<TextView>(R.id.vehicle_details_registration_date_text)) {
                text = details.registrationDate
            }
            with(findViewById<TextView>(R.id.vehicle_details_registration_expiry_date_text)) {
                text = details.registrationExpiryDate
            }
        } else {
            with(findViewById<TextView>(R.id.vehicle_details_plate_info_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_plate_source_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_plate_type_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_class_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_brand_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_color_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_year_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_file_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_chassis_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_weight_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_registration_date_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_registration_expiry_date_text)) {
                text = ""
            }
        }
    }

    private fun receivedAddressSelection(address: String) {
        // Blank addresses from the map are ignored. If the place field already holds text, a
        // dialog asks before replacing it, and cancelling keeps the existing text.
        if (address.trim().isEmpty()) return

        val filledAddress = findViewById<TextInputEditText>(R.id.input_fine_inspection_place_text).text?.trim()

        // Check if the address is already filled
        if (filledAddress!!.isNotEmpty()) {
            // Show the Replace Alert
            MaterialDialog(this).show {
                title(R.string.replace_address_title)
                message(text = getString(R.string.replace_address_message, address))
                positiveButton(R.string.replace) {
                    updateViolationPlace(address)
                }
                negativeButton(R.string.cancel)
            }
        } else updateViolationPlace(address)
    }

    private fun updateViolationPlace(address: String) {
        // setText fires the place field's TextWatcher, which already pushes the trimmed text. The
        // explicit call then pushes the address as returned, so the view model ends with the
        // untrimmed value.
        findViewById<TextInputEditText>(R.id.input_fine_inspection_place_text).setText(address)
        vm.updateEnteredViolationPlace(address)
    }

    /**
     * Index-aligned with permissionErrorMessages: the message for a permission sits at the same
     * index in that array.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA)
    private val permissionErrorMessages = intArrayOf(R.string.perm_camera)

    private var updateIntoListRoleID = -1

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
            // Only animated calls build the transition. It targets the resized cards and uses an
            // ArcMotion path, so moving cards travel along arcs rather than straight lines.
            if (withAnim) {
                val transitionBuilder = AutoTransitionBuilder()
                val changeBoundsBuilder = ChangeBoundsBuilder()
                changeBoundsBuilder.pathMotion = ArcMotion()
                changeBoundsBuilder.transition.apply {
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

            // Worked totals: in grid style, inspection and violation type take 0.4 + 0.4 = 0.8 of
            // a row, and company source, license number and validate button take 0.3 + 0.3 + 0.1 =
            // 0.7. In list style most cards take 1.0. License number 0.7 with its button 0.2, and
            // plate number 0.7 with its button 0.2, each sum to 0.9.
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
     * Sets flexBasisPercent, the share of the parent FlexboxLayout's main-axis size, so 0.4f asks
     * for 40%. If the view's parent is not a FlexboxLayout, the cast throws, the exception is
     * printed and the view is left unchanged.
     */
    private fun updateFlexBoxPercentForView(view: View, percent: Float) {
        try {
            val params: FlexboxLayout.LayoutParams = view.layoutParams as FlexboxLayout.LayoutParams

            params.flexBasisPercent = percent

            // Reassigning layoutParams is what makes the view request a new layout with the
            // changed basis.
            view.layoutParams = params
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupAttachments() {
        // The adapter is created only once, starting with an empty list. A repeated call just
        // reattaches the same adapter with a new horizontal layout manager.
        if (attachmentAdapter == null) {
            attachmentAdapter = FineAttachmentAdapter(this, true).apply {
                list = ArrayList<FineAttachment>()
            }
        }

        findViewById<RecyclerView>(R.id.recycler_attachments).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_attachments).adapter = attachmentAdapter
    }

    private fun showAddAttachmentPicker() {
        TedBottomPicker.with(this)
            .showMultiImage(AddAttachmentPickerListener(this))
    }

    internal fun submitAttachments(fineID: Int) {
        if (vm.signature.value != null) {
            // If there is a signature, it becomes an upload attachment tagged with fineID and is
            // queued on PostFineAttachmentsQueue. If createFromBitmap returns null, nothing is
            // queued.
            PostFineAttachment.createFromBitmap(this, vm.signature.value!!)?.also {
                it.fineID = fineID

                PostFineAttachmentsQueue.getInstance().addToQueue(it)
            }

        }

        val attachmentsToAdd = ArrayList<PostFineAttachment>()

        // The signature conversion above runs on the calling thread. submitAttachmentsTask is then
        // launched through Coroutines.io with the same fine ID and the list created just before.
        Coroutines.io {
            submitAttachmentsTask(fineID, attachmentsToAdd)
        }
    }



    //region Events
    @Subscribe
    fun OnEvent(event: OnSelectedAddAttachmentToFine) {
        // A request to add an attachment to the fine opens the TedBottomPicker multi-image picker,
        // whose result goes to AddAttachmentPickerListener.
        showAddAttachmentPicker()
    }

    @Subscribe
    fun OnEvent(event: OnSelectedAttachmentInFine) {
        // Tapping an attachment opens ImageGalleryActivity for that item.
        startActivity(ImageGalleryActivity.intent(this, event.item))
    }

    @Subscribe
    fun OnEvent(event: OnSelectedQuickCommentsEdit) {
        startActivity(
            Intent(this, QuickCommentsListActivity::class.java).apply {
                // The quick comments list is opened for the logged-in fines user ID, the same ID
                // given to the view model in onCreate.
                putExtra(QuickCommentsListActivity.ARG_USER_ID, AppPreferences.getInstance(this@AddFineActivity).loggedInUserIDForFines)
            }
        )
    }
    //endregion

    override fun onScrollToTop() {
    }
}
