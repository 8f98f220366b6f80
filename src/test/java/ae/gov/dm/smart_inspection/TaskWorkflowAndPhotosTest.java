/*
 * Drives the task screen's workflow actions and photos end to end under Robolectric. Each test
 * opens InspectionTaskActionsActivity as a given user and task through TaskScreen.open. It then
 * acts by clicks, by event-bus posts or by direct queue calls, and polls with waitFor until the
 * screen text, the adapter or a queue reaches the expected state. Failure cases point the
 * inspection client elsewhere with useInspectionServer: either an unreachable port or a local
 * HttpServer from answeringEmpty that counts requests, so retries can be asserted. Both of those
 * tests restore the base in finally. The queues come from getInstance and are drained before
 * alerts or counts are checked.
 */
package ae.gov.dm.smart_inspection;

import static ae.gov.dm.smart_inspection.Screens.click;
import static ae.gov.dm.smart_inspection.Screens.find;
import static ae.gov.dm.smart_inspection.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ae.gov.dm.smart_inspection.activities.ImageGalleryActivity;
import ae.gov.dm.smart_inspection.activities.InspectionCheckListActivity;
import ae.gov.dm.smart_inspection.activities.InspectionTaskActionsActivity;
import ae.gov.dm.smart_inspection.adapters.InspectionAttachmentAdapter;
import ae.gov.dm.smart_inspection.client.InspectionClient;
import ae.gov.dm.smart_inspection.events.OnSelectedWorkflowAction;
import ae.gov.dm.smart_inspection.fragments.SubmitInspectionSheetDialogFragment;
import ae.gov.dm.smart_inspection.models.attachments.InspectionAttachment;
import ae.gov.dm.smart_inspection.models.attachments.PostInspectionAttachment;
import ae.gov.dm.smart_inspection.models.inspection.workflow.InspectionWorkflowStepAction;
import ae.gov.dm.smart_inspection.queues.inspection.PostInspectionAttachmentsQueue;
import ae.gov.dm.smart_inspection.queues.inspection.PostInspectionWorkflowActionsQueue;

/** J15, J16, J18: workflow actions (a rejected task filled in and resubmitted, J12, J14) and photos on the task screen, and the full-screen viewer. */
@RunWith(RobolectricTestRunner.class)
public class TaskWorkflowAndPhotosTest {

