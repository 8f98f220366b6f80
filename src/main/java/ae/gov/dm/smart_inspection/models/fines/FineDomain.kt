/*
 * Maps a fine domain from JSON keys of the same names. If the ID key is absent, intDomainID stays
 * -1 and the text fields stay empty.
 */
package ae.gov.dm.smart_inspection.models.fines

import com.google.gson.annotations.SerializedName

data class FineDomain(
        @SerializedName("intDomainID") val intDomainID: Int = -1,
        @SerializedName("chrEngName") val chrEngName: String = "",
        @SerializedName("chrArbName") val chrArbName: String = "",
        @SerializedName("chrDescription") val chrDescription: String = "",
        @SerializedName("chrCreatedBy") val chrCreatedBy: String = ""
)
