package ae.gov.dm.smart_inspection.models.inspection

import com.google.gson.annotations.SerializedName

/**
 * Business details together with its inspection cards, mapped from the back-end JSON.
 *
 * @property dedLicense DED-license number
 * @property nameEn Name of business in English
 * @property nameAr Name of business in Arabic
 * @property alternateTradeName Alternate trade name of business
 * @property inspCards Inspection cards of this business
 */
class BusinessDetails {
    @SerializedName("DEDLicense")
    var dedLicense: String? = ""

    @SerializedName("NameEn")
    var nameEn: String? = ""

    @SerializedName("NameAr")
    var nameAr: String? = ""

    @SerializedName("AlternateTradeName")
    var alternateTradeName: String? = ""

    @SerializedName("InspCards")
    var inspCards: ArrayList<InspectionCard>? = arrayListOf()

    /**
     * Compares all five fields; inspCards compares element by element, so InspectionCard's own
     * equals decides.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals a BusinessDetails.
        if (javaClass != other?.javaClass) return false

        other as BusinessDetails

        if (dedLicense != other.dedLicense) return false
        if (nameEn != other.nameEn) return false
        if (nameAr != other.nameAr) return false
        if (alternateTradeName != other.alternateTradeName) return false
        if (inspCards != other.inspCards) return false

        return true
    }

    /**
     * Any?.hashCode() returns 0 for a null field. All fields are mutable, so changing one while
     * this object is a set element or map key makes it unfindable.
     */
    override fun hashCode(): Int {
        var result = dedLicense.hashCode()
        result = 31 * result + nameEn.hashCode()
        result = 31 * result + nameAr.hashCode()
        result = 31 * result + alternateTradeName.hashCode()
        result = 31 * result + inspCards.hashCode()
        return result
    }

    override fun toString(): String {
        return "BusinessDetails(dedLicense=$dedLicense, nameEn=$nameEn, nameAr=$nameAr, alternateTradeName=$alternateTradeName, inspCards=$inspCards)"
    }


}
