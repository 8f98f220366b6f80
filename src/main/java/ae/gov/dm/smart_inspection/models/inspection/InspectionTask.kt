/*
 * Holds one inspection task as mapped from JSON field names, plus stateless helpers that turn its
 * raw fields into display values and workflow decisions. Every constructor field has a default, so
 * a task can be built with no arguments. The companion functions read a task passed in, picking
 * grade text, card and status colours, map coordinates, and whether the logged-in user may act on
 * it. The user checks compare assignedId with the inspection user ID stored in AppPreferences, so
 * they need a Context. finalGradeName writes into the task, so later readers of gradeName see its
 * normalised value.
 */
package ae.gov.dm.smart_inspection.models.inspection

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.utils.AppPreferences
import android.content.Context
import com.crashlytics.android.Crashlytics
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.util.Date

data class InspectionTask(

    @SerializedName("Id")
    var id: Int = 0,

    @SerializedName("InspectorName")
    var inspectorName: String = "",

    @SerializedName("InspectorId")
    var inspectorId: Int = 0,

    @SerializedName("InspectorLoginName")
    var inspectorLoginName: String = "",

    @SerializedName("AssignedId")
    var assignedId: Int = 0,

    @SerializedName("AssignedToName")
    var assignedToName: String = "",

    @SerializedName("AssignedToLoginName")
    var assignedToLoginName: String = "",

    @SerializedName("InspectorDesignation")
    var inspectorDesignation: String = "",

    @SerializedName("InspectionTypeName")
    var inspectionTypeName: String = "",

    @SerializedName("InspectionTypeId")
    var inspectionTypeId: Int = 0,

    @SerializedName("ScheduleDate")
    var scheduleDate: Date = Date(),

    @SerializedName("InspectionPerformDate")
    var inspectionPerformDate: String = "",

    @SerializedName("GradeName")
    var gradeName: String? = "",

    @SerializedName("CardId")
    var cardId: Int = 0,

    @SerializedName("CardName")
    var cardName: String? = "",//Orange, Green, Red

    @SerializedName("FineTotalAmount")
    var fineTotalAmount: Double = 0.0,

    @SerializedName("StatusName")
    var statusName: String = "",

    @SerializedName("SummariedComments")
    var summarisedComments: String? = "",

    @SerializedName("InspectionCardTypeName")
    var inspectionCardTypeName: String = "",

    @SerializedName("InspectionCardTypeId")
    var inspectionCardTypeId: Int = 0, //11 means, full checklist

    @SerializedName("StatusId")
    var statusId: Int = 0,

    @SerializedName("BusinessId")
    var businessId: Int = 0,

    @SerializedName("DistrictName")
    var districtName: String = "",

    @SerializedName("IsClosedPremiseRequested")
    var isClosedPremiseRequested: Boolean = false,

    @SerializedName("LastGradeName")
    var lastGradeName: String = "",

    @SerializedName("IsFollowupRequired")
    var isFollowupRequired: Boolean = false,

    @SerializedName("ReportUrl")
    var reportUrl: String? = "",

    @SerializedName("DEDLicenceNo")
    var dedLicenceNo: String = "",

    @SerializedName("BusinessName")
    var businessName: String = "",

    @SerializedName("BusinessNameAr")
    var businessNameAr: String = "",

    @SerializedName("AlternateTradeName")
    var alternateTradeName: String = "",

    @SerializedName("Address")
    var address: String = "",

    @SerializedName("Makani")
    var makani: String = "",

    @SerializedName("XCoordinate")
    var xCoordinate: String? = "",

    @SerializedName("YCoordinate")
    var yCoordinate: String? = "",

    @SerializedName("PrimaryContactName")
    var primaryContactName: String = "",

    @SerializedName("PrimaryContactEmail")
    var primaryContactEmail: String = "",

    @SerializedName("PrimaryContactMobile")
    var primaryContactMobile: String = ""

) {

    //using for followup date.
    var followUpDate: Date? = null

    // Helpers take the task as a parameter instead of being members, so callers write
    // InspectionTask.isActiveTask(context, task).
    companion object {

        /**
         * Mutates the task: an empty, null, "null" or "N/A" grade is replaced by "-" in gradeName
         * itself. Only the returned value is trimmed, so " A " returns "A" while the field keeps "
         * A ". Because the check runs before trimming, " N/A" returns "N/A", not "-".
         */
        fun finalGradeName(task: InspectionTask): String {
            if (task.gradeName.isNullOrEmpty() || task.gradeName == "null" || task.gradeName=="N/A") {
                task.gradeName = "-"
            }
            return task.gradeName!!.trim()
        }

        /**
         * All four conditions must hold. The status names are compared ignoring case, while
         * statusId 7 and 14 are excluded by number, so a task matching either form of exclusion is
         * inactive.
         */
        fun isActiveTask(context: Context, task: InspectionTask): Boolean {
            return task.assignedId == AppPreferences.getInstance(context).loggedInUserIDForInspections &&
                    !task.statusName.equals("completed", true) &&
                    !task.statusName.equals("cancelled", true) &&
                    task.statusId != 7 && task.statusId != 14
        }

        /**
         * cardName is matched exactly and case-sensitively, so null, "orange" or any other name
         * gets the fallback colour.
         */
        fun getCardColor(task: InspectionTask) = when (task.cardName) {
            "Orange" -> R.color.colorInspectionCardOrange
            "Red" -> R.color.colorInspectionCardRed
            "Green" -> R.color.colorInspectionCardGreen
            else -> R.color.colorInspectionCardOther
        }

        /**
         * Status text must match one of these strings exactly. Any unlisted name, including a
         * different casing such as "completed", gets the unknown colour.
         */
        fun statusColor(task: InspectionTask) = when (task.statusName) {
            "Pending Supervisor Approval", "Reverted to inspector", "Pending HOD Approval", "Reverted to HOD", "Reverted to HOS", "Pending HOU Approval", "Inspected", "Pending HOS Approval" -> R.color.colorInspectionStatusOrange
            "Cancelled", "Scheduled" -> R.color.colorInspectionStatusRed
            "Completed" -> R.color.colorInspectionStatusGreen
            else -> R.color.colorInspectionStatusUnknown
        }

        fun isLocationValid(task: InspectionTask): Boolean {
            return try {
                when {
                    task.xCoordinate.isNullOrEmpty() -> false
                    task.yCoordinate.isNullOrEmpty() -> false
                    task.xCoordinate == "null" -> false
                    task.yCoordinate == "null" -> false
                    task.xCoordinate != null && task.xCoordinate!!.toDouble() == 0.0 -> false
                    task.yCoordinate != null && task.yCoordinate!!.toDouble() == 0.0 -> false
                    else -> true
                }
            } catch (e: Exception) {
                Crashlytics.log(1, "Number error from location", e.message)
                false
            }
        }

        /**
         * The y coordinate becomes latitude and x becomes longitude: x "55.27" and y "25.2" give
         * LatLng(25.2, 55.27). The strings are parsed again here, after isLocationValid has
         * accepted them, so those !! conversions cannot throw.
         */
        fun latLng(task: InspectionTask): LatLng? {
            return when {
                isLocationValid(task) -> LatLng(
                    task.yCoordinate!!.toDouble(),
                    task.xCoordinate!!.toDouble()
                )
                else -> null
            }
        }

        /**
         * Any other card type id, including the default 0, returns false.
         */
        fun requiresFullChecklist(task: InspectionTask): Boolean {
            return task.inspectionCardTypeId == 11
        }

        // Only the assigned user may perform the checklist, and only for status 1 or 5
        fun allowUserPerformChecklist(context: Context, task: InspectionTask): Boolean {
            return AppPreferences.getInstance(context).loggedInUserIDForInspections == task.assignedId && (task.statusId == 1 || task.statusId == 5)
        }

        fun allowUserPreviewChecklist(task: InspectionTask): Boolean {
            return true
        }
    }
}
