/*
 * Gson target for a server reply with Id, Status and FileName keys; absent keys keep id 0 and
 * status false.
 */
package ae.gov.dm.smart_inspection.models.attachments

import com.google.gson.annotations.SerializedName

data class PostFineAttachmentResponse(

        @SerializedName("Id")
        val id: Int = 0,

        @SerializedName("Status")
        val status: Boolean = false,

        @SerializedName("FileName")
        val fileName: String = "")
