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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import ae.gov.dm.smart_inspection.R;
import ae.gov.dm.smart_inspection.Screens;
import ae.gov.dm.smart_inspection.StandIn;
import ae.gov.dm.smart_inspection.activities.InspectionDashboardActivity;
import ae.gov.dm.smart_inspection.activities.InspectionTaskActionsActivity;
import ae.gov.dm.smart_inspection.server.StandInServer;

/** J8, J9 and J10: the tasks on the dashboard's map, the active tasks list and the list of all inspections. */
@RunWith(RobolectricTestRunner.class)
public class InspectionTasksMapAndListsTest {

    private static InspectionDashboardActivity syncedDashboard(Application app) throws Exception {
        InspectionDashboardActivity dashboard = Robolectric.buildActivity(InspectionDashboardActivity.class).setup().get();
        TextView all = dashboard.findViewById(R.id.number_all_inspections);
        Screens.waitFor(() -> all.getText().toString().equals(app.getString(R.string.x_entries, 5)));
        return dashboard;
    }

    private static Activity started(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void assertOpensTask(Activity from, int taskID) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(InspectionTaskActionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(taskID, next.getIntExtra("taskID", -1));
    }

    @Test
    public void tappedMarkerShowsCardThatOpensTask() throws Exception {
        InspectionDashboardActivity dashboard = syncedDashboard(Inspector.logIn());
        MapView mapView = dashboard.findViewById(R.id.inspection_tasks_map);
        GoogleMap[] map = new GoogleMap[1];
        mapView.getMapAsync(m -> map[0] = m);
        Screens.waitFor(() -> map[0] != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the camera settles on the markers
        Point p = map[0].getProjection().toScreenLocation(new LatLng(25.0772, 55.1393)); // Marina Grocery, task 5003
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        View card = dashboard.findViewById(R.id.selected_inspection_card);
        Screens.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("5003", ((TextView) dashboard.findViewById(R.id.selected_inspection_id)).getText().toString());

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
        String id = ((TextView) rows.getChildAt(0).findViewById(R.id.task_id)).getText().toString();
        rows.getChildAt(0).performClick();
        assertOpensTask(list, Integer.parseInt(id));
    }

    @Test
    public void allInspectionsListRefreshBringsTaskAddedOnServer() throws Exception {
        InspectionDashboardActivity dashboard = syncedDashboard(Inspector.logIn());
        dashboard.findViewById(R.id.card_view_inspections_list).performClick();
        Activity list = started(dashboard);
        RecyclerView rows = list.findViewById(R.id.inspection_recycler_list);
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 5);

        // The server now holds one more task of the inspector.
        JsonObject data = new Gson().fromJson(new FileReader("stubs/stand-in-server-data.json"), JsonObject.class);
        JsonArray tasks = data.getAsJsonArray("tasks");
        JsonObject added = tasks.get(0).getAsJsonObject().deepCopy();
        added.addProperty("Id", 5099);
        tasks.add(added);
        File changed = File.createTempFile("server-data", ".json");
        Files.write(changed.toPath(), data.toString().getBytes("UTF-8"));
        int port = StandIn.start();
        StandInServer.start(port, changed.getPath());
        try {
            SwipeRefreshLayout refresh = list.findViewById(R.id.swipe_to_refresh);
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            Screens.waitFor(() -> rows.getAdapter().getItemCount() == 6);
        } finally {
            StandInServer.start(port, "stubs/stand-in-server-data.json");
        }
    }
}
