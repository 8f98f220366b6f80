/*
 * Checks the settings screen of a logged-in inspector under Robolectric. Each row must write its
 * preference, and remember-me must make login skip straight to the inspection dashboard. Theme and
 * language choices must rebuild screens with the new look, and logging out must clear the stored
 * user. Each test starts from the fresh login made in logIn, and reset restores the locale and
 * night mode, which the theme and language tests change process-wide.
 */
package ae.gov.dm.smart_inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ae.gov.dm.smart_inspection.activities.InspectionDashboardActivity;
import ae.gov.dm.smart_inspection.activities.LoginActivity;
import ae.gov.dm.smart_inspection.activities.SettingsActivity;
import ae.gov.dm.smart_inspection.utils.AppPreferences;
import ae.gov.dm.smart_inspection.utils.CommonMethods;
import it.sephiroth.android.library.numberpicker.NumberPicker;

/** J25 settings, J26 language and J27 log out, from the settings screen of a logged-in inspector. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Resets first so the login runs on empty preferences, then waits for login to start its next
     * screen, so the user is stored before a test opens settings.
     */
    @Before
    public void logIn() throws Exception {
        Screens.reset();
        StandIn.start();
        LoginTest.grantPermissions();
        LoginActivity login = LoginTest.open();
        LoginTest.submit(login, "inspector", "inspect123");
        Screens.nextStarted(login);
    }

    /**
     * The default locale and night mode are process-wide, so without this the language and theme
     * tests would leave later tests in Arabic or dark mode.
     */
    @After
    public void reset() throws Exception {
        Screens.reset();
        Locale.setDefault(Locale.US);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready to be
     * clicked.
     */
    static ActivityController<SettingsActivity> openSettings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void rowsStoreTheirPreferencesAndLoginFollowsRememberMe() {
        SettingsActivity settings = openSettings().get();
        AppPreferences preferences = LoginTest.preferences();

        settings.findViewById(R.id.entry_path_suggestion_days).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The count selector sheet is looked up by its fragment tag only after the 200 ms idle,
        // which lets the fragment transaction commit.
        DialogFragment sheet = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("CountSelector");
        NumberPicker picker = sheet.getView().findViewById(R.id.numberPicker);
        // Writes 7 into the picker's inner EditText, as typing would, before Apply is tapped to
        // store the value.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) ((EditText) picker.getChildAt(i)).setText("7");
        }
        sheet.getView().findViewById(R.id.apply_button).performClick();
        assertEquals(7, preferences.getDaysForPathCalculation());

        settings.findViewById(R.id.entry_map_show_only_today).performClick();
        assertTrue(preferences.getShowOnlyTodayInDashMap());
        assertEquals(View.GONE, settings.findViewById(R.id.entry_path_suggestion_days).getVisibility());
        settings.findViewById(R.id.entry_disable_animations).performClick();
        assertTrue(preferences.getDisableAnimations());
        settings.findViewById(R.id.entry_haptic_feedback).performClick();
        // One tap on the haptic row is expected to leave an intensity of 4, and one tap on grid
        // size a span of 2, labelled as grid.
        assertEquals(4, preferences.getHapticFeedbackIntensity());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.entry_grid_size).getVisibility());
        settings.findViewById(R.id.entry_grid_size).performClick();
        assertEquals(2, preferences.getChecklistGridSpan());
        assertEquals(settings.getString(R.string.grid), ((TextView) settings.findViewById(R.id.data_grid_size)).getText().toString());

        settings.findViewById(R.id.entry_remember_me).performClick();
        assertTrue(preferences.getRememberUserLogin());
        // With remember-me on and a user stored, a login opened now must forward at once to the
        // inspection dashboard.
        LoginActivity login = LoginTest.open();
        assertEquals(InspectionDashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.entry_app_theme).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment themes = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("SELECT_ITEM");
        Screens.click(themes.getView(), settings.getString(R.string.dark_mode));
        ShadowLooper.idleMainLooper();
        // A new settings activity is opened to see the theme as a fresh screen applies it: a
        // near-black background (luminance under 0.1) and light text (over 0.4).
        SettingsActivity dark = openSettings().get();
        assertTrue(Color.luminance(((ColorDrawable) dark.getWindow().getDecorView().getBackground()).getColor()) < 0.1f);
        TextView theme = dark.findViewById(R.id.data_app_theme);
        assertEquals(dark.getString(R.string.dark_mode), theme.getText().toString());
        assertTrue(Color.luminance(theme.getCurrentTextColor()) > 0.4f);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, preferences.getNightMode());
    }

    @Test
    public void arabicRebuildsTheScreenRightToLeft() {
        // The controller is kept so that controller.get() after the language pick returns the
        // activity the change rebuilt, which must be a different instance.
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity english = controller.get();
        assertFalse(CommonMethods.isAppArabic(english));

        english.findViewById(R.id.entry_app_language).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) english.getSupportFragmentManager().findFragmentByTag("SELECT_ITEM");
        Screens.click(sheet.getView(), english.getString(R.string.arabic_locale));
        ShadowLooper.idleMainLooper();

        SettingsActivity arabic = controller.get();
        assertNotSame(english, arabic);
        assertEquals("ar", LoginTest.preferences().getSelectedLanguage());
        assertTrue(CommonMethods.isAppArabic(arabic));
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        assertEquals("العربية", ((TextView) arabic.findViewById(R.id.data_app_language)).getText().toString());
        LoginActivity login = LoginTest.open();
        // A login opened afterwards must also come up in Arabic, checked on the language toggle,
        // login button, remember-me box and the start of the version line.
        assertEquals("الإنجليزية", ((TextView) login.findViewById(R.id.change_language)).getText().toString());
        assertEquals("تسجيل الدخول", ((TextView) login.findViewById(R.id.login_button)).getText().toString());
        assertEquals("تذكرني", ((TextView) login.findViewById(R.id.checkbox_remember_me)).getText().toString());
        assertTrue(((TextView) login.findViewById(R.id.version_text)).getText().toString().startsWith("الإصدار"));
    }

    @Test
    public void logOutForgetsTheUserAndShowsLogin() {
        // Remember-me is turned on first, so the last check shows that logging out stops login
        // from forwarding anyway.
        LoginTest.preferences().setRememberUserLogin(true);
        SettingsActivity settings = openSettings().get();
        settings.findViewById(R.id.button_log_out).performClick();
        // Logout asks for confirmation; tapping yes must start login and remove the stored user
        // data.
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.yes));

        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(LoginTest.preferences().getLoggedInUserData());
        assertNull(shadowOf(LoginTest.open()).getNextStartedActivity());
    }
}
