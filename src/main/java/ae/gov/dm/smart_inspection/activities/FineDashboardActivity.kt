package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import android.content.Context
import android.content.Intent

/**
 * The fines officer's home screen.
 */
class FineDashboardActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, FineDashboardActivity::class.java)
    }

    override val activityLayout = R.layout.activity_fine_dashboard
    override val activityTrackingName = "FineDashboard"
    override val shouldEnableBackButton = false

    override fun onScrollToTop() {}
}
