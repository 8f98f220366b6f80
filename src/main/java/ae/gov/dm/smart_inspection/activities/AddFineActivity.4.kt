package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.viewmodels.AddFineViewModel
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.transition.Fade
import androidx.transition.TransitionManager
import `in`.arunkumarsampath.transitionx.easing.Easing
import `in`.arunkumarsampath.transitionx.transition.common.ChangeBoundsBuilder
import `in`.arunkumarsampath.transitionx.transition.fade.FadeBuilder
import `in`.arunkumarsampath.transitionx.transition.set.AutoTransitionBuilder
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

// Observers that keep the fine screen's totals, counters, warnings, loading bars and
// signature preview in step with the view model.
class AddFineActivity : BaseActivity() {
    /**
     * This must be assigned before any of the setup methods run, or the first access throws.
     */
    private lateinit var vm: AddFineViewModel

    private fun setupTotalCostObservers() {
        vm.fineFrequency.observe(this, object : Observer<Int> {
            override fun onChanged(it: Int?) {
                // A null or zero frequency is replaced by 1 through postValue instead of being
                // shown. The observer then runs again with 1 and sets the text. The recalculation
                // and validation below still run on this pass with the null or zero value.
                if (vm.fineFrequency.value == null || vm.fineFrequency.value == 0) vm.fineFrequency.postValue(
                    1
                ) else findViewById<TextView>(R.id.fine_frequency_text).text =
                    it.toString()
                vm.recalculateFine()
                vm.validateSubmission()
            }
        })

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

        vm.selectedFineExtraFees.observe(this) {
            val viewGroup = findViewById<ViewGroup>(R.id.violation_categories_container)
            for (i in 0 until viewGroup.childCount) {
                val viewFineCategory = viewGroup.getChildAt(i)
                // Every child of this container must be a FineCategoryView, or the cast throws.
                viewFineCategory as FineCategoryView
                viewFineCategory.onExtraFeeUpdated()
            }
        }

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
                // These three calls run on every change, including when the maximum becomes null
                // and the container is hidden.
                vm.updateMaxFineWarning()
                vm.recalculateFine()
                vm.validateSubmission()
            }
        })

        vm.showWarningMaxFine.observe(this, object : Observer<Boolean> {
            override fun onChanged(showWarning: Boolean?) {
                val isWarningVisible: Boolean
                if (showWarning == null) {
                    // A null state is replaced by false through postValue, and nothing is changed
                    // on this pass. The observer runs again with false and applies the hidden
                    // state.
                    vm.showWarningMaxFine.postValue(false)
                } else {
                    // Text colour for the current warning state
                    val colorId: Int = if (showWarning) R.attr.colorOnAccent else {
                        R.attr.colorOnBackground
                    }
                    // This fallback colour depends on dark mode and is passed along with the theme
                    // attribute.
                    val backupColor: Int = if (CommonMethods.isApplicationDarkMode(
                            this@AddFineActivity
                        )
                    ) R.color.colorTextPrimaryDark else R.color.colorTextPrimary
                    val textColor: Int = CommonMethods.themeAttributeToColor(
                        colorId, this@AddFineActivity, backupColor
                    )

                    isWarningVisible = showWarning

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

                    // Only the title and amount fade. The icon and its background only take part
                    // in the bounds change.
                    val fade = FadeBuilder(Fade.IN or Fade.OUT)
                    fade.transition.addTarget(findViewById<TextView>(R.id.max_fine_amount_title))
                    fade.transition.addTarget(findViewById<TextView>(R.id.max_fine_amount_text))
                    autoTransition.transition.addTransition(fade.transition)

                    // This must be called before the visibility and colour changes below so that
                    // those changes animate. Any changes made before it take effect at once.
                    TransitionManager.beginDelayedTransition(unitsContainer, autoTransition.transition)

                    findViewById<ImageView>(R.id.warning_icon_max_fine).visibility = if (isWarningVisible) View.VISIBLE else View.GONE
                    findViewById<FrameLayout>(R.id.warning_background_max_fine).visibility = if (isWarningVisible) View.VISIBLE else View.GONE

                    findViewById<TextView>(R.id.max_fine_amount_title).setTextColor(textColor)
                    findViewById<TextView>(R.id.max_fine_amount_text).setTextColor(textColor)
                }
            }
        })

        vm.unrestrictedFineAmount.observe(this, object : Observer<Double?> {
            override fun onChanged(it: Double?) {
                // A change here only refreshes the warning. It does not recalculate or revalidate.
                vm.updateMaxFineWarning()

            }
        })

        vm.totalFineAmount.observe(this, object : Observer<Double?> {
            override fun onChanged(it: Double?) {
                // A null total is shown as 0.0 in the x_aed format.
                findViewById<TextView>(R.id.fine_total_text).text = getString(
                    R.string.x_aed, it ?: 0.0
                )
            }
        })

    }

    private fun setupLoadingIndicatorObservers() {
        vm.loadingInspectionTypes.observe(this, object : Observer<Boolean> {
            // The parameter is non-null, so these loading flags must never hold null when
            // observed.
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
                // A null signature shows the empty overlay and hides the preview. The old bitmap
                // is not cleared and stays in the hidden preview.
                findViewById<ImageView>(R.id.signature_preview_image).visibility =
                    if (it != null) View.VISIBLE else View.GONE
                if (it != null) findViewById<ImageView>(R.id.signature_preview_image).setImageBitmap(
                    it
                )
            }

        })
    }

}
