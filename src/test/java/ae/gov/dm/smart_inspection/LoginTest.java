/*
 * Tests the login screen against the local server. They cover an empty password, remember-me with
 * automatic login on the next open, the dashboard choice for a user of both systems, and the
 * messages for a wrong password and for a server that cannot be reached. The static helpers open
 * the screen, fill in and submit the form, grant permissions and read the preferences.
 * QuickCommentsTest uses them to log in.
 */
package ae.gov.dm.smart_inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ae.gov.dm.smart_inspection.activities.FineDashboardActivity;
import ae.gov.dm.smart_inspection.activities.InspectionDashboardActivity;
import ae.gov.dm.smart_inspection.activities.LoginActivity;
import ae.gov.dm.smart_inspection.server.StandInServer;
import ae.gov.dm.smart_inspection.utils.AppPreferences;

/** J3: logging in against the stand-in server (the fines-only user: RequestPermissionsTest). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Around each test the shared state is reset, the server is started and the permissions are
     * granted again.
     */
    @Before
    @After
    public void reset() throws Exception {
        Screens.reset();
        StandIn.start();
        grantPermissions();
    }

    static void grantPermissions() {
        // These three permissions are granted for every test here and in QuickCommentsTest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static LoginActivity open() {
        // setup() takes the activity through create, start and resume, so its views exist.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void submit(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.input_username)).setText(username);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        // Results of the click are checked by waiting for them, not straight after this call.
        login.findViewById(R.id.login_button).performClick();
    }

    static AppPreferences preferences() {
        return AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void inspectorAfterEmptyFieldsIsRememberedAndLoggedInAgain() {
        LoginActivity login = open();
        submit(login, "inspector", "");
        // An empty password must bring up the required-details message.
        Screens.awaitText(login, login.getString(R.string.login_details_required));

        // Ticking remember me before the valid login is what makes the next open log in by itself.
        login.findViewById(R.id.checkbox_remember_me).performClick();
        submit(login, "inspector", "inspect123");
        assertEquals(InspectionDashboardActivity.class.getName(), Screens.nextStarted(login).getComponent().getClassName());
        // The inspection user id from this login must be stored.
        assertEquals(101, preferences().getLoggedInUserIDForInspections());

        // A fresh login screen skips the form and goes straight to the inspection dashboard,
        // because the login was remembered.
        LoginActivity again = open();
        assertEquals(InspectionDashboardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userOfBothSystemsChoosesTheDashboard() {
        LoginActivity login = open();
        submit(login, "supervisor", "super123");
        // A user of both systems gets a chooser dialog. The test waits for the fragment and then
        // for its view before clicking Fines.
        DialogFragment chooser = Screens.await(() -> (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("SELECT_ITEM"));
        Screens.await(chooser::getView);
        Screens.click(chooser.getView(), login.getString(R.string.fines));

        assertEquals(FineDashboardActivity.class.getName(), Screens.nextStarted(login).getComponent().getClassName());
        // Both ids are stored even though only the fines dashboard was opened.
        assertEquals(102, preferences().getLoggedInUserIDForInspections());
        assertEquals(202, preferences().getLoggedInUserIDForFines());
    }

    @Test
    public void wrongPasswordAndServerDownAreReported() throws Exception {
        LoginActivity login = open();
        submit(login, "inspector", "wrong");
        Screens.awaitText(login, login.getString(R.string.login_failed));

        // The port is kept so that finally can restart the server on it, whether or not the check
        // passes.
        int port = StandInServer.port();
        StandInServer.stop();
        try {
            submit(login, "inspector", "inspect123");
            Screens.awaitText(login, login.getString(R.string.unable_to_login));
        } finally {
            StandInServer.start(port, "stubs/stand-in-server-data.json");
        }
        // Neither failure may store user data or open another screen.
        assertEquals(null, preferences().getLoggedInUserData());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
