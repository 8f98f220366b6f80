/*
 * Models one inspection attachment that may exist on the server, on the device, or both, and can
 * be passed between Android components as a Parcelable. Server responses become items with an id
 * and a link built from a base URL plus the file name, but no local URI. Queued uploads and
 * PostInspectionAttachment items get only a file name and local URI. The two computed flags tell
 * these cases apart by which of link and localUri are empty.
 */
package ae.gov.dm.smart_inspection.models.attachments

import ae.gov.dm.smart_inspection.queues.inspection.PostInspectionAttachmentsQueue

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class InspectionAttachment(
    var id: Int = -1,
    var fileName: String = "",
    // Link to the file on the server.
    var link: String = "",
    // The URI that points to the local file on the device.
    var localUri: String = ""
) : Parcelable {

    /**
     * True when the attachment has both a local file on the device and a link on the server.
     */
    val isValidAttachment: Boolean
        get() = this.localUri.isNotEmpty() && this.link.isNotEmpty()

    /**
     * If returns true, this means that the attachment was not downloaded by the user.
     */
    val isFromServer: Boolean
        get() = this.localUri.isEmpty() && this.link.isNotEmpty()

    /**
     * Parses localUri again on every access, so it is only meaningful once localUri has been set.
     */
    val parseUri: Uri
        get() = Uri.parse(this.localUri)

    override fun toString(): String {
        return "InspectionAttachment(id='$id', fileName='$fileName', link='$link', localUri='$localUri')"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order id, fileName, link, localUri must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.fileName)
        dest.writeString(this.link)
        dest.writeString(this.localUri)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<InspectionAttachment> = object : Parcelable.Creator<InspectionAttachment> {
            override fun createFromParcel(source: Parcel): InspectionAttachment {
                // Each string is read with !!, so a parcel holding a null string throws
                // NullPointerException.
                return InspectionAttachment(source.readInt(), source.readString()!!, source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<InspectionAttachment?> {
                return arrayOfNulls(size)
            }
        }

        private fun createFromServerResponse(item: InspectionAttachmentResponse): InspectionAttachment {
            val attachment = InspectionAttachment()
            attachment.id = item.id
            attachment.fileName = item.fileName
            // The dm.inspection.attachments.base system property, when set, replaces the
            // BuildConfig base; the link is that base followed directly by fileName.
            attachment.link = System.getProperty("dm.inspection.attachments.base", ae.gov.dm.smart_inspection.BuildConfig.INSPECTION_ATTACHMENTS_BASE) + attachment.fileName
            attachment.localUri = ""
            return attachment
        }

        fun createFromServerResponse(response: ArrayList<InspectionAttachmentResponse>): ArrayList<InspectionAttachment> {
            val items = arrayListOf<InspectionAttachment>()
            response.forEach {
                // Overload resolution by argument type picks the private single-item factory.
                items.add(InspectionAttachment.createFromServerResponse(it))
            }
            return items
        }

        fun createFromQueueForTaskID(taskID: Int): ArrayList<InspectionAttachment> {
            val attachments = arrayListOf<InspectionAttachment>()
            // These items keep id -1 and an empty link, so isFromServer and isValidAttachment are
            // both false for them.
            PostInspectionAttachmentsQueue.getInstance().getItemsInQueueForTask(taskID).forEach {
                val item = InspectionAttachment()
                item.fileName = it.fileName
                item.localUri = it.localUri
                attachments.add(item)
            }
            return attachments
        }

        /**
         * Like queued items, the result has id -1 and an empty link.
         */
        fun createFromPostInspectionAttachment(item: PostInspectionAttachment): InspectionAttachment {
            val attachment = InspectionAttachment()
            attachment.fileName = item.fileName
            attachment.localUri = item.localUri
            return attachment
        }

    }
}
