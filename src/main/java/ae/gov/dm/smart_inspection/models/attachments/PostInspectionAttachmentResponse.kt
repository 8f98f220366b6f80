/*
 * Holds the server's reply to an attachment upload; status stays false and id stays -1 when the
 * reply omits them.
 */
package ae.gov.dm.smart_inspection.models.attachments

import com.google.gson.annotations.SerializedName

class PostInspectionAttachmentResponse {

    @SerializedName("Status")
    var status: Boolean = false

    @SerializedName("Id")
    var id: Int = -1

    @SerializedName("FileName")
    var fileName: String = ""

    @SerializedName("FilePath")
    var filePath: String = ""
}
