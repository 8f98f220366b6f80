package ae.gov.dm.smart_inspection.utils

import ae.gov.dm.smart_inspection.models.inspection.LoginData
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

/**
 * One instance per process, wrapping the private "appSettings" file. The constructor is private,
 * so all access goes through getInstance.
 */
class AppPreferences private constructor(context: Context) {

    private val appSettingsDatabase: SharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    companion object {

        private const val SP_NAME = "appSettings"
        private const val FIRST_RUN = "firstRun"
        private const val LAST_SKIPPED_UPDATE = "lastSkippedUpdate"
        private const val LAST_WHATS_NEW_VERSION = "lastWhatsNewVersion"
        private const val LATEST_APP_VERSION = "lastAppVersion"
        private const val SHOULD_REFRESH_HOME = "refreshHome"
        private const val LATEST_LOCATION = "latestLocation"
        private const val REMEMBER_LOGIN = "rememberLogin"
        private const val LANGUAGE = "locale"
        private const val DISABLE_ANIMATIONS = "disableAnimations"
        private const val LOGGED_IN_USER = "loggedInUser"
        private const val HAPTIC_FEEDBACK_INTENSITY = "hapticFeedbackIntensity"
        private const val CHECKLIST_GRID_SPAN = "checklistGridSpan"
        private const val DAYS_TO_CALCULATE_PATH = "daysToCalculatePath"
        private const val SHOW_ONLY_TODAY_IN_DASH = "showOnlyTodayInDash"
        private const val LAST_SELECTED_DASHBOARD = "lastSelectedDashboard"
        private const val NIGHT_MODE = "nightMode"

        // Holds the context passed on the first call for the life of the process.
        @SuppressLint("StaticFieldLeak")
        private var instance: AppPreferences? = null

        private fun init(context: Context) {
            instance = AppPreferences(context)
        }

        fun getInstance(context: Context): AppPreferences {

            // Only the first call builds the instance. Later calls ignore their context argument.
            if (instance == null) init(context)

            return instance!!
        }

        // Gives the user id for the active module, or -1. For multi-system users the choice
        // follows lastSelectedDashboard: 1 is inspection, 2 is fines.
        fun currentLoggedInUserIdWithDashboard(context: Context): Int {

            //Get user instance
            val userInstance = getInstance(context).loggedInUserData

            //check if the user is null. If yes, then send -1 as id
            if (userInstance == null) {
                return -1
            } else {

                //User have roles in multiple systems
                if (userInstance.isUserInMultipleSystems()) {

                    //Get the last selected dashboard for multi system users
                    return when (getInstance(context).lastSelectedDashboard) {
                        // 0 is the stored default, so a multi-system user gets -1 until a
                        // dashboard has been chosen.
                        0 -> -1
                        1 -> userInstance.loginDataForInspection?.id ?: -1
                        2 -> userInstance.loginDataForFines?.id ?: -1
                        else -> -1
                    }
                }

                //User have roles in inspection module but the above check result was false. Means its a inspection exclusive user
                else if (userInstance.loginDataForInspection != null) {
                    // Users in only one system ignore lastSelectedDashboard.
                    return userInstance.loginDataForInspection!!.id
                }

                //User have roles in fines module but the above check result was false. Means its a fines exclusive user
                else if (userInstance.loginDataForFines != null) {
                    return userInstance.loginDataForFines!!.id
                }

                //User doesn't have a ID set in any of the system
                else {
                    return -1
                }
            }
        }
    }

    /**
     * Reads true until something stores false, and again after clearAllAppData.
     */
    var isFirstRun: Boolean
        get() = appSettingsDatabase.getBoolean(FIRST_RUN, true)
        set(setTo) {
            setPreference(FIRST_RUN, setTo)
        }

    var lastSkippedUpdate: Int
        get() = appSettingsDatabase.getInt(LAST_SKIPPED_UPDATE, 0)
        set(setTo) {
            setPreference(LAST_SKIPPED_UPDATE, setTo)
        }

    var lastViewedChangeVersion: Int
        get() = appSettingsDatabase.getInt(LAST_WHATS_NEW_VERSION, 0)
        set(setTo) {
            setPreference(LAST_WHATS_NEW_VERSION, setTo)
        }

    var latestAppVersionAvailable: Int
        get() = appSettingsDatabase.getInt(LATEST_APP_VERSION, 0)
        set(setTo) {
            setPreference(LATEST_APP_VERSION, setTo)
        }

    /**
     * Defaults to true, so the home page refreshes until this is set to false.
     */
    var shouldRefreshHomePage
        get() = appSettingsDatabase.getBoolean(SHOULD_REFRESH_HOME, true)
        set(setTo) {
            setPreference(SHOULD_REFRESH_HOME, setTo)
        }

    /**
     * Stored as a Gson JSON string. Setting null writes "null", which reads back as null.
     */
    var latestLocation: LatLng?
        get() = getObject(LATEST_LOCATION, LatLng::class.java)
        set(latestLocation) {
            setPreference(LATEST_LOCATION, latestLocation)
        }

    /**
     * The whole LoginData is serialized, and every read parses the JSON again.
     */
    var loggedInUserData: LoginData?
        get() = getObject(LOGGED_IN_USER, LoginData::class.java)
        set(loginData) {
            setPreference(LOGGED_IN_USER, loginData)
        }

    var rememberUserLogin
        get() = appSettingsDatabase.getBoolean(REMEMBER_LOGIN, false)
        set(setTo) {
            setPreference(REMEMBER_LOGIN, setTo)
        }

