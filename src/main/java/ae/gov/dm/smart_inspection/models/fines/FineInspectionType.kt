/*
 * Maps an inspection type's ID and names from JSON. Unlike the empty-text name defaults,
 * maxFineAmount stays null when absent.
 */
package ae.gov.dm.smart_inspection.models.fines

import com.google.gson.annotations.SerializedName

data class FineInspectionType(
        @SerializedName("Ids") var id: String = "",
        @SerializedName("NameAr") var nameAr: String = "",
        @SerializedName("Name") var nameEn: String = "",
        @SerializedName("Max_FineAmount") var maxFineAmount: Double? = null
)
