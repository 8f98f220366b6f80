/*
 * Base activity that wraps its context in the saved language, registers with the application event
 * bus, inflates and binds the layout and enables the back button, leaving screen-specific work to
 * overridable hooks. Each resume recreates the screen if the stored language differs from the one
 * applied at attach; otherwise it runs the interaction and animation hooks and shows any alert
 * requested through intent extras. When location tracking is enabled, fixes go into the location
 * cache while the screen is visible, are copied to preferences on pause, and stop on stop.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.cache.MyLocationCache
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.ApplicationLanguageHelper
import ae.gov.dm.smart_inspection.utils.CommonMethods
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import butterknife.ButterKnife
import de.greenrobot.event.NoSubscriberEvent
import de.greenrobot.event.Subscribe
import io.nlopez.smartlocation.OnLocationUpdatedListener
import io.nlopez.smartlocation.SmartLocation

abstract class BaseActivity : AppCompatActivity() {
    companion object {
        const val INTENT_TITLE = "title"
        const val INTENT_ALERT_MESSAGE = "alertMessage"
        const val INTENT_SHOW_ALERT = "showAlert"
        const val INTENT_ALERT_POSITIVE = "alertPositive"
    }

    protected var title: String = ""
    protected abstract val shouldEnableBackButton: Boolean
    protected open val shouldTrackLocationUpdates: Boolean = false

    private var currentLanguage: String = ""

    override fun attachBaseContext(newBase: Context?) {
        // The language applied here is remembered so onResume can compare it with the preference
        // and rebuild the screen after the user picks another one.
        currentLanguage = if (newBase == null) "en" else AppPreferences.getInstance(newBase).selectedLanguage
        super.attachBaseContext(ApplicationLanguageHelper.wrap(newBase!!, currentLanguage))
    }

    protected abstract val activityLayout: Int
    protected abstract val activityTrackingName: String

    protected open fun loadIntentData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // Registration is checked first because onResume repeats it, and the event bus rejects
            // registering the same object twice; any exception here is ignored.
            if (!SmartInspectionApplication.getInstance().eventBus.isRegistered(this))
                SmartInspectionApplication.getInstance().eventBus.register(this)
        } catch (exception: Exception) {
        }

        // Intent data loads before saved state, so values restored from the bundle overwrite those
        // taken from the intent, and both happen before the layout is inflated.
        loadIntentData()

        if (savedInstanceState != null) {
            loadSavedInstanceState(savedInstanceState)
        }
        setContentView(activityLayout)

        ButterKnife.bind(this)

        try {
            // Only an empty title is filled from the title extra, so a subclass that set title in
            // loadIntentData or loadSavedInstanceState keeps its own value.
            if (title.isEmpty())
                title = intent.getStringExtra(INTENT_TITLE)
        } catch (ex: Exception) {
        }

        if (shouldEnableBackButton && supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
    }

    override fun onResume() {
        super.onResume()

        try {
            if (!SmartInspectionApplication.getInstance().eventBus.isRegistered(this))
                SmartInspectionApplication.getInstance().eventBus.register(this)
        } catch (exception: Exception) {
        }

        // Returning right after recreate keeps the hooks and alert check from running on the
        // instance that is being replaced.
        if (currentLanguage != AppPreferences.getInstance(this).selectedLanguage) {
            recreate()
            return
        }

        initiateInteractions()
        initiateAnimations()
        checkForAlert()

        if (shouldTrackLocationUpdates)
            trackLocationUpdates()
    }

    override fun onPause() {
        // The cached fix is copied into preferences here, while location updates keep running
        // until onStop.
        if (shouldTrackLocationUpdates)
            saveLatestLocationToPrefs()

        super.onPause()
    }

    override fun onStop() {
        if (shouldTrackLocationUpdates)
            stopTrackingLocationUpdates()

        super.onStop()
    }

    override fun onDestroy() {
        try {
            SmartInspectionApplication.getInstance().eventBus.unregister(this)
        } catch (exception: Exception) {
        }

        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Every configuration change delivered here rebuilds the activity, which runs
        // attachBaseContext again and reapplies the saved language.
        recreate()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow behaves exactly like the system back action.
                onBackPressed(); true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    protected open fun saveInstanceState(outState: Bundle) {
    }

    protected open fun loadSavedInstanceState(savedInstanceState: Bundle?) {}

    protected open fun initiateInteractions() {}

    protected open fun initiateAnimations() {}

    /**
     * Gives every subclass at least one subscriber method, since the event bus refuses to register
     * an object whose class has none.
     */
    @Subscribe
    fun OnEvent(noSubscriberEvent: NoSubscriberEvent) {
    }

    private inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
        beginTransaction().func().commit()
    }

    /**
     * Each call builds and commits its own fragment transaction through inTransaction.
     */
    protected fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
        supportFragmentManager.inTransaction { add(frameId, fragment) }
    }

    protected fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int) {
        supportFragmentManager.inTransaction { replace(frameId, fragment) }
    }

    protected fun showNotImplementedAlert() {
        CommonMethods.showAlert(this, "Not implemented", false)
    }

    private fun checkForAlert() {
        // The sign of the flag picks the alert style: 1 gives isPositive true, -2 gives false, and
        // 0 or a missing extra leaves it null.
        val alertPositiveFlag = intent.getIntExtra(INTENT_ALERT_POSITIVE, 0)
        val shouldShowAlert = intent.getBooleanExtra(INTENT_SHOW_ALERT, false)
        val alertMessage = intent.getStringExtra(INTENT_ALERT_MESSAGE)
        var isPositive: Boolean? = null

        if (alertPositiveFlag != 0) {
            isPositive = alertPositiveFlag > 0
        }

        // The flag is cleared once the alert is posted, so a later resume does not show it again.
        if (shouldShowAlert && alertMessage.trim().isNotEmpty()) {
            intent.removeExtra(INTENT_SHOW_ALERT)
            // The alert is posted 300 ms later on the main thread's handler rather than shown
            // during onResume.
            Handler().postDelayed({
                CommonMethods.showAlert(this, alertMessage, isPositive)
            }, 300)
        }
    }

    protected abstract fun onScrollToTop()

    private fun trackLocationUpdates() {
        // Each continuous update replaces the latest location in the shared cache until onStop
        // stops the provider.
        SmartLocation.with(this).location().continuous().start(OnLocationUpdatedListener { location ->
            MyLocationCache.getInstance().setLatestLocation(location)
        })
    }

    private fun stopTrackingLocationUpdates() {
        SmartLocation.with(this).location().stop()
    }

    private fun saveLatestLocationToPrefs() {
        val pref = AppPreferences.getInstance(this)
        val cache = MyLocationCache.getInstance()

        pref.latestLocation = cache.latestLocation
    }
}