    var disableAnimations
        get() = appSettingsDatabase.getBoolean(DISABLE_ANIMATIONS, false)
        set(setTo) {
            setPreference(DISABLE_ANIMATIONS, setTo)
        }

    /**
     * loggedInUserID is the ID for the Logged in user.
     * If the user is from Inspections, then the value of loggedInUserIDForInspections is returned
     * Otherwise, if the user is from Fines, then the value of loggedInUserIDForFines is returned
     * If the user is from neither system, -1 is returned
     */
    val loggedInUserID: Int
        get() = if (loggedInUserData?.isUserFromInspection() == true) {
            loggedInUserIDForInspections
        } else if (loggedInUserData?.isUserFromFines() == true) {
            loggedInUserIDForFines
        } else {
            -1
        }


    /**
     * loggedInUserIDForInspections is the ID of the logged in user for inspections, or -1 if there is none.
     */
    val loggedInUserIDForInspections: Int
        get() = loggedInUserData?.loginDataForInspection?.id ?: -1

    /**
     * loggedInUserIDForFines is the ID of the logged in user for Fines, or -1 if there is none.
     */
    val loggedInUserIDForFines: Int
        get() = loggedInUserData?.loginDataForFines?.id ?: -1

    /**
     * loggedInUserUsername is the username of the logged in user
     * Inspections takes precedence over Fines if the user is from both systems
     */
    val loggedInUserUsername: String
        get() = if (loggedInUserData!!.isUserFromInspection()) {
            // Requires a stored user: with none, the !! throws before any fallback to "".
            loggedInUserData!!.loginDataForInspection?.loginID ?: ""
        } else if (loggedInUserData!!.isUserFromFines()) {
            loggedInUserData!!.loginDataForFines?.loginID ?: ""
        } else {
            ""
        }

    /**
     * "en" covers both a missing key and a null value.
     */
    var selectedLanguage
        get() = appSettingsDatabase.getString(LANGUAGE, "en") ?: "en"
        set(setTo) {
            setPreference(LANGUAGE, setTo)
        }

    /**
     * Default 3. The stored value is not range-checked here.
     */
    var hapticFeedbackIntensity
        get() = appSettingsDatabase.getInt(HAPTIC_FEEDBACK_INTENSITY, 3)
        set(setTo) {
            setPreference(HAPTIC_FEEDBACK_INTENSITY, setTo)
        }

    var checklistGridSpan
        get() = appSettingsDatabase.getInt(CHECKLIST_GRID_SPAN, 1)
        set(setTo) {
            setPreference(CHECKLIST_GRID_SPAN, setTo)
        }

    var daysForPathCalculation: Int
        get() = appSettingsDatabase.getInt(DAYS_TO_CALCULATE_PATH, 4)
        set(setTo) {
            setPreference(DAYS_TO_CALCULATE_PATH, setTo)
        }

    var showOnlyTodayInDashMap: Boolean
        get() = appSettingsDatabase.getBoolean(SHOW_ONLY_TODAY_IN_DASH, false)
        set(setTo) {
            setPreference(SHOW_ONLY_TODAY_IN_DASH, setTo)
        }

    /**
     * Same codes as currentLoggedInUserIdWithDashboard: 0 none, 1 inspection, 2 fines.
     */
    var lastSelectedDashboard: Int
        get() = appSettingsDatabase.getInt(LAST_SELECTED_DASHBOARD, 0)
        set(setTo) {
            setPreference(LAST_SELECTED_DASHBOARD, setTo)
        }

    /**
     * The theme picked in settings, as an AppCompatDelegate night mode; until one is picked the
     * app follows the system.
     */
    var nightMode: Int
        get() = appSettingsDatabase.getInt(NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        set(setTo) {
            setPreference(NIGHT_MODE, setTo)
        }

    private fun setLoggedInUserID(id: Int) {}

    private fun setLoggedInUserIDForInspections(id: Int) {}

    private fun setLoggedInUserIDForFines(id: Int) {}

    private fun setLoggedInUserUsername(username: String) {}

    private fun setPreference(key: String, value: String) {
        val editor = appSettingsDatabase.edit()
        editor.putString(key, value)
        // apply() makes the value visible to reads at once and writes it to disk in the
        // background.
        editor.apply()
    }

    private fun setPreference(key: String, value: Int) {
        val editor = appSettingsDatabase.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    private fun setPreference(key: String, value: Long) {
        val editor = appSettingsDatabase.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    private fun setPreference(key: String, value: Boolean) {
        val editor = appSettingsDatabase.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * Catches everything else, including nullable objects, as Gson JSON. A String sent here would
     * be stored quoted, so Strings must resolve to the String overload.
     */
    private fun setPreference(key: String, value: Any?) {
        val editor = appSettingsDatabase.edit()
        editor.putString(key, Gson().toJson(value))
        editor.apply()
    }

    /**
     * Returns null when the key is absent. Any parse failure becomes an IllegalArgumentException
     * that names the key.
     */
    private fun <T> getObject(key: String, classType: Class<T>): T? {
        var data: T? = null
        val jsonString = appSettingsDatabase.getString(key, null)

        if (jsonString != null) {
            try {
                data = Gson().fromJson(jsonString, classType)
            } catch (e: Exception) {
                throw IllegalArgumentException("Object stored with key $key is instanceof other class")
            }
        }

        return data
    }

    fun clearAllAppData() {
        // Removes every key, including the logged-in user and the first-run flag.
        appSettingsDatabase.edit().clear().apply()
    }
}
