/*
 * Startup screen that checks remote config and routes the user to a forced update, an optional
 * update, a startup alert, or LoginActivity. Each onPostResume resets completedFetch, starts a
 * remote fetch and arms a 7 second timeout. The fetch outcome arrives as an OnLoadedRemoteConfig
 * event, delivered while the activity is registered on the bus between onResume and onStop. On
 * success parseRemoteConfigValues fills the version fields and the alert, then successfulFetch
 * picks one route. completedFetch and isFinishing together keep the timeout and the event handler
 * from both navigating.
 */
package ae.gov.dm.smart_inspection.activities;

import ae.gov.dm.smart_inspection.BuildConfig;
import ae.gov.dm.smart_inspection.R;
import ae.gov.dm.smart_inspection.SmartInspectionApplication;
import ae.gov.dm.smart_inspection.events.OnLoadedRemoteConfig;
import ae.gov.dm.smart_inspection.models.remote_config.StartupAlert;
import ae.gov.dm.smart_inspection.utils.AppPreferences;
import ae.gov.dm.smart_inspection.utils.CommonMethods;
import ae.gov.dm.smart_inspection.utils.RemoteConfigKeys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import de.greenrobot.event.Subscribe;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {

    public static final String TAG = "SplashActivity";

    private static final String UPDATE_PRESSED = "Update Pressed";
    private static final String CLOSE_APP_PRESSED = "Close App Pressed";
    private static final String SKIP_UPDATE_PRESSED = "Skip Update Pressed";
    private static final String OK_PRESSED = "OK Pressed";

    /**
     * Version codes compared against BuildConfig.VERSION_CODE; they stay 0 until
     * parseRemoteConfigValues runs.
     */
    private int minimumVersion = 0;
    private int latestVersion = 0;
    /**
     * Stays null until parsed, and is also null when the remote value is empty.
     */
    private StartupAlert alert = null;
    AppPreferences preferences;

    /**
     * Set true by whichever of the timeout or the event handler acts first; the timeout only
     * navigates while it is still false.
     */
    boolean completedFetch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        preferences = AppPreferences.Companion.getInstance(this);

        // Lets the window lay out past the screen edges, which together with the transparent
        // status bar draws the splash under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Fades in this screen and fades out the previous one.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        setupExtraLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onStop, so fetch results posted after onStop
        // are not delivered here. A pause without a stop leaves it registered.
        if (!SmartInspectionApplication.getInstance().getEventBus().isRegistered(this))
            SmartInspectionApplication.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering here also stops events for this instance once it has gone to LoginActivity
        // or another screen.
        SmartInspectionApplication.getInstance().getEventBus().unregister(this);
        super.onStop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Settings are re-applied on every resume, and completedFetch is reset before the fetch so
        // a true value left from an earlier resume does not silence the new timeout.
        SmartInspectionApplication.getInstance().initiateRemoteConfig();
        completedFetch = false;
        SmartInspectionApplication.getInstance().checkRemoteAppConfig();

        // Create a timeout if there is no internet to fetch the configs.
        new Handler().postDelayed(() -> {
            // After 7000 ms with no event handled, the app proceeds to login; a later event then
            // finds isFinishing true and does nothing.
            if (!completedFetch) {
                completedFetch = true;
                continueToApp();
            }
        }, 7000);
    }

    private void setupExtraLayout() {
        // Apply transparent background.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private void parseRemoteConfigValues() {
        // All three values are read as strings, falling back to the XML defaults when nothing has
        // been fetched.
        String minimumVersionValue = SmartInspectionApplication.getInstance().getRemoteConfig().getString(RemoteConfigKeys.MINIMUM_VERSION);
        String latestVersionValue = SmartInspectionApplication.getInstance().getRemoteConfig().getString(RemoteConfigKeys.LATEST_VERSION);
        String startupAlertJson = SmartInspectionApplication.getInstance().getRemoteConfig().getString(RemoteConfigKeys.STARTUP_ALERT);
        // Gson returns null for an empty string, which leaves alert null and skips the startup
        // alert.
        this.alert = new Gson().fromJson(startupAlertJson, StartupAlert.class);

        // An empty value falls back to this build's own code: with VERSION_CODE 255 both become
        // "255", so neither update check fires.
        minimumVersionValue = minimumVersionValue.isEmpty() ? BuildConfig.VERSION_CODE + "" : minimumVersionValue;
        latestVersionValue = latestVersionValue.isEmpty() ? BuildConfig.VERSION_CODE + "" : latestVersionValue;

        // A non-numeric remote value makes parseInt throw NumberFormatException.
        this.minimumVersion = Integer.parseInt(minimumVersionValue);
        this.latestVersion = Integer.parseInt(latestVersionValue);

        // Only latestVersion is persisted; the minimum version and the alert live only in this
        // activity.
        saveDetailsToPreferences();
    }

    private void saveDetailsToPreferences() {
        preferences.setLatestAppVersionAvailable(latestVersion);
    }

    private void updateApp() {
        // The update screen starts and the splash finishes, so back does not return here.
        CommonMethods.showAlert(this,"Update app",null);
        startActivity(AppUpdateActivity.Companion.createIntent(this));
        finish();
    }

    private void continueToApp() {
        // finish removes the splash from the back stack, so back from login leaves the app.
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        this.finish();
    }

    private void showForceUpdateDialog() {
        // Not cancelable, so the only ways out are updating or closing; close finishes without
        // ever reaching login.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.required_update)
                .setMessage(R.string.message_requried_update)
                .setPositiveButton(R.string.update, (dialog, which) -> {
                    // Track user action.
                    SmartInspectionApplication
                            .getInstance()
                            .trackEvent("App Force Update", UPDATE_PRESSED, "Force update dialog");
                    updateApp();
                })
                .setNegativeButton(R.string.close_app, (dialog, which) -> {
                    // Track user action.
                    SmartInspectionApplication
                            .getInstance()
                            .trackEvent("App Force Update", CLOSE_APP_PRESSED, "Force update dialog");
                    this.finish();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Skip and cancel both store latestVersion as skipped, so this version no longer prompts,
     * while a higher latest version prompts again.
     */
    private void showOptionalUpdateDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.update_available)
                .setMessage(R.string.message_optional_update)
                .setNeutralButton(R.string.skip, (dialog, which) -> {
                    // Track user action.
                    SmartInspectionApplication
                            .getInstance()
                            .trackEvent("App Optional Update", SKIP_UPDATE_PRESSED, "Optional update dialog");
                    preferences.setLastSkippedUpdate(latestVersion);
                    continueToApp();
                })
                .setNegativeButton(R.string.close_app, (dialog, which) -> {
                    // Track user action.
                    SmartInspectionApplication
                            .getInstance()
                            .trackEvent("App Optional Update", CLOSE_APP_PRESSED, "Optional update dialog");
                    finish();
                })
                .setPositiveButton(R.string.update, (dialog, which) -> {
                    // Track user action.
                    SmartInspectionApplication
                            .getInstance()
                            .trackEvent("App Optional Update", UPDATE_PRESSED, "Optional update dialog");
                    updateApp();
                })
                .setCancelable(true)
                .setOnCancelListener((dialog) -> {
                    // Track user action.
                    SmartInspectionApplication
                            .getInstance()
                            .trackEvent("App Optional Update", SKIP_UPDATE_PRESSED, "Optional update dialog");
                    preferences.setLastSkippedUpdate(latestVersion);
                    continueToApp();
                })
                .show();
    }

    /**
     * A blocking alert cannot be dismissed and only offers closing the app; a non-blocking one
     * continues to login on OK or on cancel.
     */
    private void showAlertDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
                .setTitle(alert.getTitleLocalized(this))
                .setMessage(alert.getMessageLocalized(this))
                .setCancelable(!alert.getBlocking());

        // Set the buttons
        if (alert.getBlocking()) {
            builder.setNegativeButton(R.string.close_app, (dialog, which) -> {
                // Track user action.
                SmartInspectionApplication
                        .getInstance()
                        .trackEvent("App Startup Alert", CLOSE_APP_PRESSED, "Alert message dialog");
                finish();
            });
        } else {
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                // Track user action.
                SmartInspectionApplication
                        .getInstance()
                        .trackEvent("App Startup Alert", OK_PRESSED, "Alert message dialog");
                continueAfterAlert(dialog, which);
            });
            builder.setOnCancelListener((dialog) -> {
                // Track user action.
                SmartInspectionApplication
                        .getInstance()
                        .trackEvent("App Startup Alert", OK_PRESSED, "Alert message dialog");
                continueToApp();
            });
        }
        builder.show();
    }

    private void continueAfterAlert(DialogInterface dialog, int which) {
        continueToApp();
    }

    private void successfulFetch() {
        Timber.d("minimumVersion:%s", this.minimumVersion);
        Timber.d("latestVersion:%s", this.latestVersion);
        Timber.d("alert:%s", this.alert);

        // The alert is shown only when it is set, enabled and its localized message is non-empty.
        // Gson gives null for an empty value.
        final boolean showAlert = alert != null && alert.getEnabled() && !alert.getMessageLocalized(this).isEmpty();
        // IF(minimumVersion) < VersionCode > show forced UpdateDialog
        if ((BuildConfig.VERSION_CODE) < this.minimumVersion) {
            // Example: VERSION_CODE 255 with minimumVersion 260 forces the update dialog, whatever
            // the latest version or alert say.
            showForceUpdateDialog();
        }
        // ELSE  IF (optionalUpdate) <appVersionNumber> > showOptionalUpdateDialog
        else if ((BuildConfig.VERSION_CODE) < this.latestVersion) {
            // IF the optional update was not skipped .
            // VIA a skipped preference with the latest version number
            if (preferences.getLastSkippedUpdate() != this.latestVersion) {
                // Example: latestVersion 258 prompts when the stored skipped version is 256, but
                // goes straight to login when it is 258.
                showOptionalUpdateDialog();
            } else {
                continueToApp();
            }
        } else if (showAlert) {
            // Reached only when neither update check applies, so an update prompt always takes
            // precedence over the alert.
            showAlertDialog();
        } else {
            continueToApp();
        }
    }

    /**
     * The version fields and alert keep whatever they held before, 0 and null on a first attempt,
     * and only feed the logs.
     */
    private void failedFetch() {
        Timber.d("minimumVersion:%s", this.minimumVersion);
        Timber.d("latestVersion:%s", this.latestVersion);
        Timber.d("alert:%s", this.alert);
        // Continue to the application immediately.
        continueToApp();
    }

    @Subscribe
    public void OnEvent(OnLoadedRemoteConfig event) {
        // Handling runs 50 ms after the event arrives, posted through a Handler on the current
        // thread's looper.
        new Handler().postDelayed(() -> {
            // HANDLE PROCESS ONCE SUCCESSFUL EVENT IS TRIGGERED
            if (event.getSuccessful() && !isFinishing()) {
                // Marking completion first makes the still-pending 7 second timeout do nothing.
                this.completedFetch = true;
                parseRemoteConfigValues();
                successfulFetch();

            }
            // HANDLE ISSUES. CONTINUE TO APP
            else if (!event.getSuccessful() && !isFinishing()) {
                this.completedFetch = true;
                failedFetch();
            }
        }, 50);
    }
}
