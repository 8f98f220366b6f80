/*
 * Tests an inspection task's screen after TaskScreen.open logs an inspector in, syncs tasks and
 * opens the task by ID. Checklist and signature activities are built from the intents the task
 * screen starts. Their results are handed back through receiveResult, following the app's
 * screen-to-screen path. Background work is awaited with Screens.waitFor, which runs the main
 * looper until a condition holds. Covered are sheets surviving recreation, a task missing from the
 * cache, quick comments stored in the database, the worker's last attempt and a signed submission.
 */
package ae.gov.dm.smart_inspection;

import static ae.gov.dm.smart_inspection.Screens.click;
import static ae.gov.dm.smart_inspection.Screens.find;
import static ae.gov.dm.smart_inspection.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import ae.gov.dm.smart_inspection.activities.InspectionCheckListActivity;
import ae.gov.dm.smart_inspection.activities.InspectionDashboardActivity;
import ae.gov.dm.smart_inspection.activities.InspectionTaskActionsActivity;
import ae.gov.dm.smart_inspection.activities.QuickCommentsListActivity;
import ae.gov.dm.smart_inspection.activities.SignatureInputActivity;
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache;
import ae.gov.dm.smart_inspection.cache.MyLocationCache;
import ae.gov.dm.smart_inspection.cache.PostInspectionDataCache;
import ae.gov.dm.smart_inspection.client.InspectionClient;
import ae.gov.dm.smart_inspection.database.AppDatabase;
import ae.gov.dm.smart_inspection.fragments.SubmitInspectionSheetDialogFragment;
import ae.gov.dm.smart_inspection.jobs.InspectionBackgroundWorker;
import ae.gov.dm.smart_inspection.models.attachments.InspectionAttachmentResponse;
import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment;
import ae.gov.dm.smart_inspection.models.inspection.postchecklist.PostInspectionTask;
import ae.gov.dm.smart_inspection.queues.inspection.PostInspectionAttachmentsQueue;

