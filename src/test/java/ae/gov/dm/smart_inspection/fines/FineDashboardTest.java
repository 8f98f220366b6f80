/*
 * Logs the fines user in and checks that login starts the fines dashboard. The dashboard then
 * shows one fine from the server and no notices. Tapping the fine's card starts the details screen
 * with the fine as JSON, and the add-notice button starts the add screen flagged as a notice.
 */
package ae.gov.dm.smart_inspection.fines;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ae.gov.dm.smart_inspection.R;
import ae.gov.dm.smart_inspection.Screens;
import ae.gov.dm.smart_inspection.activities.AddFineActivity;
import ae.gov.dm.smart_inspection.activities.FineDashboardActivity;
import ae.gov.dm.smart_inspection.activities.FineDetailsActivity;
import ae.gov.dm.smart_inspection.cache.FinesDataCache;

/** J19: the fines user's dashboard lists the server's fines, a card opens its details, add opens the form. */
@RunWith(RobolectricTestRunner.class)
public class FineDashboardTest {

    @Test
    public void finesUserSeesHisFinesAndOpensThem() {
        // logIn resets the server data and local storage first, then returns the intent the login
        // screen started.
        Intent next = FinesSession.logIn("finesofficer", "fines123");
        assertEquals(FineDashboardActivity.class.getName(), next.getComponent().getClassName());
        FineDashboardActivity dashboard = Robolectric.buildActivity(FineDashboardActivity.class, next).setup().get();

        RecyclerView fines = dashboard.findViewById(R.id.recycler_fines);
        RecyclerView notices = dashboard.findViewById(R.id.recycler_notices);
        // The condition also waits for the two plate sources in FinesDataCache, so the dashboard's
        // loading has finished before anything is asserted.
        Screens.waitFor(() -> fines.getAdapter().getItemCount() == 1 && fines.getChildCount() == 1
                && FinesDataCache.Companion.getInstance().getVehiclePlateSources().size() == 2);
        assertEquals(0, notices.getAdapter().getItemCount());

        fines.getChildAt(0).findViewById(R.id.card).performClick();
        // getNextStartedActivity consumes the intent, so the later call for the add button sees
        // only the intent that button started.
        Intent details = shadowOf((android.app.Activity) dashboard).getNextStartedActivity();
        assertEquals(FineDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A substring check on the serialized extra is enough to show that the intent carries fine
        // 9001.
        assertEquals(true, details.getStringExtra("fineObject").contains("\"FineId\":9001"));

        dashboard.findViewById(R.id.add_notice_button).performClick();
        Intent add = shadowOf((android.app.Activity) dashboard).getNextStartedActivity();
        assertEquals(AddFineActivity.class.getName(), add.getComponent().getClassName());
        // The fineFlag extra tells the add screen whether it creates a notice or a fine.
        assertEquals("Notice", add.getStringExtra("fineFlag"));
    }
}
