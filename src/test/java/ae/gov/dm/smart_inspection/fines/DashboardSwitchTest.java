/*
 * Checks three things for a user logged in with remember-login on. Opening the fines dashboard
 * records it, a fresh LoginActivity then starts FineDashboardActivity directly, and the swap
 * action starts InspectionDashboardActivity.
 */
package ae.gov.dm.smart_inspection.fines;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ae.gov.dm.smart_inspection.R;
import ae.gov.dm.smart_inspection.activities.FineDashboardActivity;
import ae.gov.dm.smart_inspection.activities.InspectionDashboardActivity;
import ae.gov.dm.smart_inspection.activities.LoginActivity;
import ae.gov.dm.smart_inspection.utils.AppPreferences;

/** J23: a user of both systems on the fines dashboard: the choice is stored, auto-login reopens it, swap leads back. */
@RunWith(RobolectricTestRunner.class)
public class DashboardSwitchTest {

    @Test
    public void finesDashboardIsRememberedAndSwapsBack() {
        FinesSession.logIn("supervisor", "super123");
        AppPreferences prefs = AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication());
        // Set before any dashboard opens, so the later LoginActivity sees remember-login on.
        prefs.setRememberUserLogin(true);
        Activity fines = (Activity) Robolectric.buildActivity(FineDashboardActivity.class).setup().get();
        // Opening the fines dashboard must store 2 as the last selected dashboard and give 202
        // from currentLoggedInUserIdWithDashboard.
        assertEquals(2, prefs.getLastSelectedDashboard());
        assertEquals(202, AppPreferences.Companion.currentLoggedInUserIdWithDashboard(fines));

        Activity login = (Activity) Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(FineDashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        fines.findViewById(R.id.action_swap_dashboard).performClick();
        Intent back = shadowOf(fines).getNextStartedActivity();
        assertEquals(InspectionDashboardActivity.class.getName(), back.getComponent().getClassName());
    }
}
