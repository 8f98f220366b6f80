/*
 * Holds one fine record for submission, with each Kotlin property mapped by Gson's SerializedName
 * to the JSON key sent or received. Every constructor parameter has a default, so a record can be
 * built field by field and then filled in. The companion functions check, for one inspected-entity
 * type at a time, that the identifying fields needed for that type are present.
 */
package ae.gov.dm.smart_inspection.models.fines.postfines

import ae.gov.dm.smart_inspection.models.fines.InspectedEntityType

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Missing JSON keys keep the defaults shown here. Each Date default is the time the instance is
 * built, so issue, transaction and entry dates match unless set. violationTypeID carries the
 * InspectedEntityType_ID key, and the companion checks compare it against the InspectedEntityType
 * constants.
 */
data class PostFineData(
    @SerializedName("ID") var id: String? = null,
    @SerializedName("InspectionType_ID") var inspectionTypeID: String = "",
    @SerializedName("InspectedEntityType_ID") var violationTypeID: String = "",
    @SerializedName("FineRecipientType_ID") var fineRecipientTypeID: String = "",
    @SerializedName("FineeName") var fineName: String = "",
    @SerializedName("FineLocation") var fineLocation: String = "",
    @SerializedName("EId") var emiratesID: String? = null,
    @SerializedName("CompanyLicenseSourceID") var companyLicenseSourceID: String? = null,
    @SerializedName("CompanyLicenseSource") var companyLicenseSource: String? = null,
    @SerializedName("CompanyLisenceNO") var companyLicenseNumber: String? = null,
    @SerializedName("CarPlateSource_ID") var carPlateSourceID: String? = null,
    @SerializedName("CarPlateType_ID") var carPlateTypeID: String? = null,
    @SerializedName("CarPlateCode") var carPlateCodeID: String? = null,
    @SerializedName("CarPlateColor_ID") var carPlateColorID: String? = null,
    @SerializedName("CarPlateNo") var carPlateNo: String? = null,
    @SerializedName("FineCategory_ID") var fineCategoryID: String = "",
    @SerializedName("User_ID") var userID: String = "",
    @SerializedName("FineReceiver") var userName: String = "",
    @SerializedName("NumberOfUnits") var numberOfUnits: Int = 0,
    @SerializedName("Action") var frequency: Int = 1,
    @SerializedName("FineExtraFeesAmount") var fineExtraFeesAmount: Double = 0.0,
    @SerializedName("FineAmount") var totalFineAmount: Double = 0.0,
    @SerializedName("Flag") var flag: String = "",
    @SerializedName("Remarks") var remarks: String = "",
    @SerializedName("FineIssueDate") var fineIssueDate: Date = Date(),
    @SerializedName("FineIssueTime") var fineIssueTime: Date = Date(),
    @SerializedName("LastTransactionDate") var lastTransactionDate: Date = Date(),
    @SerializedName("DataEntryDate") var submissionDate: Date = Date(),
    @SerializedName("xcordinate") var xCoordinates: String = "",
    @SerializedName("ycordinate") var yCoordinates: String = "",
    @SerializedName("FineBook_ID") var fineBookID: String = "0",
    @SerializedName("IsDuplicated") var isDuplicated: Boolean = false,
    @SerializedName("FineStatus_ID") var fineStatusID: String = "1",
    @SerializedName("Inspector_ID") var inspectorID: String = "1029",

    @SerializedName("FineTransferLocation_ID")
    var fineTransferLocationID: String? = null,

    @SerializedName("SubmittedFrom")
    var submittedFrom: String = "mobile"
) {
    companion object {
        /**
         * Returns true only for the individual entity type with an emiratesID that is neither null
         * nor empty. For example, the premise type with any ID gives false, and a whitespace-only
         * ID counts as present.
         */
        fun validEmiratesIdDetails(violationTypeID: String, emiratesID: String?): Boolean {
            return violationTypeID == InspectedEntityType.VALUE_ID_INDIVIDUAL && !emiratesID.isNullOrEmpty()
        }

        /**
         * Only valid for the premise type.
         */
        fun validPremiseDetails(
            violationTypeID: String, companyLicenseSourceID: String?,
            companyLicenseSource: String?, companyLicenseNumber: String?
        ): Boolean {
            // All three licence values must be non-null and non-empty. If any one is "" or null,
            // the result is false even when the type matches.
            return violationTypeID == InspectedEntityType.VALUE_ID_PREMISE
                    && !companyLicenseSourceID.isNullOrEmpty() &&
                    !companyLicenseSource.isNullOrEmpty() && !companyLicenseNumber.isNullOrEmpty()
        }

        /**
         * Only valid for the vehicles type. The plate colour is not part of this check.
         */
        fun validVehicleDetails(
            violationTypeID: String, carPlateSourceID: String?,
            carPlateTypeID: String?, carPlateCodeID: String?,
            carPlateNumber: String?
        ): Boolean {
            // Source, type, code and number must all be non-null and non-empty. Because the &&
            // operator short-circuits, any other entity type returns false before the plate fields
            // are read.
            return violationTypeID == InspectedEntityType.VALUE_ID_VEHICLES && !carPlateSourceID.isNullOrEmpty() &&
                    !carPlateTypeID.isNullOrEmpty() && !carPlateCodeID.isNullOrEmpty()
                    && !carPlateNumber.isNullOrEmpty()
        }
    }

}
