/*
 * Tests the splash screen's start-up gate by launching it from the package's launcher intent, with
 * remote config values written through Screens.remoteConfig. With no config file or an empty
 * alert, the splash continues to login. Version codes of 300 bring up an update dialog: forced
 * when the minimum is set, skippable when only the latest is. A blocking alert only lets the app
 * close. Screens.reset before and after each test drops the config singleton and stored
 * preferences.
 */
package ae.gov.dm.smart_inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ae.gov.dm.smart_inspection.activities.AppUpdateActivity;
import ae.gov.dm.smart_inspection.activities.LoginActivity;
import ae.gov.dm.smart_inspection.activities.SplashActivity;

/** J1: the start-up gate, launched as the launcher starts the app. */
@RunWith(RobolectricTestRunner.class)
public class StartUpGateTest {

    @Before
    @After
    public void reset() throws Exception {
        Screens.reset();
    }

    /** Launches the app and lets the splash screen handle the remote config fetch. */
    static SplashActivity launch() {
        // Asserts the launcher entry is the splash, so every test goes through the same entry
        // point as a real start.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // 200 ms of simulated time lets the splash finish its config handling and either start its
        // next screen or show its dialog.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return splash.get();
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requires a dialog that is still showing, not merely one created earlier.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void failedConfigFetchContinuesToLogin() {
        // No remote.config.file property is set here, so the splash runs without config values.
        Intent next = shadowOf((Activity) launch()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyStartupAlertContinuesToLogin() throws Exception {
        Screens.remoteConfig("{\"app_startup_alert\":\"\"}");
        Intent next = shadowOf((Activity) launch()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashPausedAndResumedStillContinuesToLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The extra pause and resume before idling checks that the gate still moves on to login.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().pause().resume().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf((Activity) splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateCannotBeSkippedAndOpensTheUpdate() throws Exception {
        Screens.remoteConfig("{\"android_minimum_version_code\":\"300\",\"android_latest_version_code\":\"300\"}");
        SplashActivity splash = launch();
        Dialog dialog = shownDialog();
        // A forced update dialog must not be cancelable and must offer no skip button, leaving
        // update as the only way on.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(Screens.find(dialog.getWindow().getDecorView(), splash.getString(R.string.skip)));

        Screens.click(dialog.getWindow().getDecorView(), splash.getString(R.string.update));
        Intent next = shadowOf((Activity) splash).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void skippedOptionalUpdateIsNotOfferedAgain() throws Exception {
        Screens.remoteConfig("{\"android_latest_version_code\":\"300\"}");
        SplashActivity splash = launch();
        Screens.click(shownDialog().getWindow().getDecorView(), splash.getString(R.string.skip));
        assertEquals(LoginActivity.class.getName(), shadowOf((Activity) splash).getNextStartedActivity().getComponent().getClassName());

        // Clears recorded dialogs so the second launch can show that none was opened; the skip
        // must last across launches within this test.
        ShadowDialog.reset();
        SplashActivity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf((Activity) again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blockingStartupAlertOnlyClosesTheApp() throws Exception {
        // The alert is a JSON string nested inside the flat config JSON, hence the doubled
        // escaping of its quotes.
        Screens.remoteConfig("{\"app_startup_alert\":\"{\\\"enabled\\\":true,\\\"blocking\\\":true,"
                + "\\\"titleEn\\\":\\\"Maintenance\\\",\\\"messageEn\\\":\\\"The service is down today.\\\"}\"}");
        SplashActivity splash = launch();
        Dialog dialog = shownDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(Screens.find(dialog.getWindow().getDecorView(), "The service is down today.") != null);
        // A blocking alert shows its message with no OK button; closing must finish the splash
        // without starting any screen.
        assertNull(Screens.find(dialog.getWindow().getDecorView(), splash.getString(R.string.ok)));

        Screens.click(dialog.getWindow().getDecorView(), splash.getString(R.string.close_app));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf((Activity) splash).getNextStartedActivity());
    }
}
