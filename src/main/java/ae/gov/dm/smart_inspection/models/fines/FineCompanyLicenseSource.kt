/*
 * Maps a license source's ID and Arabic and English names from JSON, defaulting each to empty
 * text.
 */
package ae.gov.dm.smart_inspection.models.fines

import com.google.gson.annotations.SerializedName

data class FineCompanyLicenseSource(
        @SerializedName("ID") var id: String = "",
        @SerializedName("Name_A") var nameAr: String = "",
        @SerializedName("Name_E") var nameEn: String = ""
)
