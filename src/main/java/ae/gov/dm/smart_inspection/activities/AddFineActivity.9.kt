package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.fragments.BaseBottomSheetDialogFragment
import ae.gov.dm.smart_inspection.fragments.SelectSimpleItemBottomSheetDialogFragment
import ae.gov.dm.smart_inspection.models.custom.SelectableItem
import ae.gov.dm.smart_inspection.models.ded.DedLicense
import ae.gov.dm.smart_inspection.models.fines.ViolationCategory
import ae.gov.dm.smart_inspection.utils.CommonMethods
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import com.google.android.flexbox.FlexboxLayout
import `in`.arunkumarsampath.transitionx.easing.Easing
import `in`.arunkumarsampath.transitionx.transition.common.ChangeBoundsBuilder
import `in`.arunkumarsampath.transitionx.transition.set.AutoTransitionBuilder

class AddFineActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, fineFlag: String): Intent {
            return Intent(context, AddFineActivity::class.java).apply {
                // Whatever reads this extra must use the same "fineFlag" key.
                putExtra("fineFlag", fineFlag)
            }
        }
    }

    /**
     * Shows a searchable, filterable picker and maps the chosen item back to a ViolationCategory
     * by id.
     */
    private fun showViolationCategorySelector(items: ArrayList<SelectableItem>) {
        val title = getString(R.string.title_select_violation_category)
        val onSelected = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
            override fun onSelectedItem(
                dialog: BaseBottomSheetDialogFragment,
                selectedItem: SelectableItem
            ) {
                var selectedViolationCategory: ViolationCategory? = null
                // Every category is scanned with no early exit, so if ids repeat the last match
                // wins. If nothing matches or the list is null, null is passed on.
                vm.violationCategories.value?.forEach {
                    if (it.id == selectedItem.id) {
                        selectedViolationCategory = it
                    }
                }
                vm.updateViolationCategory(selectedViolationCategory)
            }
        }
        val dialog = SelectSimpleItemBottomSheetDialogFragment.newInstance(
            bottomSheetTitle = title,
            isSearchEnabled = true,
            isFilterEnabled = true,
            items = items,
            onSelectedItem = onSelected
        )
        dialog.show(supportFragmentManager, "SELECT_ITEM")
    }

    /**
     * Shows or hides the tagged premise-detail rows with an animated layout change, and sets the
     * icon's selected state to match.
     */
    private fun expandCompanyDetails(expand: Boolean) {
        val visibility = if (expand) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.company_expand_icon).isSelected = expand
        // Views tagged with tagToExpand are only shown while the details are expanded
        val tagToExpand = getString(R.string.tagToExpand)
        val beforeViews = mutableListOf<View>()
        val afterViews = mutableListOf<View>()
        val flexContainer = findViewById<FlexboxLayout>(R.id.premise_details_flex_container)
        for (index in 0 until flexContainer.childCount) {
            val view = findViewById<FlexboxLayout>(R.id.premise_details_flex_container)
                .getChildAt(index)
            // Tags are compared by equality with the string resource, so a view is tagged only if
            // its tag holds exactly that text.
            if (view.tag == tagToExpand) {
                beforeViews.add(view)
            } else {
                afterViews.add(view)
            }
        }

        // This must run before any visibility change below, because the transition records the
        // current bounds now and animates to the layout produced by the changes that follow.
        TransitionManager.beginDelayedTransition(
            findViewById<ScrollView>(R.id.scrollView),
            AutoTransitionBuilder().apply {
                interpolator = Easing.standardEasing
                // Each child gets its own ChangeBounds target, so siblings slide into place as
                // tagged views appear or collapse.
                afterViews.forEach { viewAnimation ->
                    transition += ChangeBoundsBuilder().apply {
                        addTarget(viewAnimation)
                    }.transition
                }
                beforeViews.forEach { viewAnimation ->
                    transition += ChangeBoundsBuilder().apply {
                        addTarget(viewAnimation)
                    }.transition
                }
            }.transition
        )

        // Only tagged views follow the expand state. Untagged views are forced visible in both
        // states.
        beforeViews.forEach { view -> view.visibility = visibility }
        afterViews.forEach { view -> view.visibility = View.VISIBLE }
    }

    private fun setCompanyDetails(details: DedLicense?) {
        // A null license or a license without tradeLicense clears every field to an empty string
        // instead of leaving old values.
        if (details?.tradeLicense != null) {
            findViewById<TextView>(R.id.premise_details_license_validity_text).text =
                getString(R.string.license_status_is_x, details.tradeLicense!!.status)
            findViewById<TextView>(R.id.premise_details_trade_name_text).text =
                CommonMethods.getLocalizedString(this, details.tradeLicense!!.tradeNameAr, details.tradeLicense!!.tradeNameEn)
            findViewById<TextView>(R.id.premise_details_category_text).text =
                CommonMethods.getLocalizedString(this, details.tradeLicense!!.categoryDescAr, details.tradeLicense!!.categoryDescEn)
            findViewById<TextView>(R.id.premise_details_license_number_text).text =
                details.tradeLicense!!.licenseNumber
            findViewById<TextView>(R.id.premise_details_phone_number_text).text =
                details.tradeLicense!!.phoneNumber?.replace("-", "")
            findViewById<TextView>(R.id.premise_details_mobile_number_text).text =
                details.tradeLicense!!.mobileNumber?.replace("-", "")
            // Only the English description decides the fallback, so an Arabic-only area still
            // shows "-".
            if (details.tradeLicense!!.areaDescEn.isNullOrEmpty()) {
                findViewById<TextView>(R.id.premise_details_area_text).text = "-"
            } else {
                findViewById<TextView>(R.id.premise_details_area_text).text =
                    CommonMethods.getLocalizedString(this, details.tradeLicense!!.areaDescAr, details.tradeLicense!!.areaDescEn)
            }
            // Same rule as the area: an empty English sub-area shows "-" even if the Arabic text
            // is present.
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
        // The listener is set only for a non-empty list and is cleared otherwise, so a click never
        // opens activities from earlier details.
        if (details?.activity != null && details.activity!!.size > 0) {
            findViewById<TextView>(R.id.premise_details_activity_not_found_text).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.premise_details_activities_container).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.premise_details_view_activity_button)
                .setOnClickListener {
                    // Reads details.activity when clicked rather than when bound.
                    clickedViewCompanyActivity(details.activity!!)
                }
        } else {
            findViewById<TextView>(R.id.premise_details_activity_not_found_text).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.premise_details_activities_container).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.premise_details_view_activity_button)
                .setOnClickListener(null)
        }
    }

}
