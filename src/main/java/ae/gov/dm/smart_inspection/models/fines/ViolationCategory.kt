/*
 * Holds one violation category read from JSON through Gson's SerializedName keys: Arabic and
 * English descriptions, default and optional maximum fine amounts, and department and
 * inspection-type links.
 */
package ae.gov.dm.smart_inspection.models.fines

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin gives the class a no-argument constructor; Gson can
 * then use it, and any key absent from the JSON keeps its default of an empty string, 0.0 or null.
 */
data class ViolationCategory(
    @SerializedName("ID")
    val id: String = "",

    @SerializedName("CategoryIndex")
    val categoryIndex: String = "",

    @SerializedName("Description_A")
    val descriptionAr: String = "",

    @SerializedName("Description_E")
    val descriptionEn: String = "",

    @SerializedName("DefaultValue")
    val defaultValue: Double = 0.0,

    @SerializedName("Department_ID")
    val departmentID: String? = null,

    @SerializedName("DepartmentCode")
    val departmentCode: String? = null,

    @SerializedName("DED_Violation_Code")
    val dedViolationCode: Double = 0.0,

    @SerializedName("InspectionType_ID")
    val inspectionTypeID: String = "",

    @SerializedName("DirectFine")
    val directFine: String = "",

    @SerializedName("Max_FineAmount")
    val maxFineAmount: Double? = null,

    @SerializedName("Is_Duplicate")
    val isDuplicate: Boolean? = null
)
