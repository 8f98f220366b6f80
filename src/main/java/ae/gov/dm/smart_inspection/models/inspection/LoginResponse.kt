/*
 * Carries one login entry parsed from JSON through its @SerializedName keys. It gives value
 * equality, hashing and a string form over all eight fields, so LoginData can compare whole lists.
 */
package ae.gov.dm.smart_inspection.models.inspection

import com.google.gson.annotations.SerializedName

class LoginResponse {

    @SerializedName("Status")
    var status: String? = ""

    @SerializedName("LoginId")
    var loginID: String? = ""

    @SerializedName("FullName")
    var fullName: String? = ""

    @SerializedName("Id")
    var id: Int = 0

    @SerializedName("Email")
    var email: String? = ""

    @SerializedName("Phone")
    var phone: String? = ""

    @SerializedName("RoleName")
    var role: String? = ""

    /**
     * The "SystemName" key is read into an Int. LoginData matches it against 1 (inspection) and 2
     * (fines), so the default of -1 matches neither.
     */
    @SerializedName("SystemName")
    var system: Int = -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LoginResponse
        if (status != other.status) return false
        if (loginID != other.loginID) return false
        if (fullName != other.fullName) return false
        if (id != other.id) return false
        if (email != other.email) return false
        if (phone != other.phone) return false
        if (role != other.role) return false
        if (system != other.system) return false

        return true
    }

    /**
     * This mixes fullName before loginID, in a different order from equals, but both cover the
     * same eight fields. The Int fields id and system are added as they are. Example: a null
     * status followed by a null fullName gives 31*0+0 = 0.
     */
    override fun hashCode(): Int {
        var result = status?.hashCode() ?: 0
        result = 31 * result + (fullName?.hashCode() ?: 0)
        result = 31 * result + (loginID?.hashCode() ?: 0)
        result = 31 * result + id
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (role?.hashCode() ?: 0)
        result = 31 * result + system
        return result
    }

    override fun toString(): String {
        return "LoginResponse(status=$status, loginID=$loginID, fullName=$fullName, id=$id, email=$email, phone=$phone, role=$role, system=$system)"
    }


}
