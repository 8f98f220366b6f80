/*
 * Holds one fine record as Gson reads it from or writes it to JSON, with each property bound to
 * its wire key by its SerializedName annotation. Because every constructor parameter has a
 * default, Kotlin also generates a no-argument constructor, so keys missing from the input keep
 * these defaults. The flag property decides, through isFineANotice, whether the record is treated
 * as a notice.
 */
package ae.gov.dm.smart_inspection.models.fines

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Wire keys often differ from property names: "User_ID" fills userName while "UserID" fills
 * userID, and the record has two status fields, the Int statusID from "FineStatusID" and the
 * String fineStatusID from "FineStatus_ID". Some ID fields also come in pairs, such as id from
 * "ID" and fineID from "FineId". The Date defaults are taken when the object is built, not from
 * the data. Because flag defaults to "Notice", a record with no Flag key counts as a notice.
 */
data class FineObject(
    @SerializedName("ArabicName") val nameAr: String = "",
    @SerializedName("EnglishName") val nameEn: String = "",
    @SerializedName("FineStatusID") val statusID: Int = 0,
    @SerializedName("ID") val id: String = "",
    @SerializedName("FineeName") val fineName: String = "",
    @SerializedName("FineIssueDate") val issueDate: String = "",
    @SerializedName("FineIssueTime") val issueTime: String = "",
    @SerializedName("FineStatus_ID") val fineStatusID: String = "",
    @SerializedName("Inspector_ID") val inspectorID: String = "",
    @SerializedName("FineAmount") val fineAmount: Double = 0.0,
    @SerializedName("FineLocation") val fineLocation: String = "",
    @SerializedName("CarPlateType_ID") val carPlateTypeID: String? = null,
    @SerializedName("CarPlateColor_ID") val carPlateColorID: String? = null,
    @SerializedName("CarPlateSource_ID") val carPlateSourceID: String? = null,
    @SerializedName("CarPlateNo") val carPlateNumber: String? = null,
    @SerializedName("CarPlateCode") val carPlateCode: String? = null,
    @SerializedName("CompanyLisenceNO") val companyLicenseNumber: String? = null,
    @SerializedName("CompanyLicenseSource") val companyLicenseSource: String? = null,
    @SerializedName("Address") val address: String? = null,
    @SerializedName("PBBox") val PbBox: String? = null,
    @SerializedName("PhoneNo") val phoneNumber: String? = null,
    @SerializedName("FineCategory_ID") val fineCategoryID: String = "",
    @SerializedName("FineTransferLocation_ID") val fineTransferLocationID: String? = null,
    @SerializedName("User_ID") val userName: String = "",
    @SerializedName("LastTransactionDate") val lastTransactionDate: Date? = Date(),
    @SerializedName("DataEntryDate") val dataEntryDate: Date = Date(),
    @SerializedName("FineBook_ID") val fineBookID: String? = "",
    @SerializedName("FineRecipientType_ID") val fineRecipientTypeID: Int = 0,
    @SerializedName("InspectionType_ID") val inspectionTypeID: String? = "",
    @SerializedName("InspectedEntityType_ID") val inspectedEntityTypeID: String? = "",
    @SerializedName("Remarks") val remarks: String? = "",
    @SerializedName("IsDuplicated") val isDuplicated: Boolean = false,
    @SerializedName("FineExtraFeesAmount") val fineExtraFeesAmount: Double = 0.0,
    @SerializedName("FaxNo") val faxNumber: String? = null,
    @SerializedName("NumberOfUnits") val numberOfUnits: Int = 0,
    @SerializedName("CarColor") val carColor: String? = "",
    @SerializedName("CarBrand") val carBrand: String? = "",
    @SerializedName("FineReceiver") val fineReceiver: String? = "",
    @SerializedName("FineReceiverDescription") val fineReceiverDescription: String? = null,
    @SerializedName("Nationality") val nationality: String? = null,
    @SerializedName("LicenseType") val licenseType: String? = null,
    @SerializedName("Action") val action: Int = 0,
    @SerializedName("Kdf") val kdf: String? = "",
    @SerializedName("EPayVoucherRefNo") val ePayVoucherRefNumber: String? = "",
    @SerializedName("ModificationRemarks") val modificationRemarks: String? = null,
    @SerializedName("FineId") val fineID: Int = 0,
    @SerializedName("EId") val emiratesID: String? = "",
    @SerializedName("CompanyLicenseSourceID") val companyLicenseSourceID: String? = null,
    @SerializedName("NoticePeriod") val noticePeriod: String? = "",
    @SerializedName("Flag") val flag: String = "Notice",
    @SerializedName("UserID") val userID: Int = 0
) {
    // The comparison is exact and case-sensitive: "Notice" gives true, while "notice", an empty
    // string or any other flag gives false.
    fun isFineANotice(): Boolean = flag == "Notice"
}
