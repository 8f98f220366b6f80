package ae.gov.dm.smart_inspection.fines;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import ae.gov.dm.smart_inspection.R;
import ae.gov.dm.smart_inspection.Screens;
import ae.gov.dm.smart_inspection.StandIn;
import ae.gov.dm.smart_inspection.activities.LoginActivity;
import ae.gov.dm.smart_inspection.database.AppDatabase;
import ae.gov.dm.smart_inspection.server.StandInServer;
import ae.gov.dm.smart_inspection.utils.AppPreferences;

/** Logs a seeded user in through the login screen against the stand-in, and waits on the main looper. */
final class FinesSession {
    private FinesSession() {}

    /** Types the user's details, taps login and returns the intent the login screen starts next. */
    static Intent logIn(String user, String password) {
        fresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_username)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        Screens.waitFor(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null
                || ((androidx.fragment.app.FragmentActivity) (Activity) login).getSupportFragmentManager().findFragmentByTag("SELECT_ITEM") != null);
        return shadowOf((Activity) login).getNextStartedActivity();
    }

    /** The stand-in's seeded data, an empty database and no stored settings (statics outlive a test). */
    static void fresh() {
        try {
            StandInServer.start(StandIn.start(), "stubs/stand-in-server-data.json");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        AppDatabase.destroyInstance();
        AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication()).clearAllAppData();
    }
}
