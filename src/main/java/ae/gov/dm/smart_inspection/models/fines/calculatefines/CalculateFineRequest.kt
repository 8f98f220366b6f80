/*
 * Holds fine-calculation input for Gson to serialize, writing each property under its
 * @SerializedName key, so renaming a property keeps the JSON unchanged while editing an annotation
 * changes it.
 */
package ae.gov.dm.smart_inspection.models.fines.calculatefines

import com.google.gson.annotations.SerializedName

/**
 * The first ten fields are var and can be filled after construction; the last five are val, fixed
 * at construction or left at defaults such as "0" for the amount and "1" for units.
 */
data class CalculateFineRequest(
    @SerializedName("CategoryIndex")
    var categoryID: String="",

    @SerializedName("InspectionType_ID")
    var inspectionTypeID: String="",

    @SerializedName("InspectedEntityType_ID")
    var inspectedEntityTypeID: String="",

    @SerializedName("CarPlateColor_ID")
    var carPlateColorID: String="",

    @SerializedName("CarPlateNo")
    var carPlateNumber: String="",

    @SerializedName("CarPlateSource_ID")
    var carPlateSourceID: String="",

    @SerializedName("CarPlateType_ID")
    var carPlateTypeID: String="",

    @SerializedName("LicenseNo")
    var licenseNumber: String="",

    @SerializedName("CompanyLicenseSource")
    var licenseSource: String="",

    @SerializedName("FineIssueDate")
    var fineIssueDate: String="",

    @SerializedName("FineCategoryAmount")
    val fineCategoryAmount: String="0",

    @SerializedName("CurrentActions")
    val currentActions: String="",

    @SerializedName("DFees")
    val dFees: Double = 0.0,

    @SerializedName("ID")
    val id: Int=0,

    @SerializedName("NoOfUnits")
    val numberOfUnits: String = "1"
)
