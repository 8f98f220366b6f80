/*
 * Holds one fine attachment as an id, a file name and a URI string, and lets it pass between
 * Android components as a Parcelable. writeToParcel writes id, file name and URI in that order,
 * and CREATOR reads them back in the same order, so the two must change together.
 * createFromQueueForFineID builds attachments from the PostFineAttachmentsQueue items for one
 * fine, and leaves each id at 0.
 */
package ae.gov.dm.smart_inspection.models.attachments

import ae.gov.dm.smart_inspection.queues.fines.PostFineAttachmentsQueue

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class FineAttachment(
    var id: Int = 0,
    var fileName: String = "",
    var uri: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FineAttachment> =
            object : Parcelable.Creator<FineAttachment> {
                override fun createFromParcel(parcel: Parcel) =
                    FineAttachment(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)

                override fun newArray(size: Int): Array<FineAttachment?> {
                    return arrayOfNulls(size)
                }
            }

        fun createFromQueueForFineID(fineID: Int): ArrayList<FineAttachment> {
            val list = ArrayList<FineAttachment>()
            val queue = PostFineAttachmentsQueue.getInstance().getItemsInQueueForFine(fineID)
            for (item in queue) {
                list.add(
                    FineAttachment().apply {
                        fileName = item.fileName
                        uri = item.uri
                    }
                )
            }
            return list
        }
    }

    val parseUri: Uri
        get() = Uri.parse(uri)

    fun isValidAttachment(): Boolean = uri.isNotEmpty()

    /**
     * A URI starting with http counts as coming from the server, and any other non-empty URI does
     * not.
     */
    fun isFromServer(): Boolean = (uri.isNotEmpty() && uri.startsWith("http"))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeString(fileName)
        writeString(uri)
    }

}
