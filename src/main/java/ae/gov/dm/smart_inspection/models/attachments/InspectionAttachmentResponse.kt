/*
 * Gson fills this from a server JSON object using the capitalised keys; any missing key keeps its
 * default, such as id -1.
 */
package ae.gov.dm.smart_inspection.models.attachments

import com.google.gson.annotations.SerializedName

class InspectionAttachmentResponse {
    @SerializedName("Status")
    var status: Boolean = false

    @SerializedName("Id")
    var id: Int = -1

    @SerializedName("FileName")
    var fileName: String = ""

    @SerializedName("FilePath")
    var filePath: String = ""
}
