/*
 * Gson model of one attachment record linked to a fine. When the JSON omits them, the ids read as
 * -1, the texts as empty, Deactivated as 0, and CreatedDate as the moment the object was built.
 */
package ae.gov.dm.smart_inspection.models.attachments

import com.google.gson.annotations.SerializedName

import java.util.Date

data class FineAttachmentResponse(
    @SerializedName("AttachmentId")
    val attachmentId: Int = -1,
    @SerializedName("FineId")
    val FineId: Int = -1,
    @SerializedName("AttachmentName")
    val attachmentName: String = "",
    @SerializedName("AttachmentPath")
    val attachmentPath: String = "",
    @SerializedName("FileFormat")
    val FileFormat: String = "",
    @SerializedName("Deactivated")
    val Deactivated: Int = 0,
    @SerializedName("CreatedDate")
    val CreatedDate: Date = Date()
)
