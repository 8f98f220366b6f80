/*
 * Drives a fines user from login through the permission walkthrough to the fines dashboard under
 * Robolectric. Login must start the walkthrough and store the fines user ID. The walkthrough
 * activity is then built from that intent. Each pager page is answered by tapping its
 * give-permission button and feeding a granted result back. The closing dialog's continue button
 * must then start the dashboard.
 */
package ae.gov.dm.smart_inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ae.gov.dm.smart_inspection.activities.FineDashboardActivity;
import ae.gov.dm.smart_inspection.activities.LoginActivity;
import ae.gov.dm.smart_inspection.activities.RequestPermissionsActivity;

/** J4: a fines user without the permissions logs in, grants them page by page and lands on the fines dashboard. */
@RunWith(RobolectricTestRunner.class)
public class RequestPermissionsTest {

    /**
     * Runs both before and after each test, so stored preferences and remote config cannot leak in
     * from, or out to, another test.
     */
    @Before
    @After
    public void reset() throws Exception {
        Screens.reset();
    }

    @Test
    public void finesUserGrantsEachPermissionThenReachesTheFinesDashboard() {
        StandIn.start();
        LoginActivity login = LoginTest.open();
        LoginTest.submit(login, "finesofficer", "fines123");
        Intent walkthrough = Screens.nextStarted(login);
        assertEquals(RequestPermissionsActivity.class.getName(), walkthrough.getComponent().getClassName());
        assertEquals(201, LoginTest.preferences().getLoggedInUserIDForFines());

        RequestPermissionsActivity activity = Robolectric.buildActivity(RequestPermissionsActivity.class, walkthrough).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        int[] titles = {R.string.permission_title_location, R.string.permission_title_camera, R.string.permission_title_storage};
        for (int page = 0; page < titles.length; page++) {
            assertEquals(page, pager.getCurrentItem());
            View shown = Screens.find(pager, activity.getString(titles[page]));
            while (shown.getParent() != pager) shown = (View) shown.getParent();
            shown.findViewById(R.id.givePermissionButton).performClick();

            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The permission is granted in the shadow application as well as reported in the
            // result, so permission checks made after the callback also see it as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
            // Gives posted work 800 ms of simulated time, so the pager has moved on before the
            // next pass asserts the page index.
            ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        }

        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.message_continue));
        assertEquals(FineDashboardActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
    }
}
