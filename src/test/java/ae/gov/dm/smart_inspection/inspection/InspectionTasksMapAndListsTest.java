/*
 * Covers the dashboard map, the active tasks list and the all-inspections list, using helpers that
 * build a synced dashboard and start whatever screen a tap launched. A marker tap is a real touch
 * at the marker's projected screen point. A second server task is added by restarting the server
 * on the same port with a modified copy of the seed file, and the seed is restored afterwards. A
 * refresh is triggered by calling the SwipeRefreshLayout's listener, which is read by reflection.
 * Other tests check that a task update arriving as the list closes does not crash, and that a
 * recreated list still shows a new task on its map.
 */
package ae.gov.dm.smart_inspection.inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ae.gov.dm.smart_inspection.R;
import ae.gov.dm.smart_inspection.SmartInspectionApplication;
import ae.gov.dm.smart_inspection.Screens;
import ae.gov.dm.smart_inspection.StandIn;
import ae.gov.dm.smart_inspection.activities.InspectionDashboardActivity;
import ae.gov.dm.smart_inspection.activities.InspectionTaskActionsActivity;
import ae.gov.dm.smart_inspection.activities.MyInspectionsListActivity;
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache;
import ae.gov.dm.smart_inspection.events.OnUpdatedInspectionTask;
import ae.gov.dm.smart_inspection.fragments.InspectionMapViewPagerFragment;
import ae.gov.dm.smart_inspection.server.StandInServer;

/** J8, J9 and J10: the tasks on the dashboard's map, the active tasks list and the list of all inspections. */
@RunWith(RobolectricTestRunner.class)
public class InspectionTasksMapAndListsTest {

    /**
     * Five entries on the all-inspections counter means the first task sync finished.
     */
    private static InspectionDashboardActivity syncedDashboard(Application app) throws Exception {
        InspectionDashboardActivity dashboard = Robolectric.buildActivity(InspectionDashboardActivity.class).setup().get();
        TextView all = dashboard.findViewById(R.id.number_all_inspections);
        Screens.waitFor(() -> all.getText().toString().equals(app.getString(R.string.x_entries, 5)));
        return dashboard;
    }

