/*
 * Starts the splash screen with a remote config that asks for version code 300 and gives an update
 * link on the local server, then taps the update button in the dialog it shows. The activity
 * started by that tap is run, and the test checks the install intent, the saved file and the final
 * progress display.
 */
package ae.gov.dm.smart_inspection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import ae.gov.dm.smart_inspection.activities.AppUpdateActivity;
import ae.gov.dm.smart_inspection.activities.SplashActivity;

/** J2: the update button of the start-up gate downloads the update from the link in remote config and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Screens.reset runs both before and after each test.
     */
    @Before
    @After
    public void reset() throws Exception {
        Screens.reset();
    }

    @Test
    public void updateIsDownloadedWithProgressAndInstalled() throws Exception {
        int port = StandIn.start();
        // The link uses the port the local server was started on, so the download goes to it.
        Screens.remoteConfig("{\"android_minimum_version_code\":\"300\",\"android_app_update_link\":"
                + "\"http://127.0.0.1:" + port + "/files/inspection-app.apk\"}");
        SplashActivity splash = StartUpGateTest.launch();
        Screens.click(StartUpGateTest.shownDialog().getWindow().getDecorView(), splash.getString(R.string.update));
        // The update tap must start an activity; its intent drives AppUpdateActivity below.
        Intent update = shadowOf((Activity) splash).getNextStartedActivity();

        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class, update).setup().get();
        Intent install = Screens.nextStarted(activity);

        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The installer gets a content URI from the app's provider, not a file path.
        assertEquals("content://" + BuildConfig.APPLICATION_ID + ".provider/app_update/inspection-app.apk", install.getData().toString());
        byte[] served = Files.readAllBytes(new File("stubs/server-files/inspection-app.apk").toPath());
        // The file saved in filesDir must match the served bytes exactly.
        assertArrayEquals(served, Files.readAllBytes(new File(activity.getFilesDir(), "inspection-app.apk").toPath()));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
        // Sizes are shown in units of 1,000,000 bytes: a 2,500,000-byte file reads as 2.5 of 2.5.
        assertEquals(activity.getString(R.string.x_mb_of_y_mb, served.length / 1000000.0f, served.length / 1000000.0f),
                ((TextView) activity.findViewById(R.id.app_size_text)).getText().toString());
    }
}