    /**
     * Writes a 40 by 30 JPEG at quality 90 into the activity's cache directory and returns it.
     * Every call overwrites the same photo.jpg, so attachments made from several calls point at
     * one file.
     */
    private static File photo(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void rejectedTaskIsFilledInAndResubmittedThenApproved() throws Exception {
        // The supervisor rejects task 5004 first, so the inspector's next open of the same task
        // finds it sent back and can fill it in again.
        InspectionTaskActionsActivity rejecting = TaskScreen.open("supervisor", "super123", 5004);
        Screens.awaitText(rejecting, "Reject");
        Screens.click(rejecting.getWindow().getDecorView(), "Reject");
        Screens.awaitText(rejecting, "Reverted to inspector");

        InspectionTaskActionsActivity redo = TaskScreen.open("inspector", "inspect123", 5004);
        InspectionCheckListActivity checklist = TaskScreenTest.openChecklist(redo);
        checklist.findViewById(R.id.violation_selector).performClick();
        // Lets the main looper run so the selection sheet opened by the click is showing before
        // its item is clicked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        click(TaskScreenTest.sheet(checklist, "SELECT_ITEM"), "Non-compliant");
        checklist.onBackPressed();
        // Robolectric does not carry a result back between separately built activities, so the
        // intent the checklist set on back is handed to the task screen by hand, as if its
        // checklist request had returned OK.
        shadowOf(redo).receiveResult(new Intent(redo, InspectionCheckListActivity.class), Activity.RESULT_OK, shadowOf(checklist).getResultIntent());
        redo.findViewById(R.id.button_submit_inspection).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The submit button opens a confirmation sheet found by its TAG; it is the sheet's own
        // submit button that leads to "Inspection submitted".
        TaskScreenTest.sheet(redo, SubmitInspectionSheetDialogFragment.TAG).findViewById(R.id.submit).performClick();
        Screens.awaitText(redo, "Inspection submitted");

        InspectionTaskActionsActivity screen = TaskScreen.open("supervisor", "super123", 5004);
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, "Approve") != null);
        click(root, "Approve");
        // After approval both the status and the actions must change: the status reads Completed,
        // Approved appears and the Approve button is gone.
        TextView status = screen.findViewById(R.id.task_status);
        waitFor(() -> status.getText().toString().equals("Completed"));
        waitFor(() -> find(root, "Approved") != null && find(root, "Approve") == null);
    }

    @Test
    public void refusedWorkflowActionIsDroppedWithAnAlert() throws Exception {
        // Task 5006 has no review step, so the stand-in answers status false.
        InspectionTaskActionsActivity screen = TaskScreen.open("supervisor", "super123", 5006);
        // Only statusId 143 is set on the chosen action; the test needs no other field of it.
        InspectionWorkflowStepAction approve = new InspectionWorkflowStepAction();
        approve.setStatusId(143);
        // The action is posted on the application's event bus, reaching the open screen as a
        // user's choice would.
        SmartInspectionApplication.getInstance().getEventBus().post(new OnSelectedWorkflowAction(approve, 5006, 5006));
        // The queue is drained first so the alert check that follows runs after the refused
        // request was handled.
        waitFor(() -> PostInspectionWorkflowActionsQueue.Companion.getInstance().isQueueEmpty());
        waitFor(() -> find(screen.getWindow().getDecorView(), "Failed to submit workflow action") != null);
    }

    @Test
    public void workflowActionWithNoNetworkOrNoAnswerIsDropped() throws Exception {
        InspectionTaskActionsActivity screen = TaskScreen.open("supervisor", "super123", 5006);
        PostInspectionWorkflowActionsQueue queue = PostInspectionWorkflowActionsQueue.Companion.getInstance();
        InspectionWorkflowStepAction approve = new InspectionWorkflowStepAction();
        approve.setStatusId(143);
        AtomicInteger calls = new AtomicInteger();
        // With Integer.MAX_VALUE every request gets the empty 204 answer, so each retry shows up
        // in calls and none is accepted.
        HttpServer server = answeringEmpty("/Mobile/UpdateWorkflowAction", Integer.MAX_VALUE, calls);
        try {
            useInspectionServer("http://127.0.0.1:1/"); // nothing listens on port 1 of this machine
            SmartInspectionApplication.getInstance().getEventBus().post(new OnSelectedWorkflowAction(approve, 5006, 5006));
            // With nothing listening the first post never reaches the local server, so the counter
            // is still 0 when the queue empties.
            waitFor(queue::isQueueEmpty);

            // The local server's port was chosen by the system, so it is read back from getAddress
            // to build the base.
            useInspectionServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            SmartInspectionApplication.getInstance().getEventBus().post(new OnSelectedWorkflowAction(approve, 5006, 5006));
            waitFor(queue::isQueueEmpty);
            // Six calls means the second post was sent six times in all against empty answers
            // before the queue gave up.
            assertEquals(6, calls.get());
        } finally {
            SmartInspectionApplication.getInstance().getEventBus().unregister(screen); // so later tests' actions for 5006 reach their own screen
            server.stop(0);
            useInspectionServer(null);
        }
    }

    @Test
    public void photoIsPickedUploadedAndListedFromTheServer() throws Exception {
        // Before any photo, the only row in the list is the one holding add_attachment_frame.
        InspectionTaskActionsActivity screen = TaskScreen.open("inspector", "inspect123", 5003);
        RecyclerView attachments = screen.findViewById(R.id.attachments_recycler);
        InspectionAttachmentAdapter adapter = (InspectionAttachmentAdapter) attachments.getAdapter();
        waitFor(() -> attachments.getChildCount() == 1);
        attachments.getChildAt(0).findViewById(R.id.add_attachment_frame).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The add click must start the document picker; the result supplied carries a file Uri of
        // a generated photo, as a picker would.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(screen))));

        // isFromServer on the single entry shows the upload came back into the list from the
        // server, not just as the local pick.
        waitFor(() -> adapter.getList().size() == 1 && adapter.getList().get(0).isFromServer());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // After the idle, child 0 is the photo's row, and its attachment_card must open
        // ImageGalleryActivity.
        attachments.getChildAt(0).findViewById(R.id.attachment_card).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), view.getComponent().getClassName());
    }

    @Test
    public void refusedUploadIsDroppedWithAnAlert() throws Exception {
        InspectionTaskActionsActivity screen = TaskScreen.open("inspector", "inspect123", 5003);
        PostInspectionAttachment unknownTask = PostInspectionAttachment.Companion.createFromUri(screen.getContentResolver(), Uri.fromFile(photo(screen)));
        // Inspection id 999999 is used so the upload is refused; the queue is filled and submitted
        // directly, bypassing the picker.
        unknownTask.setInspectionId(999999);
        PostInspectionAttachmentsQueue queue = PostInspectionAttachmentsQueue.Companion.getInstance();
        queue.addToQueue(unknownTask);
        queue.submitQueueToServer(screen);
        waitFor(queue::isQueueEmpty);
        // The alert text includes the attachment's file name, tying the failure to this upload.
        waitFor(() -> find(screen.getWindow().getDecorView(), "Failed to submit attachment " + unknownTask.getFileName()) != null);
    }

    @Test
    public void uploadsWithNoNetworkOrNoAnswerGiveUpWithAnAlertAndEachPhotoHasItsOwnTries() throws Exception {
        InspectionTaskActionsActivity screen = TaskScreen.open("inspector", "inspect123", 5003);
        PostInspectionAttachmentsQueue queue = PostInspectionAttachmentsQueue.Companion.getInstance();
        AtomicInteger calls = new AtomicInteger();
        // Seven empty answers: six for the first of the two photos queued after the switch, then
        // one for the second photo's first try, so its retry is the first request accepted.
        HttpServer server = answeringEmpty("/Mobile/UploadInspectionAttachment", 7, calls);
        try {
            useInspectionServer("http://127.0.0.1:1/"); // nothing listens on port 1 of this machine
            // The first photo is queued alone against the unreachable base and must give up with
            // an alert naming it.
            PostInspectionAttachment offline = queued(screen, queue);
            queue.submitQueueToServer(screen);
            waitFor(queue::isQueueEmpty);
            waitFor(() -> find(screen.getWindow().getDecorView(), "Failed to submit attachment " + offline.getFileName()) != null);

            useInspectionServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            // Both photos are queued before a single submit, so they go out one after another
            // through the same counter.
            queued(screen, queue);
            queued(screen, queue);
            queue.submitQueueToServer(screen);
            waitFor(queue::isQueueEmpty);
            // The first photo gives up after 6 empty answers; the second is sent again after its first and accepted.
            assertEquals(8, calls.get());
        } finally {
            server.stop(0);
            useInspectionServer(null);
        }
    }

    /**
     * Builds an upload from a freshly written photo.jpg through the content resolver and adds it
     * without submitting, returning it so its file name can be checked.
     */
    private static PostInspectionAttachment queued(Activity screen, PostInspectionAttachmentsQueue queue) throws Exception {
        PostInspectionAttachment attachment = PostInspectionAttachment.Companion.createFromUri(screen.getContentResolver(), Uri.fromFile(photo(screen)));
        queue.addToQueue(attachment);
        return attachment;
    }

    /** A server on a free port whose first {@code empty} answers to the path are 204 with no body; later ones accept. */
    private static HttpServer answeringEmpty(String path, int empty, AtomicInteger calls) throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] accepted = "{\"Status\":true}".getBytes(StandardCharsets.UTF_8);
            // The request body is read fully before any answer is sent, so the payload is consumed
            // whatever the reply.
            exchange.getRequestBody().readAllBytes();
            // Every request is counted, accepted ones included, so calls holds the total number of
            // sends.
            if (calls.incrementAndGet() <= empty) {
                // A length of -1 sends the headers with no body at all.
                exchange.sendResponseHeaders(204, -1);
            } else {
                exchange.sendResponseHeaders(200, accepted.length);
                exchange.getResponseBody().write(accepted);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Points the inspection client at another base (null: the stand-in) and drops its cached Retrofit. */
    private static void useInspectionServer(String base) throws Exception {
        // A non-null base goes into the dm.services.api.base system property; null calls
        // StandIn.start() instead.
        if (base == null) StandIn.start(); else System.setProperty("dm.services.api.base", base);
        // retrofitHttp is static, so it is cleared with a null target; without this a client built
        // for the old base would keep being used.
        java.lang.reflect.Field cached = InspectionClient.class.getDeclaredField("retrofitHttp");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void viewerShowsThePhotoTogglesTheBarsAndClosesOnAFlick() throws Exception {
        // Picasso.get() throws IllegalStateException when PicassoProvider has not run; the
        // provider is set up only then, so an instance from an earlier test in the same process is
        // kept.
        try {
            com.squareup.picasso.Picasso.get();
        } catch (IllegalStateException notYet) {
            Robolectric.setupContentProvider(PicassoProvider.class);
        }
        // A plain activity serves only as the context for the photo file and the viewer's intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InspectionAttachment attachment = new InspectionAttachment(-1, "photo.jpg", "", Uri.fromFile(photo(host)).toString());
        ImageGalleryActivity viewer = Robolectric.buildActivity(ImageGalleryActivity.class, ImageGalleryActivity.Companion.intent(host, attachment)).setup().get();
        View image = viewer.findViewById(R.id.imageviewer_image);
        // The toggle and the flick are checked only after the photo has been drawn into the image
        // view.
        waitFor(() -> ((android.widget.ImageView) image).getDrawable() != null);

        // A tap on the image must change the window's system UI visibility flags; only the change
        // is asserted, not the new value.
        int before = viewer.getWindow().getDecorView().getSystemUiVisibility();
        image.performClick();
        assertNotEquals(before, viewer.getWindow().getDecorView().getSystemUiVisibility());

        View container = viewer.findViewById(R.id.imageviewer_image_container);
        // All events share one timestamp. The gesture is a press at y 100, ten moves in 40-pixel
        // steps from 140 to 500, and a release at 500: a 400-pixel downward drag.
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 140; y <= 500; y += 40) {
            container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 500, 0));
        // Half a second of looper time lets the close run before finishing is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(viewer.isFinishing());
    }
}
