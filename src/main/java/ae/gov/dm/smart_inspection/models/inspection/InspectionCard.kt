/*
 * Holds one inspection card that Gson reads from JSON, where each @SerializedName key maps a
 * service field name. A card carries its schedule dates, descriptive names and its list of
 * inspection records.
 */
package ae.gov.dm.smart_inspection.models.inspection

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default (-1 ids, Date(0) for the epoch, empty strings and list), so Kotlin
 * also gives a no-argument constructor.
 */
data class InspectionCard(

        @SerializedName("BusinessId")
        var businessId: Int = -1,

        @SerializedName("InspectionCardTypeId")
        var inspectionCardTypeId: Int = -1,

        @SerializedName("NextScheduledDate")
        var nextScheduledDate: Date = Date(0),

        @SerializedName("LastScheduledDate")
        var lastScheduledDate: Date = Date(0),

        @SerializedName("IsRoutineInspectionCreated")
        var isRoutineInspectionCreated: Boolean = false,

        @SerializedName("DistrictName")
        var districtName: String = "",

        @SerializedName("DMActivityName")
        var dmActivityName: String = "",

        @SerializedName("GradeName")
        var gradeName: String = "",

        @SerializedName("PTRiskName")
        var ptRiskName: String = "",

        @SerializedName("InspRecords")
        var inspectionRecords: List<InspectionRecord> = ArrayList()

)
