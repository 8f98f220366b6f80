/*
 * Signs a user in and sends them to the inspection or fines dashboard. After creation it fills in
 * the version label and the language toggle and wires up the inputs. When remember-me is on and
 * saved login data exists, it skips the form and calls logUserIn directly with no trace. A manual
 * login runs from loginUser to the Retrofit validateLogin call, then through the callback to
 * logUserIn. That method saves the LoginData to AppPreferences and, after a 300 ms pause, opens
 * the matching dashboard, or a chooser for users in several systems. The loading flag is shared
 * between loginUser and its callbacks, and both dashboard routes check permissions first and then
 * finish this activity.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.BuildConfig
import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.client.InspectionClient
import ae.gov.dm.smart_inspection.fragments.BaseBottomSheetDialogFragment
import ae.gov.dm.smart_inspection.fragments.SelectSimpleItemBottomSheetDialogFragment
import ae.gov.dm.smart_inspection.models.custom.SelectableItem
import ae.gov.dm.smart_inspection.models.inspection.LoginData
import ae.gov.dm.smart_inspection.models.inspection.LoginResponse
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.DateUtils
import ae.gov.dm.smart_inspection.utils.FirebasePerformanceTraces
import ae.gov.dm.smart_inspection.utils.addKeyboardVisibilityChangedListener
import ae.gov.dm.smart_inspection.utils.PermissionsHelper
import ae.gov.dm.smart_inspection.utils.fluidresize.FluidContentResizer
import ae.gov.dm.smart_inspection.utils.lingver.Lingver
import android.os.Bundle
import android.os.Handler
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintSet
import com.crashlytics.android.Crashlytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_login.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : BaseActivity() {
    override val activityLayout = R.layout.activity_login
    override val activityTrackingName = "Login"
    override val shouldEnableBackButton = false

    /**
     * Read and written only on the main thread, because Retrofit's enqueue on Android delivers
     * onResponse and onFailure there.
     */
    var loading = false

    override fun onScrollToTop() {
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // BuildConfig.TIMESTAMP is passed to Date, so it is read as epoch milliseconds.
        val date = DateUtils.formatDateForTimeline(Date(BuildConfig.TIMESTAMP))
        version_text.text = getString(R.string.version_and_build_date, BuildConfig.VERSION_NAME, date)

        // The label names the other language: a stored "ar" shows the English label, and any other
        // stored value shows the Arabic one.
        change_language.text = getString(
            if (AppPreferences.getInstance(this).selectedLanguage == "ar") {
                R.string.english_locale
            } else {
                R.string.arabic_locale
            }
        )

        change_language.setOnClickListener {
            swapLanguage()
        }

        setupInteractions()

        FluidContentResizer.listen(this)

        // The listener from setupInteractions is already attached, so if this assignment changes
        // the box state, it writes the same stored value back to preferences.
        checkbox_remember_me.isChecked = AppPreferences.getInstance(this).rememberUserLogin

        // Both conditions must hold: a saved LoginData with the remember flag off leaves the form
        // shown.
        if (AppPreferences.getInstance(this).rememberUserLogin && AppPreferences.getInstance(this).loggedInUserData != null) {
            autoLogin()
        }
    }

    private fun setupInteractions() {

        // On phones the constraints are swapped whenever the keyboard shows or hides; tablets keep
        // one layout.
        addKeyboardVisibilityChangedListener(this) { isVisible, _ ->
            if (!CommonMethods.isDeviceTablet(this)) {
                keyboardIsVisible(isVisible)
            }
        }

        // The preference is written on every toggle, not just after a successful login, so
        // unticking the box stops auto-login on the next launch even if no login is attempted.
        checkbox_remember_me.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.getInstance(this).rememberUserLogin = isChecked
        }

        login_button.setOnClickListener {
            loginUser()
        }

        // GO and DONE only clear focus and hide the keyboard; they do not submit the login.
        // Returning true consumes the action, and any other action falls through to default
        // handling.
        input_password.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                view.clearFocus()
                CommonMethods.hideKeyboard(this, view)
                true
            } else {
                false
            }
        }
    }

    /**
     * Copies only the constraints from one of two layout files and applies them to the existing
     * content view, so views move without being reinflated; both layouts must use the same view
     * ids.
     */
    private fun keyboardIsVisible(isVisible: Boolean) {
        val set = ConstraintSet()
        set.clone(this, if (isVisible) {
            R.layout.activity_login_keyboard_visible
        } else {
            R.layout.activity_login
        })

        set.applyTo(content)
    }

    private fun loginUser() {
        // The flag blocks a second request while one is in flight; both callbacks and the
        // empty-field alert clear it.
        if (loading) {
            // User is already logging in
            return
        } else {
            loading = true
        }

        // Both fields are trimmed, so a field holding only spaces counts as empty and leads to the
        // login_details_required alert.
        var username = input_username.text.toString().trim()
        var password = input_password.text.toString().trim()

        // Special case for proving the app without needing a login
        if (username.isEmpty() && password.isEmpty() && BuildConfig.FLAVOR == "demo") {
            // The fields are filled in and then read back, so the request sends the same trimmed
            // text the user now sees.
            input_username.setText("demo_user")
            input_password.setText("DEMO_PASSWORD")
            username = input_username.text.toString().trim()
            password = input_password.text.toString().trim()
        }

        if (username.isNotEmpty() && password.isNotEmpty()) {
            val loginData = HashMap<String, String>()
            loginData["Username"] = username
            loginData["Password"] = password

            if (InspectionClient.getApiInterface() == null) {
                // This should never happen, but putting this here in case it does
                CommonMethods.showAlert(this, R.string.unknown_error, false)
                return
            }

            // Trace that this login process from start to finish
            val loginPerformanceTrace = FirebasePerformance.getInstance().newTrace(FirebasePerformanceTraces.TRACE_LOGIN)
            // Creating the call does not send it; the request goes out only at enqueue, after the
            // callback is built.
            val call = InspectionClient.getApiInterface().validateLogin(loginData)

            // The fields stay locked while the request runs; each callback turns them back on.
            input_username.isEnabled = false
            input_password.isEnabled = false

            val callback = object : Callback<ArrayList<LoginResponse>> {
                override fun onResponse(
                    responseCall: Call<ArrayList<LoginResponse>>,
                    response: Response<ArrayList<LoginResponse>>
                ) {
                    // Retrofit calls onResponse for any HTTP reply, error statuses included, so
                    // this metric counts non-2xx replies too; their body is null and they fail the
                    // check below.
                    loginPerformanceTrace.incrementMetric(FirebasePerformanceTraces.METRIC_SERVER_SUCCESS, 1)

                    input_username.isEnabled = true
                    input_password.isEnabled = true

                    val apiResponse = response.body()
                    val loginData = LoginData.fromLoginResponseList(apiResponse)

                    // Enables a test user in demo mode: Include Fine's system to the login
                    if (BuildConfig.FLAVOR == "demo" && loginData != null && loginData.isUserLoginValid() && !loginData.isUserFromFines() && loginData.loginDataForInspection != null) {
                        // The added entry copies the email, loginID and phone from the inspection
                        // record and is tagged SYSTEM_FINES. It is appended before the validity
                        // check, so logUserIn sees both records.
                        val fineLogin = LoginResponse()
                        fineLogin.email = loginData.loginDataForInspection!!.email
                        fineLogin.loginID = loginData.loginDataForInspection!!.loginID
                        fineLogin.fullName = "Dummy Fine User"
                        fineLogin.id = 434
                        fineLogin.phone = loginData.loginDataForInspection!!.phone
                        fineLogin.role = "Test Fine User"
                        fineLogin.system = LoginData.SYSTEM_FINES

                        loginData.loginDetails.add(fineLogin)
                    }

                    // Success needs a non-null body and a LoginData that reports itself valid.
                    // Anything else counts as a denied login and puts the button into its failed
                    // state.
                    if (apiResponse != null && loginData != null && loginData.isUserLoginValid()) {
                        logUserIn(loginData, loginPerformanceTrace, false)
                    } else {
                        loginPerformanceTrace.incrementMetric(FirebasePerformanceTraces.METRIC_DENIED_LOGIN, 1)

                        CommonMethods.showAlert(
                            this@LoginActivity, getString(R.string.login_failed), false
                        )
                        login_button.loadingFailed()
                    }

                    // Cleared after either branch. On success, navigation is delayed 300 ms, so
                    // the flag clears before the dashboard opens.
                    loading = false
                    loginPerformanceTrace.stop()
                }

                override fun onFailure(
                    responseCall: Call<ArrayList<LoginResponse>>,
                    throwable: Throwable
                ) {
                    loginPerformanceTrace.incrementMetric(FirebasePerformanceTraces.METRIC_SERVER_FAILURE, 1)
                    // The trace stops here at once, while onResponse stops it only after logUserIn
                    // returns.
                    loginPerformanceTrace.stop()

                    CommonMethods.showAlert(this@LoginActivity, R.string.unable_to_login, false)
                    login_button.isEnabled = true
                    input_username.isEnabled = true
                    input_password.isEnabled = true
                    loading = false
                    login_button.loadingFailed()
                }
            }

            // The trace starts just before enqueue, so it covers the network round trip and the
            // handling in the callback.
            login_button.startLoading()
            loginPerformanceTrace.start()
            call.enqueue(callback)
        } else {
            CommonMethods.showAlert(this, R.string.login_details_required, false)
            loading = false
        }
    }

    /**
     * Checks run in order: multiple systems first, then inspection, then fines. For auto-login the
     * trace is null, hence the safe calls, and fromRememberUser skips the success animation and
     * delay.
     */
    private fun logUserIn(loginData: LoginData, loginPerformanceTrace: Trace?, fromRememberUser: Boolean) {
        if (loginData.isUserInMultipleSystems()) {
            loginPerformanceTrace?.incrementMetric(FirebasePerformanceTraces.METRIC_SUCCESS_LOGIN, 1)
            loginPerformanceTrace?.incrementMetric(FirebasePerformanceTraces.METRIC_LOGIN_MULTIPLE, 1)

            // Each success branch saves the data here; this is what autoLogin reads on a later
            // launch.
            AppPreferences.getInstance(this).loggedInUserData = loginData

            if (fromRememberUser) {
                val lastSelectedDashboardIndex = AppPreferences.getInstance(this).lastSelectedDashboard
                // Example: a stored 1 opens inspection and a stored 2 opens fines. Any other
                // value, such as 0, shows the chooser instead.
                when (lastSelectedDashboardIndex) {
                    1 -> {
                        loginToInspection()
                    }
                    2 -> {
                        loginToFines()
                    }
                    else -> {
                        showLoginChoiceDialog(loginPerformanceTrace)
                    }
                }
            } else {
                // Short pause to improve UX
                login_button.loadingSuccessful()
                // The no-argument Handler binds to the calling thread's looper, which is the main
                // thread here, so the delayed navigation runs on the UI thread after 300 ms.
                Handler().postDelayed({
                    showLoginChoiceDialog(loginPerformanceTrace)
                }, 300)
            }
        } else if (loginData.isUserFromInspection()) {
            loginPerformanceTrace?.incrementMetric(FirebasePerformanceTraces.METRIC_SUCCESS_LOGIN, 1)
            loginPerformanceTrace?.incrementMetric(FirebasePerformanceTraces.METRIC_LOGIN_INSPECTION, 1)

            AppPreferences.getInstance(this).loggedInUserData = loginData

            if (fromRememberUser) {
                loginToInspection()
            } else {
                // Short pause to improve UX
                login_button.loadingSuccessful()
                Handler().postDelayed({
                    loginToInspection()
                }, 300)
            }
        } else if (loginData.isUserFromFines()) {
            loginPerformanceTrace?.incrementMetric(FirebasePerformanceTraces.METRIC_SUCCESS_LOGIN, 1)
            loginPerformanceTrace?.incrementMetric(FirebasePerformanceTraces.METRIC_LOGIN_FINES, 1)

            AppPreferences.getInstance(this).loggedInUserData = loginData

            if (fromRememberUser) {
                loginToFines()
            } else {
                // Short pause to improve UX
                login_button.loadingSuccessful()
                Handler().postDelayed({
                    loginToFines()
                }, 300)
            }
        } else {
            // Shouldn't ever happen. User isn't from inspection, or from Fines.
            loginPerformanceTrace?.incrementMetric(FirebasePerformanceTraces.METRIC_DENIED_LOGIN, 1)
            CommonMethods.showAlert(this, R.string.error_message_invalid_user, false)
            // No data is saved on this path, so a later auto-login cannot reach this state from a
            // fresh login.
            login_button.reset()
        }
    }

    /**
     * The ids this dialog matches, "inspection" and "fines", must equal the ids created in
     * createLoginChoices.
     */
    private fun showLoginChoiceDialog(loginPerformanceTrace: Trace?) {
        SelectSimpleItemBottomSheetDialogFragment.newInstance(
            title = getString(R.string.select_dashboard),
            showSelection = false, singleSelection = true,
            list = createLoginChoices(),
            itemSelectedListener = object :
                SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
                override fun onSelectedItem(
                    fragment: BaseBottomSheetDialogFragment,
                    selectedItem: SelectableItem
                ) {
                    // An item with any other id does nothing and leaves the user on this screen.
                    if (selectedItem.id == "inspection") {
                        // User selected inspection
                        loginPerformanceTrace?.incrementMetric(FirebasePerformanceTraces.METRIC_LOGIN_INSPECTION, 1)

                        loginToInspection()
                    } else if (selectedItem.id == "fines") {
                        // User selected Fines
                        loginPerformanceTrace?.incrementMetric(FirebasePerformanceTraces.METRIC_LOGIN_FINES, 1)

                        loginToFines()
                    }
                }
            }
        ).show(
            supportFragmentManager,
            SelectSimpleItemBottomSheetDialogFragment.TAG
        )
    }

    /**
     * Users with all permissions go straight to the fines dashboard. Others go to the permission
     * screen with a marker naming fines as the next stop. Either way, finish removes login from
     * the back stack.
     */
    private fun loginToFines() {
        if (PermissionsHelper().hasAllPermissions(this)) {
            startActivity(FineDashboardActivity.createIntent(this))
        } else {
            // User doesn't have permissions yet. Send them to the request permissions activity
            startActivity(RequestPermissionsActivity.createIntent(this, RequestPermissionsActivity.INTENT_NEXT_FINES))
        }
        finish()
    }

    /**
     * Same routing as loginToFines, with the inspection dashboard and marker.
     */
    private fun loginToInspection() {
        if (PermissionsHelper().hasAllPermissions(this)) {
            startActivity(InspectionDashboardActivity.createIntent(this))
        } else {
            // User doesn't have permissions yet. Send them to the request permissions activity
            startActivity(RequestPermissionsActivity.createIntent(this, RequestPermissionsActivity.INTENT_NEXT_INSPECTION))
        }

        finish()
    }

    private fun createLoginChoices(): ArrayList<SelectableItem> {
        val choices = ArrayList<SelectableItem>()

        // Both items start unselected and have an empty third argument; only the id and the label
        // differ.
        val inspectionChoice = SelectableItem("inspection", getString(R.string.inspection), "", false, false)
        val finesChoice = SelectableItem("fines", getString(R.string.fines), "", false, false)
        choices.add(inspectionChoice)
        choices.add(finesChoice)

        return choices
    }

    /**
     * Passes a null trace, so no performance metrics are recorded for remembered logins. It
     * rereads preferences, so the null check guards this method on its own.
     */
    private fun autoLogin() {
        val loginData = AppPreferences.getInstance(this).loggedInUserData
        if (loginData != null) {
            logUserIn(loginData, null, true)
        }
    }

    private fun swapLanguage() {
        // Switch to Arabic if English is selected, otherwise switch to English
        val preferences = AppPreferences.getInstance(this)
        // Example: "en" becomes "ar", while "ar", an empty value or any other code becomes "en".
        val language = when (preferences.selectedLanguage) {
            "en" -> {
                "ar"
            }
            else -> {
                "en"
            }
        }
        // The preference is saved before the locale is applied. recreate then rebuilds the
        // activity, so onPostCreate runs again and the toggle label flips. An exception from any
        // of the three steps is logged to Crashlytics and not rethrown.
        try {
            preferences.selectedLanguage = language
            Lingver.getInstance().setLocale(this, language)
            recreate()
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }
}
