/*
 * Holds one inspection record read from JSON through its @SerializedName keys. Equality, hashing
 * and the string form are written by hand over all twelve fields. Every field is private, and all
 * but id are nullable, so a key that arrives as JSON null can be stored as null.
 */
package ae.gov.dm.smart_inspection.models.inspection

import com.google.gson.annotations.SerializedName
import java.util.Date

class InspectionRecord {

    /**
     * This field is non-null, so hashCode seeds its result from it directly. It stays -1 when the
     * JSON has no Id key.
     */
    @SerializedName("Id")
    private var id: Int = -1

    @SerializedName("BusinessId")
    private var businessId: Int? = -1

    @SerializedName("InspectionCardTypeId")
    private var inspectionCardTypeId: Int? = -1


    @SerializedName("InspectionTypeName")
    private var inspectionTypeName: String? = ""

    @SerializedName("StatusName")
    private var statusName: String? = ""

    @SerializedName("InspectorLoginName")
    private var inspectorLoginName: String? = ""

    @SerializedName("AssignedToLoginName")
    private var assignedToLoginName: String? = ""

    /**
     * Date(0) is the epoch instant, the value that remains when no ScheduleDate is read.
     */
    @SerializedName("ScheduleDate")
    private var scheduleDate: Date? = Date(0)

    @SerializedName("InspectionPerformDate")
    private var inspectionPerformDate: Date? = Date(0)

    @SerializedName("ReportURL")
    private var reportURL: String? = ""

    @SerializedName("GradeName")
    private var gradeName: String? = ""


    @SerializedName("CardName")
    private var cardName: String? = ""


    /**
     * Two records are equal only when all twelve fields match. A null equals only a null, and
     * dates compare by their instant through Date.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This compares exact runtime classes, so a null other or an object of any other type
        // yields false.
        if (javaClass != other?.javaClass) return false
        other as InspectionRecord
        if(id!= other.id) return false
        if(businessId!= other.businessId) return false
        if(inspectionCardTypeId!= other.inspectionCardTypeId) return false
        if(inspectionTypeName!= other.inspectionTypeName) return false
        if(statusName!= other.statusName) return false
        if(inspectorLoginName!= other.inspectorLoginName) return false
        if(assignedToLoginName!= other.assignedToLoginName) return false
        if(scheduleDate!= other.scheduleDate) return false
        if(inspectionPerformDate!= other.inspectionPerformDate) return false
        if(reportURL!= other.reportURL) return false
        if(gradeName!= other.gradeName) return false
        if(cardName!= other.cardName) return false
        return true
    }

    /**
     * This covers the same twelve fields as equals, so equal records get equal hashes. Each step
     * multiplies by 31 and adds the next field's hash, using 0 for null. Example: id 5 followed by
     * a null businessId gives 31*5+0 = 155 before the next field.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (businessId?.hashCode() ?: 0)
        result = 31 * result + (inspectionCardTypeId?.hashCode() ?: 0)
        result = 31 * result + (inspectionTypeName?.hashCode() ?: 0)
        result = 31 * result + (statusName?.hashCode() ?: 0)
        result = 31 * result + (inspectorLoginName?.hashCode() ?: 0)
        result = 31 * result + (assignedToLoginName?.hashCode() ?: 0)
        result = 31 * result + (scheduleDate?.hashCode() ?: 0)
        result = 31 * result + (inspectionPerformDate?.hashCode() ?: 0)
        result = 31 * result + (reportURL?.hashCode() ?: 0)
        result = 31 * result + (gradeName?.hashCode() ?: 0)
        result = 31 * result + (cardName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InspectionRecords(id=$id, businessId=$businessId, inspectionCardTypeId=$inspectionCardTypeId, inspectionTypeName=$inspectionTypeName, statusName=$statusName, inspectorLoginName=$inspectorLoginName, assignedToLoginName=$assignedToLoginName, scheduleDate=$scheduleDate, inspectionPerformDate=$inspectionPerformDate, reportURL=$reportURL, gradeName=$gradeName, cardName=$cardName)"
    }


}
