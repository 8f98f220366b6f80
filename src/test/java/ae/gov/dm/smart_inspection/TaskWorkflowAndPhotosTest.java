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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import ae.gov.dm.smart_inspection.activities.ImageGalleryActivity;
import ae.gov.dm.smart_inspection.activities.InspectionCheckListActivity;
import ae.gov.dm.smart_inspection.activities.InspectionTaskActionsActivity;
import ae.gov.dm.smart_inspection.adapters.InspectionAttachmentAdapter;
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

    private static File photo(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void rejectedTaskIsFilledInAndResubmittedThenApproved() throws Exception {
        InspectionTaskActionsActivity rejecting = TaskScreen.open("supervisor", "super123", 5004);
        Screens.awaitText(rejecting, "Reject");
        Screens.click(rejecting.getWindow().getDecorView(), "Reject");
        Screens.awaitText(rejecting, "Reverted to inspector");

        InspectionTaskActionsActivity redo = TaskScreen.open("inspector", "inspect123", 5004);
        InspectionCheckListActivity checklist = TaskScreenTest.openChecklist(redo);
        checklist.findViewById(R.id.violation_selector).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        click(TaskScreenTest.sheet(checklist, "SELECT_ITEM"), "Non-compliant");
        checklist.onBackPressed();
        shadowOf(redo).receiveResult(new Intent(redo, InspectionCheckListActivity.class), Activity.RESULT_OK, shadowOf(checklist).getResultIntent());
        redo.findViewById(R.id.button_submit_inspection).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TaskScreenTest.sheet(redo, SubmitInspectionSheetDialogFragment.TAG).findViewById(R.id.submit).performClick();
        Screens.awaitText(redo, "Inspection submitted");

        InspectionTaskActionsActivity screen = TaskScreen.open("supervisor", "super123", 5004);
        View root = screen.getWindow().getDecorView();
        waitFor(() -> find(root, "Approve") != null);
        click(root, "Approve");
        TextView status = screen.findViewById(R.id.task_status);
        waitFor(() -> status.getText().toString().equals("Completed"));
        waitFor(() -> find(root, "Approved") != null && find(root, "Approve") == null);
    }

    @Test
    public void refusedWorkflowActionIsDroppedWithAnAlert() throws Exception {
        // Task 5006 has no review step, so the stand-in answers status false.
        InspectionTaskActionsActivity screen = TaskScreen.open("supervisor", "super123", 5006);
        InspectionWorkflowStepAction approve = new InspectionWorkflowStepAction();
        approve.setStatusId(143);
        SmartInspectionApplication.getInstance().getEventBus().post(new OnSelectedWorkflowAction(approve, 5006, 5006));
        waitFor(() -> PostInspectionWorkflowActionsQueue.Companion.getInstance().isQueueEmpty());
        waitFor(() -> find(screen.getWindow().getDecorView(), "Failed to submit workflow action") != null);
    }

    @Test
    public void photoIsPickedUploadedAndListedFromTheServer() throws Exception {
        InspectionTaskActionsActivity screen = TaskScreen.open("inspector", "inspect123", 5003);
        RecyclerView attachments = screen.findViewById(R.id.attachments_recycler);
        InspectionAttachmentAdapter adapter = (InspectionAttachmentAdapter) attachments.getAdapter();
        waitFor(() -> attachments.getChildCount() == 1);
        attachments.getChildAt(0).findViewById(R.id.add_attachment_frame).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(screen))));

        waitFor(() -> adapter.getList().size() == 1 && adapter.getList().get(0).isFromServer());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        attachments.getChildAt(0).findViewById(R.id.attachment_card).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), view.getComponent().getClassName());
    }

    @Test
    public void refusedUploadIsDroppedWithAnAlert() throws Exception {
        InspectionTaskActionsActivity screen = TaskScreen.open("inspector", "inspect123", 5003);
        PostInspectionAttachment unknownTask = PostInspectionAttachment.Companion.createFromUri(screen.getContentResolver(), Uri.fromFile(photo(screen)));
        unknownTask.setInspectionId(999999);
        PostInspectionAttachmentsQueue queue = PostInspectionAttachmentsQueue.Companion.getInstance();
        queue.addToQueue(unknownTask);
        queue.submitQueueToServer(screen);
        waitFor(queue::isQueueEmpty);
        waitFor(() -> find(screen.getWindow().getDecorView(), "Failed to submit attachment " + unknownTask.getFileName()) != null);
    }

    @Test
    public void viewerShowsThePhotoTogglesTheBarsAndClosesOnAFlick() throws Exception {
        try {
            com.squareup.picasso.Picasso.get();
        } catch (IllegalStateException notYet) {
            Robolectric.setupContentProvider(PicassoProvider.class);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InspectionAttachment attachment = new InspectionAttachment(-1, "photo.jpg", "", Uri.fromFile(photo(host)).toString());
        ImageGalleryActivity viewer = Robolectric.buildActivity(ImageGalleryActivity.class, ImageGalleryActivity.Companion.intent(host, attachment)).setup().get();
        View image = viewer.findViewById(R.id.imageviewer_image);
        waitFor(() -> ((android.widget.ImageView) image).getDrawable() != null);

        int before = viewer.getWindow().getDecorView().getSystemUiVisibility();
        image.performClick();
        assertNotEquals(before, viewer.getWindow().getDecorView().getSystemUiVisibility());

        View container = viewer.findViewById(R.id.imageviewer_image_container);
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 140; y <= 500; y += 40) {
            container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 500, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(viewer.isFinishing());
    }
}
