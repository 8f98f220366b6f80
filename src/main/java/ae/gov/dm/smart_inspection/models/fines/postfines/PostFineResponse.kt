/*
 * Holds the back-end reply to posting a fine; Gson maps each JSON key to a field, and keys missing
 * from the reply keep the empty or false defaults.
 */
package ae.gov.dm.smart_inspection.models.fines.postfines

import com.google.gson.annotations.SerializedName

data class PostFineResponse(
    @SerializedName("ID")
    var id: String = "",
    @SerializedName("FineId")
    var fineID: String = "",
    @SerializedName("MessageAr")
    var messageAr: String = "",
    @SerializedName("MessageEng")
    var messageEng: String = "",
    @SerializedName("Success")
    var success: Boolean = false,
)
