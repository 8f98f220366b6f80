/*
 * Logs in as an inspector, opens the quick comments list from settings, adds two comments, edits
 * one, deletes the other and applies. The test then checks the list handed back in the result
 * intent, and the rows stored in the Room database for user 101. The enter and row helpers wait
 * for the text input sheet and for a row showing given text, so the steps can go on once the
 * dialog is shown and the list is updated.
 */
package ae.gov.dm.smart_inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import ae.gov.dm.smart_inspection.activities.LoginActivity;
import ae.gov.dm.smart_inspection.activities.QuickCommentsListActivity;
import ae.gov.dm.smart_inspection.activities.SettingsActivity;
import ae.gov.dm.smart_inspection.database.AppDatabase;
import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment;

/** J24: an inspector adds, edits and deletes quick comments from settings; the list is kept in Room and handed back. */
@RunWith(RobolectricTestRunner.class)
public class QuickCommentsTest {

    /**
     * Screens.reset runs both before and after the test.
     */
    @Before
    @After
    public void reset() throws Exception {
        Screens.reset();
    }

    private static void enter(QuickCommentsListActivity activity, String text) {
        // The add button and a row click both open this sheet, found by its tag; waiting for the
        // fragment and then for its view covers the time it takes to appear.
        DialogFragment sheet = Screens.await(() -> (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TextInputSheetDialogFragment"));
        Screens.await(sheet::getView);
        ((EditText) sheet.getView().findViewById(R.id.text_input)).setText(text);
        sheet.getView().findViewById(R.id.apply_button).performClick();
        // Runs the work posted on the main thread so the list shows the applied text before the
        // next step.
        ShadowLooper.idleMainLooper();
    }

    private static View row(QuickCommentsListActivity activity, String text) {
        // Waits until some view under the list shows the text.
        return Screens.await(() -> Screens.find(activity.findViewById(R.id.recycler_view), text));
    }

    @Test
    public void commentsAreAddedEditedDeletedAndSaved() throws Exception {
        StandIn.start();
        LoginTest.grantPermissions();
        LoginActivity login = LoginTest.open();
        LoginTest.submit(login, "inspector", "inspect123");
        // The login is completed first, so the stored comments can be read below for 101, the id
        // LoginTest expects for this user.
        Screens.nextStarted(login);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.entry_quick_comments_inspection).performClick();
        // Settings opens the list for a result, with the request code it later checks.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.REQUEST_QUICK_COMMENTS, started.requestCode);
        QuickCommentsListActivity activity = Robolectric.buildActivity(QuickCommentsListActivity.class, started.intent).setup().get();

        activity.findViewById(R.id.button_add).performClick();
        enter(activity, "Shop closed");
        row(activity, "Shop closed");
        activity.findViewById(R.id.button_add).performClick();
        enter(activity, "Owner absent");
        row(activity, "Owner absent");
        // Clicking a row opens the sheet again to edit that comment, here renaming it.
        Screens.click(activity.findViewById(R.id.recycler_view), "Owner absent");
        enter(activity, "Owner not present");
        View deleted = row(activity, "Shop closed");
        while (deleted.getId() != R.id.item) deleted = (View) deleted.getParent();
        deleted.findViewById(R.id.delete_button).performClick();
        ShadowLooper.idleMainLooper();

        // Apply must finish with RESULT_OK and hand the list back as a string extra.
        activity.findViewById(R.id.button_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String handedBack = shadowOf(activity).getResultIntent().getStringExtra(QuickCommentsListActivity.ARG_COMMENTS_LIST);
        // The returned string must hold the edited text and not the deleted one.
        assertTrue(handedBack.contains("Owner not present") && !handedBack.contains("Shop closed"));

        AppDatabase database = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        // Room rejects queries on the main thread by default, so the DAO call runs on its own
        // executor. The block returns null until the store holds only the edited comment, and the
        // wait goes on until then.
        List<String> stored = Screens.await(() -> {
            List<String> texts = new ArrayList<>();
            try {
                for (QuickSelectComment c : Executors.newSingleThreadExecutor()
                        .submit(() -> database.quickSelectCommentDao().getComments(101)).get()) texts.add(c.getComment());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return texts.size() == 1 && texts.get(0).equals("Owner not present") ? texts : null;
        });
        // Exactly one comment is left once the add, edit and delete are done.
        assertEquals(1, stored.size());
    }
}
