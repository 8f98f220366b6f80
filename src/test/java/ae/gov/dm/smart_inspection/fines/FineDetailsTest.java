/*
 * Opens fine 9001 from the dashboard and checks that its details screen shows the codes resolved
 * to readable names. The attachment list puts a queued upload ahead of one already stored on the
 * server, and tapping the stored attachment opens the gallery. The stored attachment is sent
 * through the API directly and the queued one is placed in the shared queue before the details
 * screen is built.
 */
package ae.gov.dm.smart_inspection.fines;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ae.gov.dm.smart_inspection.R;
import ae.gov.dm.smart_inspection.Screens;
import ae.gov.dm.smart_inspection.activities.FineDashboardActivity;
import ae.gov.dm.smart_inspection.activities.FineDetailsActivity;
import ae.gov.dm.smart_inspection.activities.ImageGalleryActivity;
import ae.gov.dm.smart_inspection.adapters.FineAttachmentAdapter;
import ae.gov.dm.smart_inspection.client.FinesClient;
import ae.gov.dm.smart_inspection.models.attachments.PostFineAttachment;
import ae.gov.dm.smart_inspection.queues.fines.PostFineAttachmentsQueue;

/** J22: a fine card opens its details with the names resolved and its attachments, queued ones first. */
@RunWith(RobolectricTestRunner.class)
public class FineDetailsTest {

    @Test
    public void cardShowsFineWithNamesAndAttachments() throws Exception {
        FineDashboardActivity dashboard = Robolectric.buildActivity(FineDashboardActivity.class,
                FinesSession.logIn("finesofficer", "fines123")).setup().get();
        // Sent straight through the API and not the queue, so the server already holds one
        // attachment for fine 9001.
        PostFineAttachment uploaded = new PostFineAttachment();
        uploaded.setFineID(9001);
        uploaded.setFileName("front.jpg");
        uploaded.setImageData("aGVsbG8=");
        FinesClient.getApiInterface().uploadFineAttachment(uploaded).execute();
        // Only added to the queue with a local path, so the details screen has a pending item to
        // list next to the server's.
        PostFineAttachment queued = new PostFineAttachment();
        queued.setFineID(9001);
        queued.setFileName("queued-detail.jpg");
        queued.setUri("/data/queued-detail.jpg");
        queued.setUploading(true);
        PostFineAttachmentsQueue.Companion.getInstance().addToQueue(queued);

        RecyclerView fines = ((Activity) dashboard).findViewById(R.id.recycler_fines);
        Screens.waitFor(() -> fines.getChildCount() == 1);
        fines.getChildAt(0).findViewById(R.id.card).performClick();
        // The details activity is built from the intent the card tap started, so it receives the
        // fine exactly as the dashboard passed it.
        Activity details = Robolectric.buildActivity(FineDetailsActivity.class,
                shadowOf((Activity) dashboard).getNextStartedActivity()).setup().get();

        // The texts and attachment rows are filled asynchronously; two rows means both the queued
        // and the stored attachment have arrived.
        Screens.waitFor(() -> "A".equals(text(details, R.id.plate_code_text)) && "Vehicle".equals(text(details, R.id.violation_type))
                && ((RecyclerView) details.findViewById(R.id.recycler_attachments)).getChildCount() == 2);
        assertEquals("Abandoned vehicle", text(details, R.id.violation_category));
        assertEquals("Abandoned Vehicles", text(details, R.id.inspection_type));
        assertEquals("Dubai", text(details, R.id.car_plate_source_text));
        assertEquals("Private", text(details, R.id.plate_type_text));
        RecyclerView attachments = details.findViewById(R.id.recycler_attachments);
        FineAttachmentAdapter adapter = (FineAttachmentAdapter) attachments.getAdapter();
        // Index 0 is the queued item and index 1 the server's, which is the queued-first order the
        // list must keep.
        assertEquals("queued-detail.jpg", adapter.getList().get(0).getFileName());
        assertEquals("front.jpg", adapter.getList().get(1).getFileName());

        // Row 1 is the attachment already on the server.
        attachments.getChildAt(1).findViewById(R.id.attachment_card).performClick();
        Intent gallery = shadowOf(details).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The queue is a singleton that outlives the test, so the queued item is removed here.
        PostFineAttachmentsQueue.Companion.getInstance().removeFromQueue(queued);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
