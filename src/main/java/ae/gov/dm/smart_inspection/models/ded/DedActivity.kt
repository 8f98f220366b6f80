/*
 * Holds one business activity from a DED license response, with English and Arabic descriptions,
 * mapped from snake_case JSON keys by Gson.
 */
package ae.gov.dm.smart_inspection.models.ded

import com.google.gson.annotations.SerializedName

/**
 * All defaults give a no-argument constructor.
 */
data class DedActivity(
    @SerializedName("activity_code")
    var activityCode: String = "",
    @SerializedName("activity_desc_en")
    var activityDescEn: String = "",
    @SerializedName("activity_desc_ar")
    var activityDescAr: String = "",
    @SerializedName("activity_status_desc_en")
    var activityStatusDescEn: String = "",
    @SerializedName("activity_status_desc_ar")
    var activityStatusDescAr: String = "",
    @SerializedName("activity_add_date")
    var activityAddDate: String = ""
)
