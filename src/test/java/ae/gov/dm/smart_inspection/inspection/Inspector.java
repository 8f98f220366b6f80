/*
 * Puts the Robolectric test application into a logged-in state. After StandIn.start(), it grants
 * location, camera and storage permissions on the shadow application and asks validateLogin for
 * the fixed inspector credentials. It turns the reply into LoginData, saves it in AppPreferences,
 * then resets AppDatabase and Screens so nothing from an earlier test carries over.
 */
package ae.gov.dm.smart_inspection.inspection;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import ae.gov.dm.smart_inspection.Screens;
import ae.gov.dm.smart_inspection.StandIn;
import ae.gov.dm.smart_inspection.database.AppDatabase;
import ae.gov.dm.smart_inspection.client.InspectionClient;
import ae.gov.dm.smart_inspection.models.inspection.LoginData;
import ae.gov.dm.smart_inspection.utils.AppPreferences;

/** Logs the seeded inspection user in as LoginActivity stores it, with the dashboard's permissions granted. */
final class Inspector {
    private Inspector() {}

    static Application logIn() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HashMap<String, String> login = new HashMap<>();
        login.put("Username", "inspector");
        login.put("Password", "inspect123");
        // The login reply is read synchronously through execute(), so the user data is saved
        // before logIn returns.
        LoginData data = LoginData.Companion.fromLoginResponseList(
                InspectionClient.getApiInterface().validateLogin(login).execute().body());
        AppPreferences.Companion.getInstance(app).setLoggedInUserData(data);
        AppDatabase.destroyInstance(); // the last test's database closed with its application
        Screens.forgetTasks();
        return app;
    }
}
