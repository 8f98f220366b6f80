/*
 * Gson-mapped reply with a success flag and a message, which default to false and empty.
 */
package ae.gov.dm.smart_inspection.models

import com.google.gson.annotations.SerializedName

data class BasicResponse(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("message")
    var message: String = ""
)
