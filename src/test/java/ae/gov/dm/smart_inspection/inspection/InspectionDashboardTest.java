/*
 * Exercises the inspection dashboard after an inspector logs in. One test checks the greeting, the
 * counters filled by the task sync, and the screens its cards start. Another rebuilds the
 * dashboard with the server stopped and expects the counts from the earlier sync. A third feeds
 * location fixes, checks that they reach MyLocationCache and the preferences, and checks the
 * suggested route order. The last runs the route calculator directly on two tasks at one place.
 * The test that stops the server restarts it on the same port with the seeded data in a finally
 * block.
 */
package ae.gov.dm.smart_inspection.inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ae.gov.dm.smart_inspection.R;
import ae.gov.dm.smart_inspection.Screens;
import ae.gov.dm.smart_inspection.StandIn;
import ae.gov.dm.smart_inspection.activities.InspectionDashboardActivity;
import ae.gov.dm.smart_inspection.activities.MyInspectionsListActivity;
import ae.gov.dm.smart_inspection.activities.MyTaskListActivity;
import ae.gov.dm.smart_inspection.activities.SettingsActivity;
import ae.gov.dm.smart_inspection.cache.MyLocationCache;
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask;
import ae.gov.dm.smart_inspection.server.StandInServer;
import ae.gov.dm.smart_inspection.utils.AppPreferences;
import ae.gov.dm.smart_inspection.utils.routeplanning.PathSuggestionCalculatorAsyncTask;
import com.google.android.gms.maps.model.LatLng;

/** J5, J6, J7 and J28: the inspection dashboard, fed by the sync of the user's tasks and by location fixes. */
@RunWith(RobolectricTestRunner.class)
public class InspectionDashboardTest {

