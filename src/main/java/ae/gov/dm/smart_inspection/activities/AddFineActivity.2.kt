package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.ded.DedLicense
import ae.gov.dm.smart_inspection.models.fines.FineCompanyLicenseSource
import ae.gov.dm.smart_inspection.models.fines.FineInspectionType
import ae.gov.dm.smart_inspection.models.fines.InspectedEntityType
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.viewmodels.AddFineViewModel

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.google.android.flexbox.FlexboxLayout

import `in`.arunkumarsampath.transitionx.easing.Easing
import `in`.arunkumarsampath.transitionx.transition.common.ChangeBoundsBuilder
import `in`.arunkumarsampath.transitionx.transition.fade.FadeBuilder
import `in`.arunkumarsampath.transitionx.transition.set.AutoTransitionBuilder

class AddFineActivity : BaseActivity() {

    private lateinit var vm: AddFineViewModel

    // region Inspection details observers methods

    private fun setupDetailsInformationObservers() {

        vm.selectedInspectionType.observe(
            this,
            object : Observer<FineInspectionType?> {

                override fun onChanged(type: FineInspectionType?) {

                    // These view-model refreshes run on every change, including when the type is
                    // cleared to null, and before the labels are updated.
                    vm.recalculateFrequency()

                    vm.reloadViolationTypes()

                    vm.reloadViolationCategories()

                    vm.checkAvailableViews()

                    // A null type hides and blanks the label and deselects the indicator. The
                    // indicator's selected state always tracks whether a type is chosen.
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

                    // The max-fine check runs before the fine is recalculated. Both run after the
                    // label update and on every change, including null.
                    vm.checkMaxFine()

                    vm.recalculateFine()
                }
            }
        )

        // The list observers receive the activity so they can update its views.
        vm.inspectionTypes.observe(this, InspectionTypesObserver(this))

        vm.violationTypes.observe(this, ViolationTypesObserver(this))
    }

    // endregion

    // region Premise information observers methods

    private fun setupPremiseInformationObservers() {

        vm.selectedCompanyLicenseSource.observe(
            this,
            object : Observer<FineCompanyLicenseSource?> {

                override fun onChanged(source: FineCompanyLicenseSource?) {

                    vm.recalculateFrequency()

                    vm.updateSuggestedTitle()

                    vm.checkAvailableViews()

                    // A null source hides the text and falls back to empty Arabic and English
                    // names. The indicator then shows as unselected.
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

        vm.companyLicenseSources.observe(this, CompanyLicenseSourcesObserver(this))
    }

    private fun setupPremiseDetailsObservers() {

        vm.companyDetails.observe(
            this,
            object : Observer<DedLicense?> {

                override fun onChanged(license: DedLicense?) {

                    // Checks the LiveData's current value rather than the parameter. Every step
                    // below uses that value.
                    val hasDetails = vm.companyDetails.value != null

                    val autoTransition = AutoTransitionBuilder()
                    autoTransition.interpolator = Easing.standardEasing

                    val changeBounds = ChangeBoundsBuilder()
                    changeBounds.transition.addTarget(findViewById<FlexboxLayout>(R.id.premise_details_flex_container))
                    changeBounds.transition.addTarget(findViewById<TextView>(R.id.premise_details_info_tip))
                    changeBounds.transition.addTarget(findViewById<ConstraintLayout>(R.id.premise_details_info_container))
                    // ChangeBounds and Fade run together in one AutoTransition with standard
                    // easing, both on the same three premise views.
                    autoTransition.transition.addTransition(changeBounds.transition)

                    // Fades the premise views both in and out
                    val fade = FadeBuilder(Fade.IN or Fade.OUT)
                    fade.transition.addTarget(findViewById<FlexboxLayout>(R.id.premise_details_flex_container))
                    fade.transition.addTarget(findViewById<TextView>(R.id.premise_details_info_tip))
                    fade.transition.addTarget(findViewById<ConstraintLayout>(R.id.premise_details_info_container))
                    autoTransition.transition.addTransition(fade.transition)

                    // This must run before the visibility changes below. The transition records
                    // the current layout first and animates it to the one produced by those
                    // changes. If it ran afterwards, the views would switch with no animation.
                    TransitionManager.beginDelayedTransition(findViewById<ScrollView>(R.id.scrollView), autoTransition.transition)

                    // Exactly one of the tip and the info container is visible at a time. The tip
                    // shows while there are no company details.
                    if (!hasDetails) {
                        findViewById<ConstraintLayout>(R.id.premise_details_info_container).visibility = View.GONE
                        findViewById<TextView>(R.id.premise_details_info_tip).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.premise_details_info_tip).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.premise_details_info_container).visibility = View.VISIBLE
                    }

                    // Also called when the details are null, so the fields are refreshed when
                    // details are cleared.
                    setCompanyDetails(vm.companyDetails.value)

                    vm.updateSuggestedTitle()
                }
            }
        )

        vm.expandCompanyDetails.observe(
            this,
            object : Observer<Boolean?> {

                override fun onChanged(b: Boolean?) {

                    // Clearing to null posts false instead, which fires this observer again with a
                    // non-null value. So expandCompanyDetails only ever receives true or false,
                    // and a null never reaches the `!!` below.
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

}
