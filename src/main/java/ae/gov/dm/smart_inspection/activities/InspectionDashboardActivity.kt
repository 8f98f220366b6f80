/*
 * Runs the inspection dashboard: it checks permissions and login, seeds a starting map location,
 * and hosts a map fragment of active tasks, task counters, status and error banners, a
 * remote-config alert banner and a sliding panel of route suggestions. Tasks come from
 * InspectionTasksCache, which first loads from the local DB and then, 250 ms later, refreshes
 * through CommonApiCalls. Changes reach the screen through LiveData observers and event-bus
 * handlers, which redraw the map and retry the route suggestions. Suggestions are computed only
 * once both pathSuggestionWaitingForData and pathSuggestionWaitingForLocation are false.
 * mapFragment is created in onCreate and pathSuggestionAdapter in onPostCreate, so later handlers
 * depend on that order.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.adapters.PathSuggestionAdapter
import ae.gov.dm.smart_inspection.adapters.recycleranimations.DefaultListAnimator
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache
import ae.gov.dm.smart_inspection.cache.MyLocationCache
import ae.gov.dm.smart_inspection.cache.QuickCommentsCache
import ae.gov.dm.smart_inspection.cache.StatusCache
import ae.gov.dm.smart_inspection.client.CommonApiCalls
import ae.gov.dm.smart_inspection.client.InspectionClient
import ae.gov.dm.smart_inspection.events.OnLoadedInspections
import ae.gov.dm.smart_inspection.events.OnLoadedRemoteConfig
import ae.gov.dm.smart_inspection.events.OnPathSuggestionStatusUpdate
import ae.gov.dm.smart_inspection.events.OnSelectedPathSuggestion
import ae.gov.dm.smart_inspection.events.OnUpdatedInspectionTask
import ae.gov.dm.smart_inspection.events.OnUpdatedLocationEvent
import ae.gov.dm.smart_inspection.fragments.InspectionsMapFragment
import ae.gov.dm.smart_inspection.models.custom.StatusObject
import ae.gov.dm.smart_inspection.models.custom.StatusType
import ae.gov.dm.smart_inspection.models.remote_config.InAppMessage
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.DateUtils
import ae.gov.dm.smart_inspection.utils.InteractionUtils
import ae.gov.dm.smart_inspection.utils.PermissionsHelper
import ae.gov.dm.smart_inspection.utils.RemoteConfigKeys

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.wunderlist.slidinglayer.SlidingLayer

import de.greenrobot.event.Subscribe

import kotlinx.android.synthetic.main.activity_inspection_landing_page.*

import timber.log.Timber

class InspectionDashboardActivity : BaseActivity() {

    companion object {
        /**
         * Builds a plain explicit intent with no extras or flags; callers add any flags they need.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, InspectionDashboardActivity::class.java)
        }
    }

    /**
     * Asks BaseActivity to track location updates while this screen is shown.
     */
    override val shouldTrackLocationUpdates = true


    override val shouldEnableBackButton = false

    override val activityLayout = R.layout.activity_inspection_landing_page

    override val activityTrackingName = "InspectionDashboard"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without every permission the user is sent to RequestPermissionsActivity, and
        // finishAffinity clears this task so Back cannot return here; the return skips all map
        // setup.
        if (!PermissionsHelper().hasAllPermissions(this)) {
            startActivity(Intent(this, RequestPermissionsActivity::class.java))
            finishAffinity()
            return
        }

        // check if user can access fines
        val loggedInUserData = AppPreferences.getInstance(this).loggedInUserData
        // Only fines users see the swap button. The listener removes itself on the first tap, so a
        // quick second tap cannot start FineDashboardActivity twice before finish takes effect.
        if (loggedInUserData?.isUserFromFines() == true) {
            action_swap_dashboard.visibility = View.VISIBLE
            action_swap_dashboard.setOnClickListener {
                action_swap_dashboard.setOnClickListener(null)
                startActivity(FineDashboardActivity.createIntent(this))
                finish()
            }
        }

        // store dashboard to going back to in case user changes dashboard
        if (loggedInUserData?.isUserInMultipleSystems() == true) {
            // Stores 1 for users in more than one system and 0 otherwise.
            AppPreferences.getInstance(this).lastSelectedDashboard = 1
        } else {
            AppPreferences.getInstance(this).lastSelectedDashboard = 0
        }


        val storedLatLng = AppPreferences.getInstance(this).latestLocation
        // LatLng compares by value, so a stored all-zero pair counts as no saved location and a
        // fixed default coordinate is used instead, giving the map a starting point.
        if (storedLatLng == LatLng(0.0, 0.0)) {
            MyLocationCache.getInstance().latestLocation = LatLng(25.275789, 55.302684)
        } else {
            MyLocationCache.getInstance().latestLocation = storedLatLng
        }
        // Must run in onCreate because mapFragment is lateinit and later handlers and onResume
        // call it.
        loadMap()
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        val loggedInUserData = AppPreferences.getInstance(this).loggedInUserData
        // Without inspection login data the user is sent to LoginActivity with alert extras.
        // finishAffinity runs before startActivity so the login screen starts in a cleared task.
        if (loggedInUserData?.loginDataForInspection == null) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra(INTENT_ALERT_POSITIVE, -1)
            intent.putExtra(INTENT_SHOW_ALERT, true)
            intent.putExtra(
                INTENT_ALERT_MESSAGE,
                getString(R.string.error_message_not_logged_in_required)
            )

            finishAffinity()
            startActivity(intent)
            return
        }

        // The order matters: setupSlidingPanel creates pathSuggestionAdapter, and until it exists
        // updatePathSuggestions returns early.
        setupDashboardData()
        checkForInAppAlert()
        setupStatusViews()
        setupInteractions()
        loadBackgroundData()
        setupSlidingPanel()

        // Listen for task loads
        addInspectionTasksUpdateObserver()

        // Load tasks
        InspectionTasksCache.getInstance().setOnLoadedListener(object : InspectionTasksCache.OnLoadedInspectionsListener {
            override fun onLoaded() {
                // The API refresh in loadTasksData starts 250 ms after the DB load reports
                // completion. The listener is registered before loadDataFromDb is called, so the
                // callback is in place when loading finishes.
                Handler().postDelayed({
                    loadTasksData()
                }, 250)
            }
        }).loadDataFromDb(this)
    }

    override fun onResume() {
        super.onResume()
        // Each resume redraws the map and clears the data-wait flag, so suggestions are computed
        // as soon as a location has also arrived.
        updatedInspections()
    }


    private fun setupInteractions() {
        // Card Interactions
        InteractionUtils.addHapticsToView(this, card_my_tasks)
        InteractionUtils.addHapticsToView(this, card_business)
        InteractionUtils.addHapticsToView(this, card_view_inspections_list)
        InteractionUtils.addHapticsToView(this, action_settings)

        // Set Actions
        card_my_tasks.setOnClickListener {
            startActivity(Intent(this, MyTaskListActivity::class.java))
        }
        // The business card stays hidden and has no action, even though haptics were added to it
        // above.
        card_business.visibility = View.GONE
        card_business.setOnClickListener(null)
        card_view_inspections_list.setOnClickListener {
            startActivity(Intent(this, MyInspectionsListActivity::class.java))
        }
        action_settings.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
    }

    private fun setupDashboardData() {
        // Set username
        val loggedInUserData = AppPreferences.getInstance(this).loggedInUserData
        // Uses the inspection full name first, then the fines full name. A user with neither, or
        // no user at all, gets the not-valid text.
        text_welcome_user.text = if (loggedInUserData == null) {
            getString(R.string.not_valid_user)
        } else {
            if (loggedInUserData.isUserFromInspection()) {
                getString(R.string.welcome_user, loggedInUserData.loginDataForInspection!!.fullName)
            } else if (loggedInUserData.isUserFromFines()) {
                getString(R.string.welcome_user, loggedInUserData.loginDataForFines!!.fullName)
            } else {
                getString(R.string.not_valid_user)
            }
        }

        // Reads the cache value directly rather than the observer's argument. A null list hides
        // both counters. Example: 12 cached tasks, 5 of them active, shows the x_entries text for
        // 12 on all inspections and for 5 on my tasks.
        InspectionTasksCache.getInstance().tasks.observe(this, Observer
        {
            val tasks = InspectionTasksCache.getInstance().tasks.value
            val shouldShow = tasks != null
            number_all_inspections.visibility = if (shouldShow) View.VISIBLE else View.GONE
            number_my_tasks.visibility = if (shouldShow) View.VISIBLE else View.GONE

            if (!shouldShow) return@Observer

            val totalTasks = InspectionTasksCache.getInstance().getActiveTasks(this).size
            val totalInspections = InspectionTasksCache.getInstance().tasks.value!!.size
            number_all_inspections.text = getString(R.string.x_entries, totalInspections)
            number_my_tasks.text = getString(R.string.x_entries, totalTasks)
        })


    }

    private fun addInspectionTasksUpdateObserver() {
        // A second observer on the same LiveData: every change to the task list redraws the map
        // and retries the suggestions.
        InspectionTasksCache.getInstance().tasks.observe(this, Observer {
            updatedInspections()
        })
    }

    /**
     * The active tasks the map shows: with showOnlyTodayInDashMap set, only those scheduled for
     * today; otherwise all of them.
     */
    private fun mapTasks() = InspectionTasksCache.getInstance().getActiveTasks(this).filter {
        // The preference is read once per task. When it is false the condition short-circuits and
        // every active task is kept.
        !AppPreferences.getInstance(this).showOnlyTodayInDashMap || DateUtils.isSameDayAsNow(it.scheduleDate)
    }.toMutableList()

    private fun loadMap() {
        // This runs in onCreate with whatever the cache holds, which may be empty before the DB
        // load.
        val activeTasks = mapTasks()

        // The fragment receives a mutable copy of the filtered list; later updates go through
        // updateTasks.
        mapFragment = InspectionsMapFragment(activeTasks, true)
        addFragment(mapFragment, R.id.map_fragment)
    }

    private lateinit var mapFragment: InspectionsMapFragment


    fun loadTasksData() {
        // Load tasks
        if (InspectionClient.getApiInterface() == null) return

        // Returns silently when no API interface exists, so only the DB data is shown.
        CommonApiCalls.getUpdateInspections(this, true)
    }

    private lateinit var pathSuggestionAdapter: PathSuggestionAdapter

    private fun setupSlidingPanel() {
        // The panel sticks to the left edge in left-to-right layouts and to the right edge
        // otherwise.
        slider_path_suggestions.setStickTo(if (resources.getBoolean(R.bool.isLeftToRight)) SlidingLayer.STICK_TO_LEFT else SlidingLayer.STICK_TO_RIGHT)

        close_suggestions_panel_button.setOnClickListener {
            slider_path_suggestions?.closeLayer(true)
        }
        map_dimmer.setOnClickListener {
            slider_path_suggestions?.closeLayer(true)
        }
        drag_handle.setOnClickListener {
            slider_path_suggestions?.openLayer(true)
        }

        slider_path_suggestions.setOffsetDistance(0)
        // The offset starts at zero, and the preview dimension is applied 10 ms later through a
        // Handler on the main thread.
        Handler().postDelayed({
            slider_path_suggestions.setOffsetDistanceRes(R.dimen.dimension_sliding_panel_route_suggestion_preview)
        }, 10)


        slider_path_suggestions.setOnInteractListener(object : SlidingLayer.OnInteractListener {
            // Opening hides the drag handle, shows the dimmer and locks sliding. Closing or
            // showing the preview restores them. onClosed and onShowPreview add nothing beyond
            // that.
            override fun onClose() {
                pathShown(false)
            }

            override fun onOpen() {
                pathShown(true)
            }

            override fun onOpened() {
                pathShown(true)
            }

            override fun onPreviewShowed() {
                pathShown(false)
            }

            override fun onClosed() {
            }

            override fun onShowPreview() {
            }

        })

        pathSuggestionAdapter = PathSuggestionAdapter(this)
        recycler_suggested_path.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_suggested_path.itemAnimator = DefaultListAnimator()
        recycler_suggested_path.adapter = pathSuggestionAdapter


        // On touch down or move, the slider is told not to intercept, so dragging inside the list
        // scrolls it instead of moving the panel. Returning false leaves the event to the
        // RecyclerView.
        recycler_suggested_path?.setOnTouchListener { _, event ->
            if ((event?.action == MotionEvent.ACTION_DOWN) ||
                (event?.action == MotionEvent.ACTION_MOVE)
            ) {
                slider_path_suggestions.requestDisallowInterceptTouchEvent(true)
            }
            false
        }

        // Handle color of dividers
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setOnScrollChangeListener needs API 23. The header is marked selected whenever the
            // list can scroll up, that is, when it is not at the top, which changes the divider
            // look.
            recycler_suggested_path?.setOnScrollChangeListener { _, _, _, _, _ ->
                sliding_panel_header.isSelected =
                    recycler_suggested_path?.canScrollVertically(-1) ?: false
            }
        }


    }

    /**
     * Becomes true the first time suggestions are pushed to the adapter. After that, location
     * events no longer trigger updatePathSuggestions, though data changes still do.
     */
    private var pathSuggestionCalculated = false

    private fun pathShown(shown: Boolean) {
        if (shown) {
            drag_handle.visibility = View.GONE
            map_dimmer.visibility = View.VISIBLE
            suggestions_background_image.visibility = View.GONE
            slider_path_suggestions.setSlidingEnabled(false)
            path_suggestion_content_container.visibility = View.VISIBLE

            // Handle color of dividers
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sliding_panel_header?.isSelected =
                    recycler_suggested_path?.canScrollVertically(-1) ?: false
            }

        } else {
            drag_handle.visibility = View.VISIBLE
            map_dimmer.visibility = View.GONE
            suggestions_background_image.visibility = View.VISIBLE
            slider_path_suggestions.setSlidingEnabled(true)
            path_suggestion_content_container.visibility = View.GONE


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sliding_panel_header?.isSelected = false
            }
        }
    }


    enum class PATHSTATE {
        NONE, LOADING, DONE, ERROR, EMPTY
    }

    /**
     * Each of LOADING, ERROR, EMPTY and DONE shows exactly one view, and NONE hides all four. The
     * list uses GONE while the state views use INVISIBLE, so the state views keep their space in
     * the layout.
     */
    private fun setSuggestedPathState(state: PATHSTATE) {
        val loadingVisibility = when (state) {
            PATHSTATE.LOADING -> {
                View.VISIBLE
            }
            else -> View.INVISIBLE
        }
        val errorVisibility = when (state) {
            PATHSTATE.ERROR -> {
                View.VISIBLE
            }
            else -> View.INVISIBLE
        }
        val emptyVisibility = when (state) {
            PATHSTATE.EMPTY -> {
                View.VISIBLE
            }
            else -> View.INVISIBLE
        }
        val recyclerViewVisibility = when (state) {
            PATHSTATE.DONE -> {
                View.VISIBLE
            }
            else -> View.GONE
        }

        recycler_suggested_path.visibility = recyclerViewVisibility
        state_suggested_path_view_empty.visibility = emptyVisibility
        state_suggested_path_view_error.visibility = errorVisibility
        state_suggested_path_view_loading.visibility = loadingVisibility
    }

    private fun loadBackgroundData() {
        val loggedInUserIDForInspections =
            AppPreferences.getInstance(this).loggedInUserIDForInspections
        QuickCommentsCache.getInstance().loadCommentsFromDB(
            this,
            loggedInUserIDForInspections
        )
    }

    @Subscribe
    fun OnEvent(event: OnLoadedInspections) {
        try {
            // Any failure from the fragment is swallowed so the event handler cannot crash the
            // screen.
            mapFragment.updateTasks(mapTasks())
        } catch (e: Exception) {
        }

        // A fresh load sets the data-wait flag again, so suggestions wait for the next
        // updatedInspections call from the observer, onResume or OnUpdatedInspectionTask.
        pathSuggestionWaitingForData = true
    }

    @Subscribe
    fun OnEvent(event: OnUpdatedInspectionTask) {
        updatedInspections()
    }

    private fun updatedInspections() {
        try {
            mapFragment.updateTasks(mapTasks())
        } catch (e: Exception) {
        }

        // Clearing this flag lets the suggestion gate open once location has arrived as well.
        pathSuggestionWaitingForData = false
        updatePathSuggestions()
    }

    private var pathSuggestionWaitingForData = true
    private var pathSuggestionWaitingForLocation = true
    /**
     * Both flags start true, and the update runs only when both are false. Example: data false and
     * location true does nothing; the first location event sets location false and the adapter is
     * updated. Any exception is swallowed.
     */
    private fun updatePathSuggestions() {
        try {
            if (!this::pathSuggestionAdapter.isInitialized) return
            if (!(pathSuggestionWaitingForData || pathSuggestionWaitingForLocation)) {
                pathSuggestionCalculated = true
                pathSuggestionAdapter.updateData(
                    AppPreferences.getInstance(this).showOnlyTodayInDashMap,
                    true
                )
            }
        } catch (ex: Exception) {
        }
    }

    override fun onBackPressed() {
        // Back first closes an open panel. Otherwise a first press shows a hint and sets a flag
        // for 2000 ms, and a second press within that window exits.
        if (slider_path_suggestions.isOpened) {
            slider_path_suggestions.closeLayer(true)
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }
            doubleBackToExitPressedOnce = true
            CommonMethods.showAlert(this, R.string.press_back_again_message, null, 2000)
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }

    private fun checkForInAppAlert() {
        // Parses the alert JSON from remote config with Gson. When enabled, the banner shows the
        // localized text and tapping it opens a themed dialog with the same text. It runs again
        // when OnLoadedRemoteConfig arrives.
        SmartInspectionApplication.getInstance().initiateRemoteConfig()
        val gson = Gson()
        val inAppAlertJson =
            SmartInspectionApplication.getInstance().remoteConfig.getString(RemoteConfigKeys.IN_APP_ALERT_MESSAGE)
        val inAppMessage = gson.fromJson(inAppAlertJson, InAppMessage::class.java)
        if (inAppMessage.enabled) {
            // Show in app message
            val alertMessage = inAppMessage.getMessageLocalized(this)
            in_app_alert_status_text.text = alertMessage
            in_app_alert_status_container.visibility = View.VISIBLE

            in_app_alert_status_container.setOnClickListener {
                val alertDialog = MaterialDialog(
                    ContextThemeWrapper(
                        this,
                        R.style.InAppMessageDialogTheme
                    )
                )
                alertDialog.message(null, alertMessage)
                alertDialog.positiveButton(R.string.dismiss, click = { _ -> alertDialog.dismiss() })
                alertDialog.show()
            }
        }
    }

    private fun setupStatusViews() {
        // Draws the banners once now, then again on every statusList change.
        updateStatusViews()
        StatusCache.getInstance().statusList.observe(this, Observer {
            updateStatusViews()
        })
    }

    private fun updateStatusViews() {
        // Error statuses go to error_container and all others to status_container, each showing
        // only its first entry.
        val errorStatusList = StatusCache.getInstance().getErrorList()
        val nonErrorStatusList = StatusCache.getInstance().getNonErrorList()

        updateError(errorStatusList)
        updateStatus(nonErrorStatusList)
    }

    private fun updateError(statusList: List<StatusObject>) {
        error_container.visibility = if (statusList.isEmpty()) View.GONE else View.VISIBLE

        if (statusList.isNotEmpty()) {
            error_text.text = statusList[0].statusMessage!!.trim()
            error_container.setOnClickListener {
                // Removing the shown status by id changes statusList; the observer then redraws,
                // so the next status in the list, if any, appears.
                StatusCache.getInstance().removeStatus(statusList[0].id)
            }
        }
    }

    private fun updateStatus(statusList: List<StatusObject>) {
        status_container.visibility = if (statusList.isEmpty()) View.GONE else View.VISIBLE

        if (statusList.isNotEmpty()) {
            // statusMessage is force-unwrapped, so every status in the cache is expected to carry
            // a message.
            status_text.text = statusList[0].statusMessage!!.trim()
            status_container.setOnClickListener {
                StatusCache.getInstance().removeStatus(statusList[0].id)
            }
        }
    }


    private var doubleBackToExitPressedOnce = false


    override fun onScrollToTop() {

    }

    // event called when in-app alert is received
    @Subscribe
    fun OnEvent(event: OnLoadedRemoteConfig) {
        checkForInAppAlert()
    }


    @Subscribe
    fun OnEvent(event: OnPathSuggestionStatusUpdate) {
        // LOADING adds a PATH status with id 0. EMPTY, ERROR and DONE remove PATH statuses by
        // type, and ERROR also adds an ERROR status so the failure shows in the error banner.
        if (event.status == OnPathSuggestionStatusUpdate.STATUS_LOADING) {
            setSuggestedPathState(PATHSTATE.LOADING)
            StatusCache.getInstance().addStatus(
                StatusObject(
                    id = 0,
                    statusMessage = getString(R.string.calculating_best_route_suggestion),
                    type = StatusType.PATH
                )
            )

        } else if (event.status == OnPathSuggestionStatusUpdate.STATUS_EMPTY) {
            StatusCache.getInstance().removeStatus(StatusType.PATH)
            setSuggestedPathState(PATHSTATE.EMPTY)
        } else if (event.status == OnPathSuggestionStatusUpdate.STATUS_ERROR) {
            StatusCache.getInstance().removeStatus(StatusType.PATH)
            StatusCache.getInstance().addStatus(
                StatusObject(
                    statusMessage = getString(R.string.error_message_calculating_best_route),
                    type = StatusType.ERROR
                )
            )

            setSuggestedPathState(PATHSTATE.ERROR)
        } else if (event.status == OnPathSuggestionStatusUpdate.STATUS_DONE) {
            StatusCache.getInstance().removeStatus(StatusType.PATH)

            setSuggestedPathState(PATHSTATE.DONE)
        }
    }

    @Subscribe
    fun OnEvent(event: OnSelectedPathSuggestion) {
        // Choosing a suggestion closes the panel so the map is visible.
        slider_path_suggestions?.closeLayer(true)
    }

    @Subscribe
    fun OnEvent(event: OnUpdatedLocationEvent) {
        // Does nothing when the cache has no location.
        val location = MyLocationCache.getInstance().latestLocation
        if (location != null) {
            Timber.i("Location updated: Lat ${location.latitude} Lng ${location.longitude}")

            runOnUiThread {
                // Every location update schedules the panel preview to open 2500 ms later, on the
                // main thread.
                Handler().postDelayed({
                    slider_path_suggestions.setPreviewOffsetDistanceRes(R.dimen.dimension_sliding_panel_route_suggestion_preview)
                    slider_path_suggestions.openPreview(true)
                }, 2500)
            }

            // Only before the first calculation does a location clear the location-wait flag and
            // retry the suggestions.
            if (!pathSuggestionCalculated) {
                pathSuggestionWaitingForLocation = false
                updatePathSuggestions()
            }

            // The adapter receives the positions of the first and last visible rows along with the
            // RecyclerView.
            if (recycler_suggested_path?.layoutManager != null) {
                val linearMgr =
                    recycler_suggested_path.layoutManager as LinearLayoutManager
                val firstVisiblePosition = linearMgr.findFirstVisibleItemPosition()
                val lastVisiblePosition = linearMgr.findLastVisibleItemPosition()


                pathSuggestionAdapter.receivedLocationUpdate(
                    recycler_suggested_path!!,
                    firstVisiblePosition,
                    lastVisiblePosition
                )
            }
        }
    }

}
