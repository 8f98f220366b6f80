/*
 * Holds the fine-calculation result Gson reads from JSON: the repeated-action count and total fees
 * arrive as strings, alongside English and Arabic note messages.
 */
package ae.gov.dm.smart_inspection.models.fines.calculatefines

import com.google.gson.annotations.SerializedName

data class CalculateFineResponse(
    @SerializedName("NoOFRepeatedActions")
    val frequency: String="",

    @SerializedName("TotalFees")
    val totalFees: String="",

    @SerializedName("NoteMsgEn")
    val noteMsgEn: String="",

    @SerializedName("NoteMsgAr")
    val noteMsgAr: String=""
)
