/*
 * Holds one vehicle record read from JSON by Gson, covering plate and chassis identifiers, owner
 * contact, removal deadline, and registration data. Each property is bound to an exact,
 * case-sensitive JSON key. Where the two spellings differ, as with WithInDays and
 * RegisterationDate, the key must keep the spelling shown.
 */
package ae.gov.dm.smart_inspection.models.fines

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson can use
 * it, leaving any key absent from the JSON at its default: 0, an empty string, or for withinDate
 * the moment of construction. Because this is a data class, equality and copy cover all fields,
 * including mutable withinDate.
 */
data class VehicleDetails( @SerializedName("Id") val id: Int = 0,
                           @SerializedName("PlateNumber") val plateNumber: String = "",
                           @SerializedName("ChassisNumber") val chassisNumber: String = "",
                           @SerializedName("WithInDays") val withinDays: Int = 0,
                           @SerializedName("WithInDate") val withinDate: Date = Date(),
                           @SerializedName("ActualRemovalDate") val actualRemovalDate: String = "",
                           @SerializedName("BookId") val bookId: String = "",
                           @SerializedName("BookReferenceNumber") val bookReferenceNumber: String = "",
                           @SerializedName("ZoneNo") val zoneNo: String = "",
                           @SerializedName("RequestId") val requestId: Int = 0,
                           @SerializedName("IsActive") val isActive: String = "",
                           @SerializedName("CarOwnerName") val carOwnerName: String = "",
                           @SerializedName("CarOwnerMobile") val carOwnerMobile: String = "",
                           @SerializedName("ImagePath") val imagePath: String = "",
                           @SerializedName("Code") val code: String = "",
                           @SerializedName("Type") val type: String = "",
                           @SerializedName("Brand") val brand: String = "",
                           @SerializedName("Color") val color: String = "",
                           @SerializedName("Source") val source: String = "",
                           @SerializedName("FileNo") val fileNo: String = "",
                           @SerializedName("Category") val category: String = "",
                           @SerializedName("ModelYear") val modelYear: String = "",
                           @SerializedName("VehicleClass") val vehicleClass: String = "",
                           @SerializedName("UnloadedWeight") val unloadedWeight: String = "",
                           @SerializedName("RegisterationDate") val registrationDate: String = "",
                           @SerializedName("RegisterationExpiryDate") val registrationExpiryDate: String = "",
)
