/*
 * Gson maps a plate type entry from its ID, Name_A and Name_E keys into mutable strings that
 * default to empty.
 */
package ae.gov.dm.smart_inspection.models.fines

import com.google.gson.annotations.SerializedName

data class PlateType(
        @SerializedName("ID")
        var id: String = "",

        @SerializedName("Name_A")
        var nameAr: String = "",

        @SerializedName("Name_E")
        var nameEn: String = ""


)