/** J11-J14, J17: the task screen opened from a synced task, with its checklist, quick comments, submit and signature. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreenTest {

    /**
     * Opens the checklist as the task screen does and checks it gets the task ID as inspectionID
     * and is not read-only. The defaults -1 and true make a missing extra fail. The 1.5 s idle
     * lets the pages load.
     */
    static InspectionCheckListActivity openChecklist(InspectionTaskActionsActivity screen) {
        screen.findViewById(R.id.button_checklist).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(screen.getIntent().getIntExtra("taskID", 0), open.getIntExtra("inspectionID", -1));
        assertFalse(open.getBooleanExtra("readyOnly", true));
        InspectionCheckListActivity checklist = Robolectric.buildActivity(InspectionCheckListActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return checklist;
    }

    /**
     * A missing fragment gives a null pointer and requireView throws without a view, so a sheet
     * that failed to open fails the test here.
     */
    static View sheet(Activity activity, String tag) {
        Fragment sheet = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        return sheet.requireView();
    }

    /**
     * Waits until the SELECT_ITEM sheet fragment is added, then idles briefly so its list is laid
     * out before the text is tapped.
     */
    private static void pickQuickComment(InspectionCheckListActivity checklist, String text) throws InterruptedException {
        checklist.findViewById(R.id.quick_select_button).performClick();
        waitFor(() -> checklist.getSupportFragmentManager().findFragmentByTag("SELECT_ITEM") != null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        click(sheet(checklist, "SELECT_ITEM"), text);
    }

    @Test
    public void taskScreenShowsTheTaskAndTakesBackTheMarkedChecklist() throws Exception {
        InspectionTaskActionsActivity screen = TaskScreen.open("inspector", "inspect123", 5002);
        View root = screen.getWindow().getDecorView();
        assertEquals("Boulevard Bakery", ((TextView) screen.findViewById(R.id.business_name)).getText().toString());
        // The progress text is awaited, not asserted at once, because the counts fill in after the
        // screen's own background work.
        waitFor(() -> find(root, "0 of 4") != null);

        InspectionCheckListActivity checklist = openChecklist(screen);
        View page = checklist.getWindow().getDecorView();
        page.findViewById(R.id.violation_selector).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Marking the item non-compliant must raise the count from 0 to 1 of 4.
        click(sheet(checklist, "SELECT_ITEM"), "Non-compliant");
        waitFor(() -> find(page, "Completed 1 of 4") != null);

        // The completed filter leaves the one marked item.
        page.findViewById(R.id.checklist_filter_completed_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The first page fragment is found by the pager tag android:switcher:<pager
        // id>:<position>, because the filter sheet lives in that fragment's child manager, not the
        // activity's.
        Fragment pageFragment = checklist.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.checklist_view_pager + ":0");
        click(pageFragment.getChildFragmentManager().findFragmentByTag("SELECT_ITEM").requireView(), "Completed");
        RecyclerView items = page.findViewById(R.id.page_recycler_view);
        waitFor(() -> items.getAdapter().getItemCount() == 1);

        // Back press sets the checklist's result, which is handed to the task screen by hand
        // through receiveResult; the screen must then show 1 of 4.
        checklist.onBackPressed();
        shadowOf(screen).receiveResult(new Intent(screen, InspectionCheckListActivity.class), Activity.RESULT_OK, shadowOf(checklist).getResultIntent());
        waitFor(() -> find(root, "1 of 4") != null);
    }

    @Test
    public void sheetsShownWhenTheScreenIsRebuiltCloseWithoutACrash() throws Exception {
        InspectionTaskActionsActivity opened = TaskScreen.open("inspector", "inspect123", 5002);
        // A second instance is built from the same intent so its controller can recreate it while
        // the submit sheet and its comments editor are open.
        ActivityController<InspectionTaskActionsActivity> screen = Robolectric.buildActivity(InspectionTaskActionsActivity.class, opened.getIntent()).setup();
        screen.get().findViewById(R.id.button_submit_inspection).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        sheet(screen.get(), SubmitInspectionSheetDialogFragment.TAG).findViewById(R.id.edit_summarized_comments_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        screen.recreate();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // After recreate, neither sheet may come back in the fragment manager, and the rebuild
        // itself must not crash.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(SubmitInspectionSheetDialogFragment.TAG));
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("TextInputSheetDialogFragment"));

        // The checklist with its violation, count and filter sheets open.
        screen.get().findViewById(R.id.button_checklist).performClick();
        ActivityController<InspectionCheckListActivity> checklist = Robolectric.buildActivity(InspectionCheckListActivity.class,
                shadowOf(screen.get()).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        for (int id : new int[] {R.id.violation_selector, R.id.count_selector, R.id.checklist_filter_button}) {
            checklist.get().findViewById(id).performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        checklist.recreate();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(checklist.get().getSupportFragmentManager().findFragmentByTag("SELECT_ITEM"));
        assertNull(checklist.get().getSupportFragmentManager().findFragmentByTag("Checklist_Count"));
        Fragment page = checklist.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.checklist_view_pager + ":0");
        // The filter sheet belongs to the first page fragment's child manager, so it is looked up
        // there after the rebuild.
        assertNull(page.getChildFragmentManager().findFragmentByTag("Checklist_Filter"));
    }

    @Test
    public void checklistOfATaskNotInTheCacheGoesBackToTheDashboard() {
        // Opened directly with inspectionID 999, without a sync in this test, the checklist must
        // send the user to the dashboard with an alert and finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionCheckListActivity.class).putExtra("inspectionID", 999);
        InspectionCheckListActivity checklist = Robolectric.buildActivity(InspectionCheckListActivity.class, intent).setup().get();
        Intent next = shadowOf(checklist).getNextStartedActivity();
        assertEquals(InspectionDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("showAlert", false));
        assertTrue(checklist.isFinishing());
    }

    @Test
    public void quickCommentIsPickedIntoTheItemAndReplacesTextOnlyWhenConfirmed() throws Exception {
        InspectionTaskActionsActivity screen = TaskScreen.open("inspector", "inspect123", 5003);
        QuickSelectComment comment = new QuickSelectComment();
        comment.setUserID(101);
        comment.setComment("Bins left open");
        // The insert runs on its own thread and is joined, since Room rejects queries on the main
        // thread by default; this way the comment is stored before the checklist loads.
        Thread insert = new Thread(() -> AppDatabase.getAppDatabase(screen).quickSelectCommentDao().insertComment(comment));
        insert.start();
        insert.join();

        InspectionCheckListActivity checklist = openChecklist(screen);
        View page = checklist.getWindow().getDecorView();
        pickQuickComment(checklist, "Bins left open");
        waitFor(() -> ((TextView) page.findViewById(R.id.input_comments)).getText().toString().equals("Bins left open"));
        TextView input = page.findViewById(R.id.input_comments);

        input.setText("Own words");
        // Picking a quick comment while the field holds other text must leave that text in place
        // until Replace is tapped in the dialog.
        pickQuickComment(checklist, "Bins left open");
        assertEquals("Own words", input.getText().toString());
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.getWindow().getDecorView(), "Replace");
        waitFor(() -> ((TextView) page.findViewById(R.id.input_comments)).getText().toString().equals("Bins left open"));

        // The Edit list entry in the same sheet opens the quick comments list screen instead of
        // filling the field.
        pickQuickComment(checklist, "Edit list");
        assertEquals(QuickCommentsListActivity.class.getName(), Screens.nextStarted(checklist).getComponent().getClassName());
    }

    @Test
    public void refusalOnTheWorkersLastAttemptIsShownOnTheTaskScreen() throws Exception {
        // WorkManager 2.3 leaves backed-off retries to the system job scheduler, which does not run
        // under Robolectric, so the last attempt is run as WorkManager would run it.
        InspectionTaskActionsActivity screen = TaskScreen.open("inspector", "inspect123", 5005);
        // Queues post data for task 5005, built from the cached task with no attachments and the
        // default location, so the worker has data for that PostDataID.
        PostInspectionDataCache.Companion.getMInstance().addPostData(PostInspectionTask.Companion.prepareFromInspectionTask(
                InspectionTasksCache.Companion.getInstance().getTaskWithId(5005), new ArrayList<>(), MyLocationCache.defaultLocation), true);
        // Passes 2 as the run attempt count for this last attempt, and Runnable::run so the work
        // runs on the calling thread.
        WorkerParameters lastAttempt = new WorkerParameters(UUID.randomUUID(), new Data.Builder().putInt("PostDataID", 5005).build(),
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 2, Runnable::run, null, null, null, null);
        // The submission is expected to be refused, so the worker returns failure instead of
        // retry, and the task screen must show the failure message.
        assertEquals(ListenableWorker.Result.failure(), new InspectionBackgroundWorker.PostInspectionDataJob(screen, lastAttempt).doWork());
        waitFor(() -> find(screen.getWindow().getDecorView(), "Failed to submit the inspection") != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signedSubmitIsSentByTheWorkerAndTheTaskSyncedAgain() throws Exception {
        InspectionTaskActionsActivity screen = TaskScreen.open("inspector", "inspect123", 5001);
        screen.findViewById(R.id.button_submit_inspection).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View submitSheet = sheet(screen, SubmitInspectionSheetDialogFragment.TAG);
        // The signature preview starts the signature screen, which is built from that exact intent
        // so its result can be returned against it.
        submitSheet.findViewById(R.id.signature_preview_card).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        SignatureInputActivity signature = Robolectric.buildActivity(SignatureInputActivity.class, open).setup().get();

        // Submitting an empty canvas must keep the signature screen open and show the no-signature
        // message.
        signature.findViewById(R.id.submit_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(signature.isFinishing());
        assertNotNull(find(signature.getWindow().getDecorView(), "No signature detected."));

        View canvas = signature.findViewById(R.id.signature_canvas);
        long now = SystemClock.uptimeMillis();
        // Down, move and up events draw one stroke across the canvas, so the signature counts as
        // drawn.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 90, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 60, 0));
        signature.findViewById(R.id.submit_button).performClick();
        assertTrue(signature.isFinishing());
        Intent result = shadowOf(signature).getResultIntent();
        assertEquals(350, ((Bitmap) result.getParcelableExtra("resultImage")).getWidth());

        // The returned result must hide the empty-signature overlay on the still-open submit sheet
        // before submit is tapped.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals(View.GONE, submitSheet.findViewById(R.id.signature_empty_image_overlay).getVisibility());
        submitSheet.findViewById(R.id.submit).performClick();

        TextView status = screen.findViewById(R.id.task_status);
        // The status is awaited because the submission goes through background work and a new task
        // sync before the screen updates.
        waitFor(() -> status.getText().toString().equals("Pending Supervisor Approval"));
        assertNotNull(find(screen.getWindow().getDecorView(), "Inspection submitted"));
        // The server gets the signature as dark strokes on a light background.
        waitFor(PostInspectionAttachmentsQueue.Companion.getInstance()::isQueueEmpty);
        List<InspectionAttachmentResponse> uploads = InspectionClient.getApiInterface().getInspectionAttachments(5001).execute().body();
        // The last attachment in the list is taken as the signature and read straight from the URL
        // the server gives.
        BufferedImage image = ImageIO.read(new URL(uploads.get(uploads.size() - 1).getFilePath()));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // Only each pixel's low byte, its blue channel, is tested: at least one pixel below 64 and
        // one above 192 show both dark strokes and a light background.
        assertTrue(Arrays.stream(pixels).anyMatch(p -> (p & 0xff) < 64) && Arrays.stream(pixels).anyMatch(p -> (p & 0xff) > 192));
    }
}