    /**
     * Builds the activity class named in the consumed intent, with that intent, so any screen a
     * tap started can be driven next.
     */
    private static Activity started(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Opens All inspections from the dashboard and waits for its five tasks. */
    private static ActivityController<MyInspectionsListActivity> openAllInspections(Activity dashboard) throws Exception {
        // The list is ready only when its adapter holds the five synced tasks.
        dashboard.findViewById(R.id.card_view_inspections_list).performClick();
        ActivityController<MyInspectionsListActivity> list = Robolectric.buildActivity(MyInspectionsListActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        Screens.waitFor(() -> ((RecyclerView) list.get().findViewById(R.id.inspection_recycler_list)).getAdapter().getItemCount() == 5);
        return list;
    }

    private static void assertOpensTask(Activity from, int taskID) {
        // getIntExtra defaults to -1 when taskID is missing, a value that never equals a real task
        // id, so the assertion fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(InspectionTaskActionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(taskID, next.getIntExtra("taskID", -1));
    }

    private static void tapMarker(MapView mapView, LatLng position) {
        // A one-element array lets the async callback hand the map out of the lambda, which cannot
        // assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        mapView.getMapAsync(m -> map[0] = m);
        Screens.waitFor(() -> map[0] != null);
        // Idles one second so the camera has settled before projecting, otherwise the marker's
        // screen point could be stale.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the camera settles on the markers
        // Projects the marker's coordinates to a pixel, then sends a down and an up 50 ms apart at
        // that point as a tap.
        Point p = map[0].getProjection().toScreenLocation(position);
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** Serves the seeded data with one more task of the inspector (5099, in Al Quoz) while the step runs. */
    private static void withTaskAddedOnServer(Step step) throws Exception {
        // Reads the seed file, deep-copies its first task and gives the copy id 5099 and new
        // coordinates, so only the id and the position differ.
        JsonObject data = new Gson().fromJson(new FileReader("stubs/stand-in-server-data.json"), JsonObject.class);
        JsonArray tasks = data.getAsJsonArray("tasks");
        JsonObject added = tasks.get(0).getAsJsonObject().deepCopy();
        added.addProperty("Id", 5099);
        added.addProperty("YCoordinate", "25.1380");
        added.addProperty("XCoordinate", "55.2350");
        tasks.add(added);
        // The changed data goes to a temporary file, and the server restarts on the same port so
        // the app's configured address still reaches it.
        File changed = File.createTempFile("server-data", ".json");
        Files.write(changed.toPath(), data.toString().getBytes("UTF-8"));
        int port = StandIn.start();
        StandInServer.start(port, changed.getPath());
        try {
            step.run();
        } finally {
            // The original seed is restored even when the step fails, so later tests see the five
            // seeded tasks.
            StandInServer.start(port, "stubs/stand-in-server-data.json");
        }
    }

    /**
     * Unlike Runnable, a Step may throw checked exceptions, which the steps need for reflection
     * and waiting.
     */
    private interface Step {
        void run() throws Exception;
    }

    private static void pullToRefresh(Activity list) throws Exception {
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipe_to_refresh);
        // mListener is private in SwipeRefreshLayout; calling its onRefresh runs the same refresh
        // a pull would, with no gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void tappedMarkerShowsCardThatOpensTask() throws Exception {
        InspectionDashboardActivity dashboard = syncedDashboard(Inspector.logIn());
        // These coordinates are where task 5003's marker sits.
        tapMarker(dashboard.findViewById(R.id.inspection_tasks_map), new LatLng(25.0772, 55.1393)); // Marina Grocery, task 5003
        View card = dashboard.findViewById(R.id.selected_inspection_card);
        Screens.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("5003", ((TextView) dashboard.findViewById(R.id.selected_inspection_id)).getText().toString());

        // The card's button must start the task actions screen for the shown task.
        dashboard.findViewById(R.id.button_view_inspection).performClick();
        assertOpensTask(dashboard, 5003);
    }

    @Test
    public void myTasksListsActiveTasksAndRowOpensTask() throws Exception {
        InspectionDashboardActivity dashboard = syncedDashboard(Inspector.logIn());
        dashboard.findViewById(R.id.card_my_tasks).performClick();
        Activity list = started(dashboard);
        RecyclerView rows = list.findViewById(R.id.inspection_recycler_list);
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 0);
        // The id is read from the row itself, so the check does not depend on the order the list
        // sorts its tasks in.
        String id = ((TextView) rows.getChildAt(0).findViewById(R.id.task_id)).getText().toString();
        rows.getChildAt(0).performClick();
        assertOpensTask(list, Integer.parseInt(id));
    }

    @Test
    public void allInspectionsListLeftRightAfterATaskUpdateClosesWithoutACrash() throws Exception {
        ActivityController<MyInspectionsListActivity> list = openAllInspections(syncedDashboard(Inspector.logIn()));
        // A task's sync posts its update; the user goes back within the list's 50 ms refresh.
        SmartInspectionApplication.getInstance().getEventBus().post(
                new OnUpdatedInspectionTask(InspectionTasksCache.Companion.getInstance().getTaskWithId(5003)));
        // Destroying right after the post lets the list's pending refresh run on a destroyed
        // screen.
        list.pause().stop().destroy();
        // Idling one second runs that pending work; the test passes if nothing throws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void allInspectionsListRefreshBringsTaskAddedOnServer() throws Exception {
        Activity list = openAllInspections(syncedDashboard(Inspector.logIn())).get();
        RecyclerView rows = list.findViewById(R.id.inspection_recycler_list);

        withTaskAddedOnServer(() -> {
            pullToRefresh(list);
            // Six is the five seeded tasks plus task 5099 from the modified data.
            Screens.waitFor(() -> rows.getAdapter().getItemCount() == 6);
        });
    }

    @Test
    public void rebuiltAllInspectionsScreenShowsTaskAddedOnServerOnItsMap() throws Exception {
        ActivityController<MyInspectionsListActivity> list = openAllInspections(syncedDashboard(Inspector.logIn()));
        // After recreate the controller holds a new activity instance, so views are read from
        // list.get() again.
        list.recreate(); // e.g. a rotation
        RecyclerView rows = list.get().findViewById(R.id.inspection_recycler_list);
        // The adapter may not exist yet on the rebuilt screen, hence the null check before
        // counting.
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        withTaskAddedOnServer(() -> {
            pullToRefresh(list.get());
            Screens.waitFor(() -> rows.getAdapter().getItemCount() == 6);
        });

        // The map page shows the added task: its marker opens its card.
        Fragment page = null;
        // The loop keeps the last map pager fragment it finds in the rebuilt activity's fragment
        // manager.
        for (Fragment f : list.get().getSupportFragmentManager().getFragments()) if (f instanceof InspectionMapViewPagerFragment) page = f;
        List<Fragment> maps = page.getChildFragmentManager().getFragments();
        // The last child fragment is taken as the map page on screen, and its view is searched for
        // the map and the card.
        View shown = maps.get(maps.size() - 1).requireView();
        // These are the coordinates given to task 5099 in the modified data, so the marker exists
        // only if the refresh reached the map.
        tapMarker(shown.findViewById(R.id.inspection_tasks_map), new LatLng(25.1380, 55.2350));
        Screens.waitFor(() -> shown.findViewById(R.id.selected_inspection_card).getVisibility() == View.VISIBLE);
        assertEquals("5099", ((TextView) shown.findViewById(R.id.selected_inspection_id)).getText().toString());
    }
}
