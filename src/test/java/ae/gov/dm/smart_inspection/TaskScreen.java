package ae.gov.dm.smart_inspection;

import android.app.Activity;
import android.content.Intent;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import ae.gov.dm.smart_inspection.activities.InspectionTaskActionsActivity;
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache;
import ae.gov.dm.smart_inspection.client.CommonApiCalls;
import ae.gov.dm.smart_inspection.client.InspectionClient;
import ae.gov.dm.smart_inspection.models.inspection.LoginData;
import ae.gov.dm.smart_inspection.utils.AppPreferences;

/** Opens a task's screen as the app does: log in against the stand-in, store the user as LoginActivity does, sync the tasks, ready WorkManager as the app's start-up does, start the screen with "taskID". */
final class TaskScreen {
    private TaskScreen() {}

    static InspectionTaskActionsActivity open(String user, String password, int taskID) throws Exception {
        StandIn.start();
        HashMap<String, String> body = new HashMap<>();
        body.put("Username", user);
        body.put("Password", password);
        AppPreferences prefs = AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLoggedInUserData(LoginData.Companion.fromLoginResponseList(InspectionClient.getApiInterface().validateLogin(body).execute().body()));
        prefs.setLastSelectedDashboard(1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.forgetTasks(); // so the wait below ends with this sync, not with the last test's tasks
        CommonApiCalls.Companion.getUpdateInspections(host, true);
        Screens.waitFor(() -> InspectionTasksCache.Companion.getInstance().getTaskWithId(taskID) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionTaskActionsActivity.class).putExtra("taskID", taskID);
        try {
            WorkManager.getInstance(host);
        } catch (IllegalStateException notYet) {
            Robolectric.setupContentProvider(WorkManagerInitializer.class);
        }
        ActivityController<InspectionTaskActionsActivity> screen = Robolectric.buildActivity(InspectionTaskActionsActivity.class, intent).setup();
        return screen.get();
    }
}