    /**
     * Reads a TextView's text as a plain string for comparison with resource-formatted values.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsGreetingCountersAndCardsAfterSync() throws Exception {
        Application app = Inspector.logIn();
        InspectionDashboardActivity dashboard = Robolectric.buildActivity(InspectionDashboardActivity.class).setup().get();
        View root = dashboard.getWindow().getDecorView();
        // The all-inspections counter reaching five entries signals that the sync finished; the
        // four active tasks are checked after it.
        Screens.waitFor(() -> text(root, R.id.number_all_inspections).equals(app.getString(R.string.x_entries, 5)));
        assertEquals(app.getString(R.string.x_entries, 4), text(root, R.id.number_my_tasks));
        assertEquals(app.getString(R.string.welcome_user, "Omar Inspector"), text(root, R.id.text_welcome_user));

        // Parallel arrays: the card at each index must start the screen class at the same index,
        // and each intent is consumed before the next tap.
        int[] cards = {R.id.card_my_tasks, R.id.card_view_inspections_list, R.id.action_settings};
        Class<?>[] screens = {MyTaskListActivity.class, MyInspectionsListActivity.class, SettingsActivity.class};
        for (int i = 0; i < cards.length; i++) {
            dashboard.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newStartWithServerDownShowsTasksStoredByLastSync() throws Exception {
        Application app = Inspector.logIn();
        // This first dashboard runs a sync with the server up, so its results are stored before
        // the server goes down.
        ActivityController<InspectionDashboardActivity> first = Robolectric.buildActivity(InspectionDashboardActivity.class).setup();
        View firstRoot = first.get().getWindow().getDecorView();
        Screens.waitFor(() -> text(firstRoot, R.id.number_all_inspections).equals(app.getString(R.string.x_entries, 5)));
        first.pause().stop().destroy();

        // The port is kept so the finally block can start the server again with the seeded data on
        // the same port.
        int port = StandIn.start();
        StandInServer.stop();
        try {
            // Runs before the second dashboard is built, so its counts are meant to come from what
            // the first sync stored and not from memory.
            Screens.forgetTasks();
            View root = Robolectric.buildActivity(InspectionDashboardActivity.class).setup().get().getWindow().getDecorView();
            Screens.waitFor(() -> text(root, R.id.number_all_inspections).equals(app.getString(R.string.x_entries, 5)));
            assertEquals(app.getString(R.string.x_entries, 4), text(root, R.id.number_my_tasks));
        } finally {
            StandInServer.start(port, "stubs/stand-in-server-data.json");
        }
    }

    @Test
    public void locationFixIsCachedStoredAndOrdersSuggestedRoute() throws Exception {
        Application app = Inspector.logIn();
        ActivityController<InspectionDashboardActivity> controller = Robolectric.buildActivity(InspectionDashboardActivity.class).setup();
        InspectionDashboardActivity dashboard = controller.get();
        Screens.waitFor(() -> text(dashboard.getWindow().getDecorView(), R.id.number_my_tasks)
                .equals(app.getString(R.string.x_entries, 4)));

        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Both providers get the same enabled fix at latitude 25.07 and longitude 55.13, so the
        // dashboard gets that position whichever provider it listens to.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(25.07);
            fix.setLongitude(55.13);
            fix.setTime(System.currentTimeMillis());
            locations.setProviderEnabled(provider, true);
            locations.simulateLocation(fix);
        }
        // Exact equality works because the value travels unchanged from the simulated fix.
        Screens.waitFor(() -> MyLocationCache.getInstance().getLatestLocation() != null
                && MyLocationCache.getInstance().getLatestLocation().latitude == 25.07);

        // The suggested order starts near the user and ends with the furthest task.
        RecyclerView path = dashboard.findViewById(R.id.recycler_suggested_path);
        Screens.waitFor(() -> path.getAdapter().getItemCount() == 4);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // past the preview each location update opens after 2.5 s
        // The drag handle expands the route panel, so its four rows get laid out and can be read
        // by business name.
        dashboard.findViewById(R.id.drag_handle).performClick();
        Screens.waitFor(() -> path.getChildCount() == 4);
        List<String> order = new ArrayList<>();
        for (int i = 0; i < path.getChildCount(); i++) order.add(text(path.getChildAt(i), R.id.business_name));
        assertEquals(Arrays.asList("Marina Grocery", "Boulevard Bakery", "Creek Side Cafe", "Deira Spice Store"), order);
        path.getChildAt(0).findViewById(R.id.path_suggestion).performClick(); // the map focuses that task
        // 5003 is the task id of the first row, the one nearest the fix.
        Screens.waitFor(() -> text(dashboard.getWindow().getDecorView(), R.id.selected_inspection_id).equals("5003"));

        // Pausing the controller leads to the latest fix being saved in the preferences, which the
        // assertion reads back with a tolerance of 1e-9.
        controller.pause();
        assertEquals(55.13, AppPreferences.Companion.getInstance(app).getLatestLocation().longitude, 1e-9);
    }

    @Test
    public void suggestedRouteKeepsTheOrderOfTwoTasksAtOnePlace() {
        // Two tasks, 5001 and 5002, share one place; X holds the longitude and Y the latitude,
        // matching the LatLng of the start point.
        List<InspectionTask> tasks = new ArrayList<>();
        for (int id : new int[] {5001, 5002}) {
            InspectionTask task = new InspectionTask();
            task.setId(id);
            task.setXCoordinate("55.2972");
            task.setYCoordinate("25.2637");
            tasks.add(task);
        }
        List<InspectionTask> order = new ArrayList<>();
        // The listener collects the calculated path, and the test waits for it to fill.
        new PathSuggestionCalculatorAsyncTask().setup(new PathSuggestionCalculatorAsyncTask.PathSuggestionListener() {
            @Override public void onPreStart() { }
            @Override public void onComplete(boolean success, List<InspectionTask> pathList) { order.addAll(pathList); }
        }, tasks, new LatLng(25.07, 55.13)).execute();
        Screens.waitFor(() -> !order.isEmpty());
        // List equality means the tied tasks come back in their input order.
        assertEquals(tasks, order);
    }
}
