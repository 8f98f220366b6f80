/*
 * Server reply to a submitted inspection; Gson fills both fields, which other code can only read.
 */
package ae.gov.dm.smart_inspection.models.inspection.postchecklist

import com.google.gson.annotations.SerializedName

class PostInspectionTaskResult {

    @SerializedName("InspectionId")
    var inspectionID: Int = 0
        private set

    @SerializedName("Status")
    var status: Boolean = false
        private set
}
