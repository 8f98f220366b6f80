/*
 * Builds the settings screen: it reads the stored values from AppPreferences into rows, and each
 * row's handler writes the user's choice back and refreshes that row's text. onPostCreate assigns
 * the preferences field first and then runs one setup method per section, because every setup
 * method reads that field. The quick-comment counts come from QuickCommentsCache, which is loaded
 * for both the inspection and the fines user before counting. The counts are refreshed from
 * onActivityResult or from an OnUpdatedQuickComments event.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.BuildConfig
import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.cache.QuickCommentsCache
import ae.gov.dm.smart_inspection.events.OnUpdatedQuickComments
import ae.gov.dm.smart_inspection.fragments.BaseBottomSheetDialogFragment
import ae.gov.dm.smart_inspection.fragments.CountSelectorSheetDialogFragment
import ae.gov.dm.smart_inspection.fragments.SelectSimpleItemBottomSheetDialogFragment
import ae.gov.dm.smart_inspection.models.custom.SelectableItem
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.InteractionUtils
import ae.gov.dm.smart_inspection.utils.TimeUtils
import ae.gov.dm.smart_inspection.utils.lingver.Lingver
import android.app.Activity
import android.app.UiModeManager
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.crashlytics.android.Crashlytics
import com.southernbox.springscrollview.SpringScrollView
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import de.greenrobot.event.Subscribe
import `in`.arunkumarsampath.transitionx.easing.Easing
import `in`.arunkumarsampath.transitionx.transition.common.ChangeBoundsBuilder
import `in`.arunkumarsampath.transitionx.transition.set.AutoTransitionBuilder

class SettingsActivity : BaseActivity() {

    override val activityLayout = R.layout.activity_settings
    override val activityTrackingName = "Settings"
    override val shouldEnableBackButton = true

    /**
     * Smoothly scrolls the settings list back to its top.
     */
    override fun onScrollToTop() {
        findViewById<SpringScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
    }

    companion object {
        /**
         * Both quick-comment rows, inspection and fines, start the list screen with this same
         * request code, so onActivityResult cannot tell which row was used.
         */
        const val REQUEST_QUICK_COMMENTS = 1000
    }

    /**
     * Assigned at the start of onPostCreate; any setup method or listener that ran before that
     * assignment would throw UninitializedPropertyAccessException.
     */
    private lateinit var preferences: AppPreferences

    /**
     * Every setup runs here, after the base class has finished creating the activity, so all views
     * from activityLayout can be found by id.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        setTitle(R.string.settings)

        preferences = AppPreferences.getInstance(this)

        val userIDForInspections = AppPreferences.getInstance(this).loggedInUserIDForInspections
        val userIDForFines = AppPreferences.getInstance(this).loggedInUserIDForFines

        // The cache is filled for both user ids before setupQuickSelectComments and
        // setupQuickSelectCommentsFines count entries per user.
        QuickCommentsCache.getInstance().loadCommentsFromDB(this, userIDForInspections)
        QuickCommentsCache.getInstance().loadCommentsFromDB(this, userIDForFines)

        setupUI()

        setupLanguage()
        setupTheme()

        setupQuickSelectComments()
        setupQuickSelectCommentsFines()

        setupGridSize()

        setupShowOnlyToday()
        setupDaysForPathSuggestion()
        setupAnimations()

        setupHapticsSlider()

        setupAccount()
        setupRememberMe()
        setupVersion()
        setupBuildDate()

        setupApplicationSettings()
    }

    private fun setupUI() {
        findViewById<ImageView>(R.id.button_back).setOnClickListener {
            onBackPressed()
        }

        // View.setOnScrollChangeListener exists only from API 23. On older devices the header
        // never gets the selected state. When it is set, selected means the list can still scroll
        // up, so it is not at its top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<SpringScrollView>(R.id.scrollView).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                findViewById<ConstraintLayout>(R.id.header).isSelected = findViewById<SpringScrollView>(R.id.scrollView).canScrollVertically(-1)
            }
        }


        findViewById<SpringScrollView>(R.id.scrollView).setOnOverScrollListener(object : SpringScrollView.OnOverScrollListener {
            override fun onOverScrolledAmount(fromTop: Float, fromBottom: Float) {
                // Acts as a two-threshold switch: an overscroll past the bottom by more than 20
                // hides the container and its text, a value below -400 shows the container again,
                // and anything in between leaves both as they are.
                if (fromBottom > 20)
                {
                    findViewById<ConstraintLayout>(R.id.little_guy_container).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.little_guy_text).visibility = View.GONE
                }
                else if (fromBottom < -400)
                {
                    findViewById<ConstraintLayout>(R.id.little_guy_container).visibility = View.VISIBLE
                }
            }
        })

        InteractionUtils.addHapticsToView(this, findViewById<CardView>(R.id.little_guy_card))
        // Tapping the card only reveals the text; the overscroll handler above hides it again.
        findViewById<CardView>(R.id.little_guy_card).setOnClickListener {
            findViewById<TextView>(R.id.little_guy_text).visibility = View.VISIBLE
        }

        // The comparison with true also hides both customization cards when there is no logged-in
        // user data, because null is not equal to true.
        if (preferences.loggedInUserData?.isUserFromInspection() != true) findViewById<CardView>(R.id.settings_customize_inspection_card).visibility = View.GONE
        if (preferences.loggedInUserData?.isUserFromFines() != true) findViewById<CardView>(R.id.settings_customize_fines_card).visibility = View.GONE
    }

    private fun setupLanguage() {
        val currentLanguage = preferences.selectedLanguage
        // Any stored language other than "ar" or "en" is shown as English, yet neither item below
        // is then marked selected.
        findViewById<AppCompatTextView>(R.id.data_app_language).text = when(currentLanguage) {
            "ar" -> getString(R.string.arabic_locale)
            "en" -> getString(R.string.english_locale)
            else -> getString(R.string.english_locale)

        }

        // Item ids are the locale codes, so the chosen id can be stored and passed to Lingver
        // unchanged.
        val availableLanguages = arrayListOf<SelectableItem>()
        availableLanguages.add(SelectableItem("en", getString(R.string.english_locale), "", true, currentLanguage == "en"))
        availableLanguages.add(SelectableItem("ar", getString(R.string.arabic_locale), "", true, currentLanguage == "ar"))

        findViewById<ConstraintLayout>(R.id.entry_app_language).setOnClickListener {
            SelectSimpleItemBottomSheetDialogFragment.newInstance(getString(R.string.language), true, true, availableLanguages, -1, null, "", object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
                override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
                    try {
                        preferences.selectedLanguage = selectedItem.id
                        Lingver.getInstance().setLocale(this@SettingsActivity, selectedItem.id)
                        // The activity is recreated so that its strings are reloaded for the new
                        // locale. An exception anywhere in this block is logged to Crashlytics and
                        // leaves the screen as it was.
                        recreate()
                    } catch (e: Exception) {
                        Crashlytics.logException(e)
                    }
                }
            }).show(supportFragmentManager, SelectSimpleItemBottomSheetDialogFragment.TAG)
        }
    }

    private fun setupTheme() {
        // The current theme comes from the configuration the activity is running with, not from
        // preferences.nightMode. An undefined night mode counts as light.
        val currentTheme = when(resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> UiModeManager.MODE_NIGHT_YES
            Configuration.UI_MODE_NIGHT_NO -> UiModeManager.MODE_NIGHT_NO
            Configuration.UI_MODE_NIGHT_UNDEFINED -> UiModeManager.MODE_NIGHT_NO
            else -> UiModeManager.MODE_NIGHT_NO
        }

        findViewById<AppCompatTextView>(R.id.data_app_theme).text = when(currentTheme) {
            UiModeManager.MODE_NIGHT_NO -> getString(R.string.light_mode)
            UiModeManager.MODE_NIGHT_YES -> getString(R.string.dark_mode)
            else -> getString(R.string.light_mode)
        }

        val availableThemes = arrayListOf<SelectableItem>()
        // Item ids are AppCompatDelegate modes written as strings. The handler parses them back
        // with toInt(), stores them and applies them to the app with setDefaultNightMode. The
        // "selected" flag compares against UiModeManager constants, which have the same values.
        availableThemes.add(SelectableItem(AppCompatDelegate.MODE_NIGHT_NO.toString(), getString(R.string.light_mode), "", true, currentTheme == UiModeManager.MODE_NIGHT_NO))
        availableThemes.add(SelectableItem(AppCompatDelegate.MODE_NIGHT_YES.toString(), getString(R.string.dark_mode), "", true, currentTheme == UiModeManager.MODE_NIGHT_YES))

        InteractionUtils.addHapticsToView(this, findViewById<ConstraintLayout>(R.id.entry_app_theme))
        findViewById<ConstraintLayout>(R.id.entry_app_theme).setOnClickListener {
            SelectSimpleItemBottomSheetDialogFragment.newInstance(getString(R.string.application_theme), true, true, availableThemes, -1, null, "", object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
                override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
                    try {
                        // If the id does not parse as an Int, nothing is stored and the exception
                        // goes to Crashlytics.
                        val id = selectedItem.id.toInt()
                        preferences.nightMode = id
                        AppCompatDelegate.setDefaultNightMode(id)
                    } catch (e: Exception) {
                        Crashlytics.logException(e)
                    }
                }
            }).show(supportFragmentManager, SelectSimpleItemBottomSheetDialogFragment.TAG)
        }
    }

    private fun setupQuickSelectComments() {
        val comments = QuickCommentsCache.getInstance().getComments()
        // Counts only the cached comments whose userID matches the inspection user; the cache also
        // holds the fines user's comments.
        val count = comments.count { it.userID == preferences.loggedInUserIDForInspections }
        // The count picks the plural form and also fills the number into the string.
        findViewById<AppCompatTextView>(R.id.data_quick_select_comments_inspection).text = resources.getQuantityString(R.plurals.x_comments, count, count)

        findViewById<ConstraintLayout>(R.id.entry_quick_comments_inspection).visibility =  View.VISIBLE

        InteractionUtils.addHapticsToView(this, findViewById<ConstraintLayout>(R.id.entry_quick_comments_inspection))
        findViewById<ConstraintLayout>(R.id.entry_quick_comments_inspection).setOnClickListener {
            Intent(this@SettingsActivity, QuickCommentsListActivity::class.java).also { intent ->
                intent.putExtra(QuickCommentsListActivity.ARG_USER_ID, preferences.loggedInUserIDForInspections)
                startActivityForResult(intent, REQUEST_QUICK_COMMENTS)
            }
        }
    }

    /**
     * Same as setupQuickSelectComments, but counts and opens the list for the fines user id.
     */
    private fun setupQuickSelectCommentsFines() {
        val comments = QuickCommentsCache.getInstance().getComments()
        val count = comments.count { it.userID == preferences.loggedInUserIDForFines }
        findViewById<AppCompatTextView>(R.id.data_quick_select_comments_fines).text = resources.getQuantityString(R.plurals.x_comments, count, count)

        findViewById<ConstraintLayout>(R.id.entry_quick_comments_fines).visibility =  View.VISIBLE

        InteractionUtils.addHapticsToView(this, findViewById<ConstraintLayout>(R.id.entry_quick_comments_fines))
        findViewById<ConstraintLayout>(R.id.entry_quick_comments_fines).setOnClickListener {
            Intent(this@SettingsActivity, QuickCommentsListActivity::class.java).also { intent ->
                intent.putExtra(QuickCommentsListActivity.ARG_USER_ID, preferences.loggedInUserIDForFines)
                startActivityForResult(intent, REQUEST_QUICK_COMMENTS)
            }
        }
    }

    private fun setupGridSize() {
        updateGridSizeText()

        InteractionUtils.addHapticsToView(this, findViewById<ConstraintLayout>(R.id.entry_grid_size))
        findViewById<ConstraintLayout>(R.id.entry_grid_size).setOnClickListener {
            // Cycles the span between 1 and 2: span 1 gives index 0, newIndex 1, span 2; span 2
            // gives index 1, newIndex 0, span 1. A stored span of 3 would give index 2, newIndex
            // 1, span 2.
            val index = preferences.checklistGridSpan - 1
            val count = 2

            val newIndex = (index + 1) % count

            preferences.checklistGridSpan = newIndex + 1

            updateGridSizeText()
        }
        // The row is only visible on tablets. On phones the stored span is still read by
        // updateGridSizeText but cannot be changed here.
        findViewById<ConstraintLayout>(R.id.entry_grid_size).visibility = if(CommonMethods.isDeviceTablet(this)) View.VISIBLE else View.GONE
    }

    private fun updateGridSizeText() {
        val gridSpan = preferences.checklistGridSpan
        // Any span above 1 is labelled grid, and 1 or less is labelled list.
        findViewById<AppCompatTextView>(R.id.data_grid_size).text = if (gridSpan > 1) getString(R.string.grid) else getString(R.string.list)
    }

    private fun setupShowOnlyToday() {
        val currentValue = preferences.showOnlyTodayInDashMap
        findViewById<AppCompatCheckBox>(R.id.checkbox_map_show_only_today).isChecked = currentValue

        // The path-suggestion row only matters when the map is not limited to today, so it is
        // hidden while the box is checked.
        findViewById<ConstraintLayout>(R.id.entry_path_suggestion_days).visibility = if (currentValue) View.GONE else View.VISIBLE


        findViewById<AppCompatCheckBox>(R.id.checkbox_map_show_only_today).setOnCheckedChangeListener { buttonView, isChecked ->
            preferences.showOnlyTodayInDashMap = isChecked

            // The transition animates the bounds of the path-days row and of the inspection card
            // inside the scroll view. This makes the card resize smoothly when the row appears or
            // disappears.
            val transitionBuilder = AutoTransitionBuilder()
            transitionBuilder.interpolator = Easing.standardEasing
            val changeBoundsBuilder = ChangeBoundsBuilder()
            changeBoundsBuilder.transition.addTarget(findViewById<ConstraintLayout>(R.id.entry_path_suggestion_days))
            changeBoundsBuilder.transition.addTarget(findViewById<CardView>(R.id.settings_customize_inspection_card))
            transitionBuilder.transition.addTransition(changeBoundsBuilder.transition)

            // beginDelayedTransition has to run before the visibility change so that the change is
            // captured and animated.
            TransitionManager.beginDelayedTransition(findViewById<SpringScrollView>(R.id.scrollView), transitionBuilder.transition)

            findViewById<ConstraintLayout>(R.id.entry_path_suggestion_days).visibility = if (isChecked) View.GONE else View.VISIBLE
        }

        InteractionUtils.addHapticsToView(this, findViewById<ConstraintLayout>(R.id.entry_map_show_only_today))
        // Toggling the checkbox fires its change listener, so a tap on the row and a tap on the
        // box take the same path.
        findViewById<ConstraintLayout>(R.id.entry_map_show_only_today).setOnClickListener {
            findViewById<AppCompatCheckBox>(R.id.checkbox_map_show_only_today).toggle()
        }
    }

    private fun setupDaysForPathSuggestion() {
        updatePathDaysText()

        InteractionUtils.addHapticsToView(this, findViewById<ConstraintLayout>(R.id.entry_path_suggestion_days))
        findViewById<ConstraintLayout>(R.id.entry_path_suggestion_days).setOnClickListener {
            val title = getString(R.string.settings_days_path_suggestion_title)
            val description = getString(R.string.settings_days_path_suggestion_description)
            // The picker opens at the stored day count and limits the choice to 1 through 10.
            CountSelectorSheetDialogFragment.newInstance(title, description, preferences.daysForPathCalculation, 1, 10, object : CountSelectorSheetDialogFragment.CountSelectorListener {
                override fun onSelectedCount(applied: Boolean, count: Int) {
                    // A dismissed picker reports applied as false; then the stored value and the
                    // text stay as they were.
                    if (applied) {
                        preferences.daysForPathCalculation = count
                        updatePathDaysText()
                    }
                }
            }).show(supportFragmentManager, CountSelectorSheetDialogFragment.TAG)
        }
    }

    fun updatePathDaysText() {
        val daysForPathCalculation = preferences.daysForPathCalculation
        // The day count chooses the plural form and is also formatted into the text, for example 1
        // gives the singular form and 7 the plural.
        findViewById<AppCompatTextView>(R.id.data_path_suggestion_days).text = resources.getQuantityString(R.plurals.x_days, daysForPathCalculation, daysForPathCalculation )
    }

    private fun setupAnimations() {
        findViewById<AppCompatCheckBox>(R.id.checkbox_disable_animations).isChecked = preferences.disableAnimations
        // Each change is written at once; no save step exists.
        findViewById<AppCompatCheckBox>(R.id.checkbox_disable_animations).setOnCheckedChangeListener { buttonView, isChecked ->
            preferences.disableAnimations = isChecked
        }

        InteractionUtils.addHapticsToView(this, findViewById<ConstraintLayout>(R.id.entry_disable_animations))
        findViewById<ConstraintLayout>(R.id.entry_disable_animations).setOnClickListener {
            findViewById<AppCompatCheckBox>(R.id.checkbox_disable_animations).toggle()
        }
    }

    private fun setupHapticsSlider() {
        val seekBar = findViewById<IndicatorSeekBar>(R.id.settings_data_haptic_feedback_intensity)
        // The stored intensity is applied to the slider before the listener is attached.
        seekBar.setProgress(preferences.hapticFeedbackIntensity.toFloat())
        seekBar.setOnSeekChangeListener(object : OnSeekChangeListener {

            override fun onSeeking(seekParams: SeekParams?) {
                seekParams?.also {
                    // Every intermediate position during a drag goes through setHapticIntensity,
                    // which saves and vibrates only when the value changed.
                    setHapticIntensity((it.progress))
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) { }

        })

        findViewById<ConstraintLayout>(R.id.entry_haptic_feedback).setOnClickListener {
            // Advances the slider one step and wraps to 0 after the maximum. For example, with a
            // max of 3, progress 3 becomes 4 % 4 = 0.
            seekBar.setProgress((seekBar.progress + 1).toFloat() % (seekBar.max + 1))
        }
    }

    private fun setupAccount() {
        // Without user data the name stays unset and the log-out button gets no listener.
        if (preferences.loggedInUserData == null) return

        // Inspection login data takes precedence when the user belongs to both the inspection and
        // the fines side; a user with neither is shown the error string.
        findViewById<AppCompatTextView>(R.id.data_account_name).text = if (preferences.loggedInUserData!!.isUserFromInspection()) {
            preferences.loggedInUserData!!.loginDataForInspection!!.fullName
        } else if (preferences.loggedInUserData!!.isUserFromFines()) {
            preferences.loggedInUserData!!.loginDataForFines!!.fullName
        } else {
            getString(R.string.error)
        }

        InteractionUtils.addHapticsToView(this, findViewById<AppCompatButton>(R.id.button_log_out))
        findViewById<AppCompatButton>(R.id.button_log_out).setOnClickListener {
            MaterialDialog(this).show {

                title(R.string.log_out)
                message(R.string.message_confirm_log_out)

                positiveButton(R.string.yes) {
                    // Clearing the user data and the remember-me flag and resetting the dashboard
                    // index to 0 means the next login starts fresh.
                    preferences.loggedInUserData = null
                    preferences.rememberUserLogin = false
                    preferences.lastSelectedDashboard = 0

                    // finishAffinity closes this activity and every activity below it with the
                    // same affinity, then LoginActivity is started from this activity's context.
                    finishAffinity()
                    startActivity(Intent(this@SettingsActivity, LoginActivity::class.java))
                }
                negativeButton(R.string.no)
            }
        }
    }

    private fun setupRememberMe() {
        // Like the other checkboxes, the stored flag is applied before the listener is attached,
        // so loading the value does not write it back.
        findViewById<AppCompatCheckBox>(R.id.checkbox_remember_me).isChecked = preferences.rememberUserLogin
        findViewById<AppCompatCheckBox>(R.id.checkbox_remember_me).setOnCheckedChangeListener { buttonView, isChecked ->
            preferences.rememberUserLogin = isChecked
        }

        InteractionUtils.addHapticsToView(this, findViewById<ConstraintLayout>(R.id.entry_remember_me))
        findViewById<ConstraintLayout>(R.id.entry_remember_me).setOnClickListener {
            findViewById<AppCompatCheckBox>(R.id.checkbox_remember_me).toggle()
        }
    }

    private fun setupVersion() {
        findViewById<AppCompatTextView>(R.id.data_version).text = BuildConfig.VERSION_NAME

        // 255 is the version code of this build
        if (preferences.latestAppVersionAvailable <= BuildConfig.VERSION_CODE) {
            // The update icon and the row's click handler are only set up when a newer version
            // code has been stored; otherwise a tap on the row does nothing.
            findViewById<ImageView>(R.id.version_available_icon).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.version_available_icon).visibility = View.VISIBLE

            InteractionUtils.addHapticsToView(this, findViewById<ConstraintLayout>(R.id.entry_version))
            findViewById<ConstraintLayout>(R.id.entry_version).setOnClickListener {
                clickVersion()
            }
        }
    }

    private fun clickVersion() {
        // Checks the version again, so the dialog appears only while the stored version is newer
        // than this build.
        if (preferences.latestAppVersionAvailable > BuildConfig.VERSION_CODE) {
            MaterialDialog(this).show {
                title(R.string.update_available)
                message(R.string.message_optional_update)

                positiveButton(R.string.update) {
                    // Both buttons record an analytics event with the same category and label,
                    // differing only in the action.
                    SmartInspectionApplication.getInstance().trackEvent("Settings App Optional Update", "Update Pressed", "Optional update dialog")
                    CommonMethods.openSelfMarketLink(this@SettingsActivity)
                }
                negativeButton(R.string.cancel) {
                    SmartInspectionApplication.getInstance().trackEvent("Settings App Optional Update", "Cancel Pressed", "Optional update dialog")
                }
            }
        }
    }

    private fun setupBuildDate() {
        // Shows the build timestamp from BuildConfig as a short date.
        findViewById<AppCompatTextView>(R.id.data_build_date).text = TimeUtils.getFormattedDateShort(BuildConfig.TIMESTAMP)
    }


    private fun setupApplicationSettings() {
        InteractionUtils.addHapticsToView(this, findViewById<ConstraintLayout>(R.id.entry_application_settings))

        findViewById<ConstraintLayout>(R.id.entry_application_settings).setOnClickListener {
            // A "package:" URI with this app's package name makes the system open the details
            // screen for this app.
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also { intent->
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }
        }
    }

    private fun setHapticIntensity(value: Int) {
        // The check stops repeated progress callbacks at the same value from rewriting the
        // preference and vibrating again.
        if (preferences.hapticFeedbackIntensity != value) {
            preferences.hapticFeedbackIntensity = value
            // The vibration is triggered after the new intensity is stored.
            InteractionUtils.vibrateHaptic(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the inspection count is refreshed here, even when the fines row started the list;
        // the fines row is refreshed only through OnEvent. Results for any other request go to the
        // base class.
        if (requestCode == REQUEST_QUICK_COMMENTS && resultCode == Activity.RESULT_OK) {
            setupQuickSelectComments()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Event-bus subscriber that recounts both quick-comment rows whenever OnUpdatedQuickComments
     * is posted, whichever user's comments changed.
     */
    @Subscribe
    fun OnEvent(event: OnUpdatedQuickComments) {
        setupQuickSelectComments()
        setupQuickSelectCommentsFines()
    }
}
