/*
 * Checks that attachments queued for a fine reach the server once each. One test builds a fine
 * through the add screen with a signature and two picked photos, then waits for the queue for fine
 * 9003 to drain and for the server to list three attachments. Another test points the fines client
 * at a base with nothing listening, so a queued photo's upload fails and the photo stays in the
 * queue. A third test submits the queue twice in a row and checks that the photo is stored only
 * once. The queue and the client are shared singletons, so the failing-upload test restores both
 * in a finally block.
 */
package ae.gov.dm.smart_inspection.fines;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import ae.gov.dm.smart_inspection.R;
import ae.gov.dm.smart_inspection.Screens;
import ae.gov.dm.smart_inspection.activities.FineDashboardActivity;
import ae.gov.dm.smart_inspection.activities.SignatureInputActivity;
import ae.gov.dm.smart_inspection.client.FinesClient;
import ae.gov.dm.smart_inspection.models.attachments.FineAttachmentResponse;
import ae.gov.dm.smart_inspection.models.attachments.PostFineAttachment;
import ae.gov.dm.smart_inspection.queues.fines.PostFineAttachmentsQueue;

/** J21: after a fine is posted its signature and photos are uploaded once each; an upload that fails stays queued. */
@RunWith(RobolectricTestRunner.class)
public class FineAttachmentsTest {

    @Test
    public void signatureAndPhotosReachTheServer() throws Exception {
        // Drives the real screens, so the attachments enter the queue the way the app queues them,
        // tied to the new fine 9003.
        postFineWithSignatureAndTwoPhotos();
        // An empty list for the fine means every queued upload for 9003 finished and left the
        // queue.
        Screens.waitFor(() -> PostFineAttachmentsQueue.Companion.getInstance().getItemsInQueueForFine(9003).isEmpty());
        List<FineAttachmentResponse> stored = FinesClient.getApiInterface().getFineAttachmentsList(9003).execute().body();
        // Three is the signature plus the two photos; an attachment sent twice would make the
        // count larger.
        assertEquals(3, stored.size());
    }

    @Test
    public void failedUploadStaysQueued() throws Exception {
        // This photo gets no fine id; the fine number 77 is only passed to submitQueueToServer
        // below.
        PostFineAttachment photo = new PostFineAttachment();
        photo.setFileName("offline-photo.jpg");
        photo.setImageData("AAAA");
        PostFineAttachmentsQueue queue = PostFineAttachmentsQueue.Companion.getInstance();
        // Nothing listens on port 1 of this machine, so the upload fails to connect.
        useFinesServer("http://127.0.0.1:1/SmartFinesRestAPI/api/");
        try {
            queue.addToQueue(photo);
            queue.submitQueueToServer(null, 77);
            // The uploading flag clearing marks the end of the attempt, whether it succeeded or
            // failed, so the queue can be checked right after.
            Screens.waitFor(() -> !photo.getUploading());
            assertEquals(1, queue.getItemsInQueueForFine(77).size());
        } finally {
            queue.removeFromQueue(photo);
            useFinesServer(null);
        }
    }

    @Test
    public void secondSubmitLeavesAnUploadInFlightAlone() throws Exception {
        // Resets the server data, database and preferences first, so fine 9001's attachment list
        // holds only seeded entries plus what this test sends.
        FinesSession.fresh();
        PostFineAttachment photo = new PostFineAttachment();
        photo.setFileName("in-flight-photo.jpg");
        photo.setImageData("AAAA");
        PostFineAttachmentsQueue queue = PostFineAttachmentsQueue.Companion.getInstance();
        queue.addToQueue(photo);
        queue.submitQueueToServer(null, 9001);
        // The second submit comes while the first upload may still be running; the test expects an
        // item already being sent to be left alone.
        queue.submitQueueToServer(null, 9001);
        Screens.waitFor(() -> !queue.isItemInQueue(photo));
        List<FineAttachmentResponse> stored = FinesClient.getApiInterface().getFineAttachmentsList(9001).execute().body();
        // Exactly one stored attachment with this name; a second upload of the in-flight photo
        // would make it two.
        assertEquals(1, stored.stream().filter(a -> a.getAttachmentName().equals("in-flight-photo.jpg")).count());
    }

    /** Points the fines client at another base (null: the stand-in) and drops its cached Retrofit. */
    private static void useFinesServer(String base) throws Exception {
        // FinesSession.fresh restarts the server with its seeded data and clears the database and
        // preferences, so going back to the default also resets state that other tests left
        // behind.
        if (base == null) FinesSession.fresh(); else System.setProperty("dm.fines.api.base", base);
        // The field is private and static, so it is reached by reflection and cleared with a null
        // target object.
        java.lang.reflect.Field cached = FinesClient.class.getDeclaredField("retrofitHttp");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    private void postFineWithSignatureAndTwoPhotos() throws Exception {
        // Logs in through the login screen and builds the dashboard from the intent that login
        // started.
        FineDashboardActivity dashboard = Robolectric.buildActivity(FineDashboardActivity.class,
                FinesSession.logIn("finesofficer", "fines123")).setup().get();
        FineForm form = FineForm.open(dashboard, R.id.add_fine_button).individualFine();
        Activity screen = (Activity) form.screen;

        // Tapping the signature card starts the signature screen; its result is faked as a 40 by
        // 20 bitmap under the resultImage extra.
        form.view(R.id.signature_preview_card).performClick();
        shadowOf(screen).receiveResult(started(screen, SignatureInputActivity.class.getName()), Activity.RESULT_OK,
                new Intent().putExtra("resultImage", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));

        RecyclerView attachments = (RecyclerView) form.view(R.id.recycler_attachments);
        // The attachments list must show its first row before that row's add frame can be tapped.
        Screens.waitFor(() -> attachments.getChildCount() == 1);
        attachments.getChildAt(0).findViewById(R.id.add_attachment_frame).performClick();
        // Two photos in one ClipData mimic a multi-select result for the document picker that the
        // add frame starts.
        ClipData photos = ClipData.newRawUri("photos", photo(screen, "a.jpg"));
        photos.addItem(new ClipData.Item(photo(screen, "b.jpg")));
        Intent picked = new Intent();
        picked.setClipData(photos);
        shadowOf(screen).receiveResult(started(screen, Intent.ACTION_OPEN_DOCUMENT), Activity.RESULT_OK, picked);
        // Three items is the count after the two photos join the row shown before the pick.
        Screens.waitFor(() -> attachments.getAdapter().getItemCount() == 3);

        // 9003 is the fine number the confirmation dialog must show; the empty runnable does
        // nothing between the post and that dialog.
        form.submit("9003", () -> { });
    }

    /** Waits for the screen to start an activity whose component or action is the given name. */
    private static Intent started(Activity screen, String name) {
        // peekNextStartedActivity leaves the intent in place, so polling repeats safely, and
        // getNextStartedActivity below then consumes it.
        Screens.waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            // Matches either an implicit intent by its action or an explicit one by class name;
            // the null check covers intents that have no component.
            return next != null && (name.equals(next.getAction()) || next.getComponent() != null && name.equals(next.getComponent().getClassName()));
        });
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Uri photo(Activity activity, String name) throws Exception {
        // A file with the same name is overwritten, so repeated runs reuse the same file in the
        // cache directory.
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 30 by 30 JPEG at quality 90, so the screen receives an image file it
            // can decode.
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
