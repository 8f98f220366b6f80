package ae.gov.dm.smart_inspection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
        CommonApiCalls.Companion.getUpdateInspections(host, true);
        waitFor(() -> InspectionTasksCache.Companion.getInstance().getTaskWithId(taskID) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionTaskActionsActivity.class).putExtra("taskID", taskID);
        try {
            WorkManager.getInstance(host);
        } catch (IllegalStateException notYet) {
            Robolectric.setupContentProvider(WorkManagerInitializer.class);
        }
        ActivityController<InspectionTaskActionsActivity> screen = Robolectric.buildActivity(InspectionTaskActionsActivity.class, intent).setup();
        return screen.get();
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The first shown TextView under root with exactly this text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the row (the nearest clickable view) that shows this text. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
