/*
 * Holds one trade license record mapped by Gson from snake_case JSON keys. Every field is a
 * nullable String that defaults to null, so absent keys stay null. Dates and coordinates are kept
 * as raw text with no parsing. The companion check treats a record as usable as soon as any single
 * field has text, which filters out all-blank objects.
 */
package ae.gov.dm.smart_inspection.models.ded

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and any key missing from the JSON leaves its field null.
 */
class DedTradeLicense(

    @SerializedName("issuing_authority")
    var issuingAuthority: String? = null,

    @SerializedName("license_no")
    var licenseNumber: String? = null,

    @SerializedName("trade_name_en")
    var tradeNameEn: String? = null,

    @SerializedName("trade_name_ar")
    var tradeNameAr: String? = null,

    @SerializedName("phone_no")
    var phoneNumber: String? = null,

    @SerializedName("mobile_no")
    var mobileNumber: String? = null,

    @SerializedName("category_desc_en")
    var categoryDescEn: String? = null,

    @SerializedName("category_desc_ar")
    var categoryDescAr: String? = null,

    @SerializedName("issue_date")
    var issueDate: String? = null,

    @SerializedName("expiry_date")
    var expiryDate: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("address")
    var address: String? = null,

    @SerializedName("area_desc_en")
    var areaDescEn: String? = null,

    @SerializedName("area_desc_ar")
    var areaDescAr: String? = null,

    @SerializedName("sub_area_desc_en")
    var subAreaDescEn: String? = null,

    @SerializedName("sub_area_desc_ar")
    var subAreaDescAr: String? = null,

    @SerializedName("longitude")
    var longitude: String? = null,

    @SerializedName("latitude")
    var latitude: String? = null,
) {
    companion object {
        // A license is invalid only when every field is empty
        fun isValid(item: DedTradeLicense): Boolean {
            // isNullOrEmpty counts null and "" alike, but whitespace counts as content: with every
            // field null except status = " ", the result is true. Any field added to the class
            // must also be added to this chain, or a record holding only that field would be
            // rejected.
            if (item.issuingAuthority.isNullOrEmpty() &&
                item.licenseNumber.isNullOrEmpty() &&
                item.tradeNameEn.isNullOrEmpty() &&
                item.tradeNameAr.isNullOrEmpty() &&
                item.phoneNumber.isNullOrEmpty() &&
                item.mobileNumber.isNullOrEmpty() &&
                item.categoryDescEn.isNullOrEmpty() &&
                item.categoryDescAr.isNullOrEmpty() &&
                item.issueDate.isNullOrEmpty() &&
                item.expiryDate.isNullOrEmpty() &&
                item.status.isNullOrEmpty() &&
                item.address.isNullOrEmpty() &&
                item.areaDescAr.isNullOrEmpty() &&
                item.areaDescEn.isNullOrEmpty() &&
                item.subAreaDescAr.isNullOrEmpty() &&
                item.subAreaDescEn.isNullOrEmpty() &&
                item.longitude.isNullOrEmpty() &&
                item.latitude.isNullOrEmpty()
            ) {
                return false
            }

            return true
        }
    }
}
