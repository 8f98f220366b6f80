/*
 * Builds the fines officer's home screen. It shows the switch to the inspection dashboard only for
 * users who can access inspection, wires the settings and add buttons, and splits one observed
 * fine list into separate fine and notice lists. The repository's loading flag, fine list and
 * status list are observed before any refresh request is started. Event-bus handlers show or hide
 * the error text depending on whether loading the fines data succeeded or failed.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.FineCardAdapter
import ae.gov.dm.smart_inspection.client.CommonApiCalls
import ae.gov.dm.smart_inspection.events.OnFailedUpdatedFines
import ae.gov.dm.smart_inspection.events.OnLoadedFinesData
import ae.gov.dm.smart_inspection.repository.FinesRepository
import ae.gov.dm.smart_inspection.utils.AppPreferences

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import de.greenrobot.event.Subscribe

import kotlinx.android.synthetic.main.activity_fine_dashboard.*

/**
 * The fines officer's home screen: the user's fines and notices, and the ways to add one.
 */
class FineDashboardActivity : BaseActivity() {
    companion object {
        /**
         * Lets other screens open this dashboard without knowing its class.
         */
        fun createIntent(context: Context) = Intent(context, FineDashboardActivity::class.java)
    }

    override val activityLayout = R.layout.activity_fine_dashboard
    override val activityTrackingName = "FineDashboard"
    override val shouldEnableBackButton = false

    // Both adapters are the same class. Each list emission is split between them, so an entry
    // appears in only one of the two lists.
    private lateinit var finesAdapter: FineCardAdapter
    private lateinit var noticesAdapter: FineCardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The user data may be null. The `== true` checks below treat null as no access, so the
        // swap button is not made visible and no dashboard is stored.
        val loggedInUserData = AppPreferences.getInstance(this).loggedInUserData
        // check if user can access inspection
        if (loggedInUserData?.isUserFromInspection() == true) {
            action_swap_dashboard.visibility = View.VISIBLE
            action_swap_dashboard.setOnClickListener {
                // Removed on the first tap, so a double tap cannot open two dashboards.
                action_swap_dashboard.setOnClickListener(null)
                startActivity(InspectionDashboardActivity.createIntent(this))
                // Finishing means the fines dashboard is not left on the back stack under the
                // inspection dashboard.
                finish()
            }
        }

        // store dashboard to going back to in case user changes dashboard
        if (loggedInUserData?.isUserInMultipleSystems() == true) AppPreferences.getInstance(this).lastSelectedDashboard = 2

        action_settings.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        // Fines and notices use the same add screen; only the flag passed to it differs.
        add_fine_button.setOnClickListener { startActivity(AddFineActivity.createIntent(this, FinesRepository.FLAG_FINE)) }
        add_notice_button.setOnClickListener { startActivity(AddFineActivity.createIntent(this, FinesRepository.FLAG_NOTICE)) }

        finesAdapter = FineCardAdapter(this)
        noticesAdapter = FineCardAdapter(this)
        recycler_fines.layoutManager = LinearLayoutManager(this)
        recycler_fines.adapter = finesAdapter
        recycler_notices.layoutManager = LinearLayoutManager(this)
        recycler_notices.adapter = noticesAdapter

        val repository = FinesRepository.instance()
        val userID = AppPreferences.getInstance(this).loggedInUserIDForFines

        repository.loading.observe(this, Observer {
            // Only an exact true shows the spinner; false or null hides it.
            loading_fines.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        repository.getObservableFineList(this, userID).observe(this, Observer { list ->
            finesAdapter.updateData(list.filter { !it.isFineANotice() })
            noticesAdapter.updateData(list.filter { it.isFineANotice() })
        })
        repository.getObservableFineStatusList(this).observe(this, Observer {
            // Both lists get the same status list, so a status id resolves the same way in either
            // list.
            finesAdapter.setFineStatusList(it)
            noticesAdapter.setFineStatusList(it)
        })

        // The observers above are already attached, so anything these requests post to the
        // observed data reaches the adapters.
        CommonApiCalls.loadFinesCommonData(this)
        repository.updateFinesStatus(this)
        repository.updateFinesList(this, userID)
        repository.updateNoticesList(this, userID)
    }

    @Subscribe
    fun OnEvent(event: OnLoadedFinesData) {
        // Hidden again after a successful load, so an earlier failure message does not stay on
        // screen.
        error_text.visibility = View.GONE
    }

    @Subscribe
    fun OnEvent(event: OnFailedUpdatedFines) {
        error_text.visibility = View.VISIBLE
    }

    // Left empty; this screen does nothing when asked to scroll to the top.
    override fun onScrollToTop() {}
}
