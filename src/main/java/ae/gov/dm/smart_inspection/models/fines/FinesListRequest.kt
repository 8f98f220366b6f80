/*
 * Holds the filters for a fines list query. Gson writes each property under the JSON key of the
 * same name.
 */
package ae.gov.dm.smart_inspection.models.fines

import com.google.gson.annotations.SerializedName

/**
 * Every field is a String that defaults to empty, so any filter left unset is still sent as an
 * empty string.
 */
data class FinesListRequest(
        @SerializedName("FineStatus")
        val FineStatus: String = "",

        @SerializedName("Flag")
        val Flag: String = "",

        @SerializedName("FromDate")
        val FromDate: String = "",

        @SerializedName("ToDate")
        val ToDate: String = "",

        @SerializedName("UserId")
        val UserId: String = ""
)
