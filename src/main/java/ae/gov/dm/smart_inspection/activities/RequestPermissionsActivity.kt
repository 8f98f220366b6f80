/*
 * Walks the user through the app's required runtime permissions, one page per permission in a view
 * pager, and then forwards to the dashboard the caller asked for. Whenever permission state may
 * have changed (at setup, after a permission request returns, and after any activity result),
 * allGiven recomputes the overall state. It shows or hides Continue and, while some permissions
 * are missing, moves the pager to the next ungranted page. Once all are granted, a success dialog
 * offers to continue. Continuing starts the next screen and finishes this one.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.viewpagers.RequestPermissionsViewPagerAdapter
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.PermissionsHelper
import ae.gov.dm.smart_inspection.utils.viewpagertransformations.ZoomOutPageTransformer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

import kotlinx.android.synthetic.main.activity_request_permissions.*

import timber.log.Timber

class RequestPermissionsActivity : BaseActivity() {

    companion object {
        /**
         * Public values for createIntent's nextActivity argument, matched again in nextIntent.
         */
        const val INTENT_NEXT_INSPECTION = "inspection"
        const val INTENT_NEXT_FINES = "fines"
        /**
         * Private extra key, so callers must go through createIntent.
         */
        private const val INTENT_NEXT = "next"

        /**
         * Opens this screen; Continue then goes to the dashboard named by [nextActivity].
         */
        fun createIntent(context: Context, nextActivity: String): Intent {
            return Intent(context, RequestPermissionsActivity::class.java).putExtra(INTENT_NEXT, nextActivity)
        }

        /**
         * Without a name the inspection dashboard is opened. Any value other than the two
         * constants falls back to the login screen.
         */
        private fun nextIntent(context: Context, nextActivity: String?): Intent {
            // Example: a missing extra gives null, which becomes "inspection" and opens
            // InspectionDashboardActivity.
            return when (nextActivity ?: INTENT_NEXT_INSPECTION) {
                INTENT_NEXT_INSPECTION -> Intent(context, InspectionDashboardActivity::class.java)
                INTENT_NEXT_FINES -> Intent(context, FineDashboardActivity::class.java)
                else -> Intent(context, LoginActivity::class.java)
            }
        }
    }

    override val shouldEnableBackButton = false

    override val activityLayout = R.layout.activity_request_permissions

    override val activityTrackingName = "RequestPermissions"

    override fun onScrollToTop() {}

    /**
     * Set by the first back press and cleared by a timer after 2000 ms; a second press inside that
     * window exits.
     */
    private var doubleBackToExitPressedOnce = false

    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        // Example: a press at 0 ms arms the flag, a press at 1500 ms exits, and a press at 2500 ms
        // only arms it again.
        this.doubleBackToExitPressedOnce = true
        CommonMethods.showAlert(this, R.string.press_back_again_message, null, 2000)
        Handler().postDelayed({
            doubleBackToExitPressedOnce = false
        }, 2000)
    }

    /**
     * Displaying request permissions -> one per page as a walkthrough
     */

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        setTitle(R.string.permissions_required)

        setupUI()
    }

    private fun setupUI() {
        viewpager.adapter = RequestPermissionsViewPagerAdapter(this)
        (viewpager.adapter as RequestPermissionsViewPagerAdapter).attachedToViewPager = viewpager
        viewpager.setPageTransformer(false, ZoomOutPageTransformer())
        dots_indicator.setViewPager(viewpager)

        // If everything is already granted on entry, the success dialog appears at once.
        allGiven(PermissionsHelper().hasAllPermissions(this))
        continueButton.setOnClickListener {
            continueToApp()
        }
    }

    private fun continueToApp() {
        // getStringExtra returns null when this screen was started without the extra; nextIntent
        // treats that as the inspection dashboard.
        startActivity(nextIntent(this, intent.getStringExtra(INTENT_NEXT)))
        // Finishing removes this screen from the back stack, so back from the dashboard does not
        // return here.
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // The handler is picked from the first permission in the array only; an empty array
            // throws and is caught below, which skips the refresh.
            val result = PermissionsHelper().getPermissionHandlerForPerm(permissions[0]).onRequestPermissionsResult(this, requestCode, grantResults)

            // 2: the permission was denied with "never ask again"
            if (result.result == 2) {
                val md = MaterialDialog(this)
                md.message(R.string.permission_denied_forever_request_message)
                md.positiveButton(R.string.give_permission) {
                    it.dismiss()
                    PermissionsHelper().requestFullyDeniedPermission(this)
                }
                md.show()
            }

            (viewpager.adapter as RequestPermissionsViewPagerAdapter).updateChecks()
            allGiven(PermissionsHelper().hasAllPermissions(this))
        } catch (e: Exception) {
            // Any failure is logged and swallowed, and the screen keeps its previous state.
            Timber.e(e)
        }
    }

    private fun allGiven(allGiven: Boolean) {
        continueButton.visibility = if (allGiven) View.VISIBLE
        else View.GONE

        autoSwitchPageOrCompleted(allGiven)
    }

    private fun autoSwitchPageOrCompleted(allGiven: Boolean) {
        if (!allGiven) {
            val adapter = viewpager.adapter as RequestPermissionsViewPagerAdapter
            // The pager only advances when the current page's permission is granted, so a page
            // still pending is never left automatically.
            if (adapter.hasPermissionForItemInList(viewpager.currentItem)) {
                // The target position is computed now and applied 750 ms later; -1 means nothing
                // is left to show, and the pager stays put.
                val position = adapter.getNextNonGrantedPermissionPosition()
                Handler().postDelayed({
                    if (position != -1) viewpager.currentItem = position
                }, 750)
            }
        } else {
            /*
            All permissions are granted. Let's show a message and complete.
             */
            val md = MaterialDialog(this)
            md.title(R.string.success)
            md.message(R.string.permissions_given_message)
            md.positiveButton(R.string.message_continue, click = {
                /**
                 * Navigate to dashboard
                 */
                continueToApp()
            })
            md.show()
        }
    }

    /**
     * Refreshes the permission checks whenever a started activity returns a result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (viewpager.adapter as RequestPermissionsViewPagerAdapter).updateChecks()
        // The state is recomputed first, then super is called.
        allGiven(PermissionsHelper().hasAllPermissions(this))
        super.onActivityResult(requestCode, resultCode, data)
    }

}
