package ae.gov.dm.smart_inspection.models.inspection

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Business record mapped from the back-end JSON.
 *
 * @property id ID of this business
 * @property nameEn Name of business in English
 * @property nameAr Name of business in Arabic
 * @property dedLicense DED-license number
 * @property address Address of venue single line
 * @property isActive Active status
 * @property makani Venue Makani number
 * @property phone Phone number of business
 * @property licenseIssueDate Date the DED-license was issued on
 * @property licenseExpiryDate Date the DED-license expires on
 * @property primaryContact Primary contact of business
 * @property primaryContactEmail Email of primary contact
 * @property primaryContactMobile Mobile number of primary contact
 * @property nextScheduledDate Date of the next scheduled visit
 * @property lastScheduledDate Date of the last scheduled visit
 * @property latitude Latitude of venue
 * @property longitude Longitude of venue
 */
class BusinessRecord {
    /**
     * Keys absent from the JSON keep these initial values, but a JSON null still replaces them
     * with null, so every field is nullable.
     */
    @SerializedName("Id")
    var id: Int? = -1

    /**
     * Parsed as a number, unlike the String in BusinessDetails; a value with non-digits or beyond
     * Int range makes the whole parse fail.
     */
    @SerializedName("DEDLicense")
    var dedLicense: Int? = -1

    @SerializedName("NameEn")
    var nameEn: String? = ""

    @SerializedName("NameAr")
    var nameAr: String? = ""

    @SerializedName("AlternateTradeName")
    var alternateTradeName: String? = ""

    @SerializedName("Address")
    var address: String? = ""

    /**
     * A missing key reads as inactive.
     */
    @SerializedName("IsActive")
    var isActive: Boolean? = false

    @SerializedName("Makani")
    var makani: String? = ""

    @SerializedName("Phone")
    var phone: String? = ""

    /**
     * Date(0) is the epoch, zero milliseconds. How a JSON string becomes a Date depends on the
     * date format of the Gson instance.
     */
    @SerializedName("LicenseIssueDate")
    var licenseIssueDate: Date? = Date(0)

    @SerializedName("LicenseExpiryDate")
    var licenseExpiryDate: Date? = Date(0)

    @SerializedName("PrimaryContact")
    var primaryContact: String? = ""

    @SerializedName("PrimaryContactEmail")
    var primaryContactEmail: String? = ""

    @SerializedName("PrimaryContactMobile")
    var primaryContactMobile: String? = ""

    @SerializedName("NextScheduledDate")
    var nextScheduledDate: Date? = Date(0)

    @SerializedName("LastScheduledDate")
    var lastScheduledDate: Date? = Date(0)

    /**
     * 0.0 is itself a valid coordinate, so it cannot tell an absent position from a real one.
     */
    @SerializedName("Lat")
    var latitude: Double? = 0.0

    @SerializedName("Long")
    var longitude: Double? = 0.0

    /**
     * Exact class match, so subclasses never compare equal. Dates compare by millisecond value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BusinessRecord

        if (id != other.id) return false
        if (dedLicense != other.dedLicense) return false
        if (nameEn != other.nameEn) return false
        if (nameAr != other.nameAr) return false
        if (alternateTradeName != other.alternateTradeName) return false
        if (address != other.address) return false
        if (isActive != other.isActive) return false
        if (makani != other.makani) return false
        if (phone != other.phone) return false
        if (licenseIssueDate != other.licenseIssueDate) return false
        if (licenseExpiryDate != other.licenseExpiryDate) return false
        if (primaryContact != other.primaryContact) return false
        if (primaryContactEmail != other.primaryContactEmail) return false
        if (primaryContactMobile != other.primaryContactMobile) return false
        if (nextScheduledDate != other.nextScheduledDate) return false
        if (lastScheduledDate != other.lastScheduledDate) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false

        return true
    }

    /**
     * Any?.hashCode() returns 0 for null fields. Fields are mutable, so changing one while this
     * object is a hash key loses it. Keep equals, hashCode and toString listing the same fields.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + dedLicense.hashCode()
        result = 31 * result + nameEn.hashCode()
        result = 31 * result + nameAr.hashCode()
        result = 31 * result + alternateTradeName.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + isActive.hashCode()
        result = 31 * result + makani.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + licenseIssueDate.hashCode()
        result = 31 * result + licenseExpiryDate.hashCode()
        result = 31 * result + primaryContact.hashCode()
        result = 31 * result + primaryContactEmail.hashCode()
        result = 31 * result + primaryContactMobile.hashCode()
        result = 31 * result + nextScheduledDate.hashCode()
        result = 31 * result + lastScheduledDate.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    override fun toString(): String {
        return "BusinessRecord(id=$id, dedLicense=$dedLicense, nameEn=$nameEn, nameAr=$nameAr, alternateTradeName=$alternateTradeName, address=$address, isActive=$isActive, makani=$makani, phone=$phone, licenseIssueDate=$licenseIssueDate, licenseExpiryDate=$licenseExpiryDate, primaryContact=$primaryContact, primaryContactEmail=$primaryContactEmail, primaryContactMobile=$primaryContactMobile, nextScheduledDate=$nextScheduledDate, lastScheduledDate=$lastScheduledDate, latitude=$latitude, longitude=$longitude)"
    }


}
