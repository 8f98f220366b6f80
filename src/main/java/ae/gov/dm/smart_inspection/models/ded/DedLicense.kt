/*
 * Models a DED license response: a trade license plus an activity list, filtered by
 * validateLicense.
 */
package ae.gov.dm.smart_inspection.models.ded

import com.google.gson.annotations.SerializedName

data class DedLicense(
    @SerializedName("TradeLicense")
    var tradeLicense: DedTradeLicense? = null,
    @SerializedName("Activity")
    var activity: ArrayList<DedActivity>? = ArrayList()
) {
    companion object{
        //check trade license is valid or not
        fun validateLicense(item: DedLicense?):DedLicense?{
            // Null item or missing trade license gives null.
            if(item?.tradeLicense == null) return null
            if(!DedTradeLicense.isValid(item.tradeLicense!!)) return null
            // Same instance returned.
            return item
        }
    }
}
