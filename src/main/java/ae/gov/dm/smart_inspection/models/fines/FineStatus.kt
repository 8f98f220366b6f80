/*
 * Gson maps a fine status from JSON. It holds a numeric ID plus Arabic and English names, with no
 * default values.
 */
package ae.gov.dm.smart_inspection.models.fines

import com.google.gson.annotations.SerializedName

data class FineStatus(
        @SerializedName("ID")
        val id: Int,

        @SerializedName("ArabicName")
        val nameAr: String,

        @SerializedName("EnglishName")
        val nameEn: String
)
