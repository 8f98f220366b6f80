/*
 * Gson maps an inspected entity type. Its ID is text, and its names are read from the Name_A and
 * Name_E keys.
 */
package ae.gov.dm.smart_inspection.models.fines

import com.google.gson.annotations.SerializedName

data class InspectedEntityType(
        @SerializedName("ID")
        var id: String = "",

        @SerializedName("Name_A")
        var nameAr: String = "",

        @SerializedName("Name_E")
        var nameEn: String = "") {
    /**
     * These constants are Strings so they can be compared directly with id, which holds text such
     * as "1".
     */
    companion object {
        const val VALUE_ID_INDIVIDUAL = "1"
        const val VALUE_ID_PREMISE = "2"
        const val VALUE_ID_VEHICLES = "3"
    }
}
