/*
 * Turns picked images into fine attachments off the main thread, appending one per URI to the view
 * model's list and handing it to the UI thread.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.models.attachments.FineAttachment
import ae.gov.dm.smart_inspection.utils.Coroutines

import android.net.Uri

import gun0912.tedbottompicker.TedBottomSheetDialogFragment

class AddAttachmentPickerListener(private val activity: AddFineActivity) : TedBottomSheetDialogFragment.OnMultiImageSelectedListener {

    override fun onImagesSelected(list: List<Uri>) {
        Coroutines.io {
            val attachments = activity.vm.attachments.value ?: arrayListOf()

            for (uri in list) {
                // Each gets ID 0; a URI with no last path segment throws here.
                attachments.add(FineAttachment(0, uri.lastPathSegment!!, uri.toString()))
            }

            activity.runOnUiThread(AttachmentsUpdateRunnable(activity, attachments))
        }
    }
}
