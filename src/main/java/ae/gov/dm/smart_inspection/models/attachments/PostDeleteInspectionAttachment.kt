/*
 * Gson sends this under the keys id and Inspectionid.
 */
package ae.gov.dm.smart_inspection.models.attachments

import com.google.gson.annotations.SerializedName

data class PostDeleteInspectionAttachment(@SerializedName("id") var attachmentID: Int,
                                          @SerializedName("Inspectionid") var inspectionID: Int)
