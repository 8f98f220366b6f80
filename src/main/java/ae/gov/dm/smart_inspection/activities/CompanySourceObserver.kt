package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.fines.FineCompanyLicenseSource
import ae.gov.dm.smart_inspection.utils.CommonMethods
import android.os.Handler
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer

internal class CompanySourceObserver(private val activity: AddFineActivity) : Observer<ArrayList<FineCompanyLicenseSource>> {
    /**
     * Reads vm.companyLicenseSources.value rather than the sources parameter.
     */
    override fun onChanged(sources: ArrayList<FineCompanyLicenseSource>?) {
        //If theres only a single option available, auto select it, don't make the user make another option.
        if (activity.vm.companyLicenseSources.value != null && activity.vm.companyLicenseSources.value!!.size == 1) {
            // The 500 ms delay runs the update later on the thread that made this Handler. It
            // reads the list again when it fires and selects only if it still holds one entry.
            Handler().postDelayed({ activity.vm.companyLicenseSources.value?.singleOrNull()?.let { activity.vm.updateCompanyLicenseSource(it) } }, AddFineActivity.AUTO_SELECT_DELAY)
        }

        // Null means the sources failed to load. The indicator is disabled, and tapping the card
        // only shows an error.
        if (activity.vm.companyLicenseSources.value == null) {
            val statusIndicator = activity.findViewById<ImageView>(R.id.company_source_status_indicator)
            statusIndicator.isEnabled = false

            val cardSelectorCompanySource = activity.findViewById<CardView>(R.id.fine_license_company_source_selector)
            cardSelectorCompanySource.setOnClickListener {
                CommonMethods.showAlert(activity, R.string.error_message_could_not_load_license_sources, null)
            }
        } else {
            val statusIndicator = activity.findViewById<ImageView>(R.id.company_source_status_indicator)
            statusIndicator.isEnabled = true

            val cardSelectorCompanySource = activity.findViewById<CardView>(R.id.fine_license_company_source_selector)
            cardSelectorCompanySource.setOnClickListener { activity.clickedCompanyLicenseSources() }
        }
    }
}
