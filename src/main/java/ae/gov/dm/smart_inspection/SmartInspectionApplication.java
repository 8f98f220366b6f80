/*
 * Application subclass that sets up shared services once per process and exposes itself through a
 * static getInstance. onCreate takes the default EventBus, configures Firebase Remote Config,
 * starts Lingver with "en" and applies the stored night mode. The analytics methods lazily create
 * one FirebaseAnalytics instance before logging screens and events. checkRemoteAppConfig fetches
 * remote values and reports the outcome as an OnLoadedRemoteConfig event on the same bus.
 * initiateRemoteConfig must have run before getRemoteConfig or checkRemoteAppConfig, since it is
 * what assigns the config object.
 */
package ae.gov.dm.smart_inspection;

import ae.gov.dm.smart_inspection.activities.BaseActivity;
import ae.gov.dm.smart_inspection.events.OnLoadedRemoteConfig;
import ae.gov.dm.smart_inspection.utils.AppPreferences;
import ae.gov.dm.smart_inspection.utils.lingver.Lingver;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import de.greenrobot.event.EventBus;

public class SmartInspectionApplication extends MultiDexApplication {

    private EventBus eventBus;
    private FirebaseAnalytics mFirebaseAnalytics = null;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Assigned at the end of onCreate, so getInstance returns null until then.
     */
    private static SmartInspectionApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        this.eventBus = EventBus.getDefault();
        initiateRemoteConfig();
        Lingver.init(this, "en");
        // The theme picked in settings applies from the first screen on.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.Companion.getInstance(this).getNightMode());
        // Set last, after the bus and remote config exist, so callers of getInstance never see a
        // half-initialised application.
        setInstance(this);
    }

    private static synchronized void setInstance(SmartInspectionApplication instance) {
        mInstance = instance;
    }

    public static synchronized SmartInspectionApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the extra dex files are loaded before any code in them is
        // touched.
        MultiDex.install(base);
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void trackActivity(String screenName) {
        // Get tracker.
        getDefaultTracker();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public void trackFragment(BaseActivity activity, String screenName) {
        // Get tracker.
        getDefaultTracker();

        // Unlike trackActivity, this reports the screen against the given activity through
        // setCurrentScreen instead of logging an event.
        mFirebaseAnalytics.setCurrentScreen(activity, screenName, null /* class override */);
    }

    public void trackEvent(String category, String action, String label) {
        // Get tracker.
        getDefaultTracker();

        // Build and send event.
        // In firebase the event category names are to be converted to event names.
        // Replace spaces with underscores.
        // Makes sure they are all lowercase
        category = category.trim().replaceAll(" ", "_").toLowerCase();

        // Example: category " Site Visit " becomes event name "site_visit", while action and label
        // go as bundle parameters.
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        mFirebaseAnalytics.logEvent(category, bundle);
    }

    /**
     * Synchronized so concurrent tracking calls create the analytics instance at most once; later
     * calls reuse it.
     */
    synchronized private void getDefaultTracker() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
    }

    public void initiateRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetch interval is 0 seconds in debug builds and 600 seconds otherwise; with DEBUG false
        // here, fetched values are reused for ten minutes.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(BuildConfig.DEBUG ? 0 : 600)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Values from this XML resource are what getString returns for keys that have no activated
        // remote value.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        return mFirebaseRemoteConfig;
    }

    public void checkRemoteAppConfig() {
        // Reads the interval back from the active settings, so the fetch honours the same 0 or 600
        // second window set in initiateRemoteConfig.
        long cacheExpiration = mFirebaseRemoteConfig
                .getInfo().getConfigSettings()
                .getMinimumFetchIntervalInSeconds();

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnSuccessListener(aVoid -> {
                    // Activating makes the fetched values readable through getString before
                    // listeners react to the event.
                    mFirebaseRemoteConfig.activate();
                    // Now we want to send the user accordingly.
                    getEventBus().post(new OnLoadedRemoteConfig(true));

                })
                .addOnFailureListener(e -> {
                    // Failure is reported too, with false, so subscribers can move on instead of
                    // waiting.
                    getEventBus().post(new OnLoadedRemoteConfig(false));
                });
    }

}
