/*
 * Wraps the login entries returned for one user and reports which systems they cover. It checks
 * each LoginResponse.system against 1 for inspection and 2 for fines. A login is valid when the
 * list has at least one entry.
 */
package ae.gov.dm.smart_inspection.models.inspection

class LoginData {

    val loginDetails = ArrayList<LoginResponse>()

    fun isUserLoginValid() = loginDetails.size > 0

    fun isUserFromInspection() = isUserInSystem(SYSTEM_INSPECTION)
    fun isUserFromFines() = isUserInSystem(SYSTEM_FINES)

    /**
     * This is true only when entries for both codes 1 and 2 exist. Several entries with one code
     * still count once.
     */
    fun isUserInMultipleSystems() = (if(isUserFromInspection()) 1 else 0) + (if(isUserFromFines()) 1 else 0) > 1

    val loginDataForInspection get() = getDataForSystem(SYSTEM_INSPECTION)
    val loginDataForFines get() = getDataForSystem(SYSTEM_FINES)

    private fun isUserInSystem(systemId:Int): Boolean {
        for(login in loginDetails) {
            if(isUserLoginValid() && login.system == systemId)
                return true
        }
        return false
    }

   /**
    * Returns the first entry whose system matches, or null when none matches or the list is empty.
    */
   private fun getDataForSystem(systemId:Int): LoginResponse? {
       for(login in loginDetails) {
           if(isUserLoginValid()) {
               if (login.system == systemId)
                   return login
           } else return null
       }
       return null
   }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LoginData
        if (loginDetails != other.loginDetails) return false
        return true
    }

    override fun hashCode(): Int {
        return loginDetails.hashCode()
    }

    override fun toString(): String {
        return "LoginData(validLogins=$loginDetails)"
    }

    companion object {
        const val SYSTEM_INSPECTION = 1
        const val SYSTEM_FINES = 2

        /**
         * A null list makes the !! throw, and the catch turns that into a null result. An empty
         * list gives a LoginData whose isUserLoginValid is false.
         */
        fun fromLoginResponseList(loginResponse: List<LoginResponse>?): LoginData? {

            var loginData: LoginData?

            try {
                loginData = LoginData()

                loginData.loginDetails.addAll(loginResponse!!)

            } catch (ex: java.lang.Exception) {
                loginData = null
            }

            return loginData
        }
    }

}
