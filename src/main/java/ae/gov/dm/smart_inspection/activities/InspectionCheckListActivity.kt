/*
 * Shows the checklist pages of one inspection task in a swiping pager, loading them from an
 * in-memory cache or, when the cache holds none, from the inspection API. Intent extras or a
 * restored bundle supply the task id, read-only flag and task, and onPostCreate then either
 * returns to the dashboard with alert extras when no task was found or fills the pager. A single
 * state value picks which of the loading, empty and error views is visible, and the pager slides
 * in only while that state is not yet loaded. On back, the checklist held by each page fragment is
 * returned as JSON in the activity result.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.viewpagers.InspectionChecklistViewPagerAdapter
import ae.gov.dm.smart_inspection.cache.InspectionCheckListCache
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache
import ae.gov.dm.smart_inspection.client.InspectionClient
import ae.gov.dm.smart_inspection.events.OnSelectedQuickCommentsEdit
import ae.gov.dm.smart_inspection.fragments.ChecklistPageFragment
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckList
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.viewpagertransformations.ChecklistPageTransformer

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.viewpager.widget.ViewPager

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.greenrobot.event.Subscribe

import java.util.Date

import kotlinx.android.synthetic.main.activity_inspection_checklist.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InspectionCheckListActivity: BaseActivity() {

    override val activityLayout: Int = R.layout.activity_inspection_checklist
    override val activityTrackingName: String = "InspectionChecklist"
    override val shouldEnableBackButton: Boolean = true
    override val shouldTrackLocationUpdates: Boolean = true
    override fun onScrollToTop() {}

    companion object {
        const val INTENT_EXTRA_INSPECTION_ID = "inspectionID"
        const val INTENT_EXTRA_READ_ONLY_MODE = "readyOnly"
        const val INTENT_EXTRA_LOAD_FROM_SCHEDULED = "loadFromScheduled"
        const val ARG_CHECKLISTS = "checklists"
        const val ARG_CURRENT_STATE = "checklistState"
        const val ARG_SELECTED_PAGE = "selectedPage"
        const val ARG_READ_ONLY = "readOnly"
        const val ARG_TASK = "task"
        const val ARG_TASK_ID = "taskID"
        /**
         * setChecklistState shows exactly one indicator for LOADING, EMPTY and ERROR, and hides
         * all three for LOADED so only the pager remains.
         */
        enum class ChecklistState {
            STATE_LOADING, STATE_EMPTY, STATE_ERROR, STATE_LOADED
        }
    }

    private lateinit var adapter: InspectionChecklistViewPagerAdapter
    private var checklistPages: ArrayList<CheckList>? = null
    private var updatedChecklistsOnServer: Boolean = false
    private var checklistState: ChecklistState? = null
    private var inspectionTask: InspectionTask? = null
    private var userLocation: LatLng? = null
    /**
     * -1 means no task id is known; loadSavedInstanceState only asks the cache for a task when the
     * id differs from -1.
     */
    private var taskID: Int = -1
    /**
     * The page-change listener keeps this current, the bundle saves it, and
     * setupChecklistViewPager jumps to it, so 0 opens the first page.
     */
    private var selectedPage: Int = 0
    private var readOnly: Boolean = true

    private var startTime: Long = Date().time
    private var endTime: Long = Date().time

    override fun loadIntentData() {
        // getInt falls back to -1 when the extra is absent, but the !! throws if the intent
        // carries no extras at all.
        taskID = intent.extras?.getInt(INTENT_EXTRA_INSPECTION_ID, -1)!!
        readOnly = intent.extras?.getBoolean(INTENT_EXTRA_READ_ONLY_MODE, true)!!
        // May yield null; onPostCreate checks for that before any view is set up.
        inspectionTask = InspectionTasksCache.getInstance().getTaskWithId(taskID)
    }

    override fun loadSavedInstanceState(savedInstanceState: Bundle?) {

        // Requires a non-null bundle, because the !! throws otherwise.
        if (savedInstanceState!!.containsKey(ARG_TASK_ID)) {
            taskID = savedInstanceState.getInt(ARG_TASK_ID)
        }
        // The task's saved JSON copy takes precedence, and the cache is consulted only when no
        // copy was saved and an id is known.
        if (savedInstanceState.containsKey(ARG_TASK)) {
            inspectionTask = Gson().fromJson(savedInstanceState.getString(ARG_TASK), InspectionTask::class.java)
        } else if (taskID != -1) {
            inspectionTask = InspectionTasksCache.getInstance().getTaskWithId(taskID)
        }
        readOnly = savedInstanceState.getBoolean(ARG_READ_ONLY, true)
        if (savedInstanceState.containsKey(ARG_SELECTED_PAGE)) {
            selectedPage = savedInstanceState.getInt(ARG_SELECTED_PAGE)
        }
        if (savedInstanceState.containsKey(ARG_CURRENT_STATE)) {
            checklistState = savedInstanceState[ARG_CURRENT_STATE] as ChecklistState
        }

        if (savedInstanceState.containsKey(ARG_CHECKLISTS)) {
            // The TypeToken keeps the generic element type, so Gson builds CheckList objects
            // instead of plain maps.
            val listType = object : TypeToken<ArrayList<CheckList>>() {}.type
            checklistPages = Gson().fromJson(savedInstanceState.getString(ARG_CHECKLISTS), listType)
        }
    }

    override fun saveInstanceState(outState: Bundle) {
        outState.putInt(ARG_SELECTED_PAGE, selectedPage)
        // Both the id and the whole task as JSON are stored, so a restore can rebuild the task
        // without the cache.
        outState.putInt(ARG_TASK_ID, inspectionTask!!.id)
        outState.putBoolean(ARG_READ_ONLY, readOnly)
        outState.putString(ARG_TASK, Gson().toJson(inspectionTask))
        outState.putString(ARG_CHECKLISTS, Gson().toJson(checklistPages))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // We need a task object
        if (inspectionTask == null) {
            // Back to the dashboard, which shows the alert.
            val intent = Intent(this, InspectionDashboardActivity::class.java)
            intent.putExtra(INTENT_ALERT_POSITIVE, -1)
            intent.putExtra(INTENT_SHOW_ALERT, true)
            intent.putExtra(INTENT_ALERT_MESSAGE, getString(R.string.error_message_could_not_get_task_details))
            // finishAffinity closes this activity and those below it in the task, leaving the
            // dashboard, which reads the alert extras, as the new screen.
            finishAffinity()
            startActivity(intent)
            return
        }

        // This replaces any list restored from the bundle with the cache's list for the same task
        // id.
        checklistPages = InspectionCheckListCache.getInstance().getChecklistsForTaskID(taskID)

        button_back.setOnClickListener { onBackPressed() }
        error_retry_button.setOnClickListener { loadChecklistItems(taskID) }

        // A null or empty cached list triggers a network fetch; otherwise the pager is built at
        // once with no request.
        if (checklistPages.isNullOrEmpty()) {
            loadChecklistItems(taskID)
        } else {
            setupChecklistViewPager(checklistPages!!)
        }
    }

    private fun loadChecklistItems(taskId: Int) {
        setChecklistState(ChecklistState.STATE_LOADING)
        InspectionClient.getApiInterface().getInspectionChecklists(taskId).enqueue(object : Callback<ArrayList<CheckList>> {
            override fun onFailure(call: Call<ArrayList<CheckList>>, t: Throwable) {
                setChecklistState(ChecklistState.STATE_ERROR)
            }

            override fun onResponse(
                call: Call<ArrayList<CheckList>>,
                response: Response<ArrayList<CheckList>>
            ) {
                // Retrofit leaves body() null for unsuccessful responses, so such replies are
                // routed to onFailure and show the error view with its retry button.
                val checklistPages = response.body()
                if(checklistPages == null) {
                    onFailure(call, Throwable("Body response null"))
                    return
                }
                // Check the items
                if (checklistPages.isEmpty()) {
                    setChecklistState(ChecklistState.STATE_EMPTY)
                }
                else {
                    // Caching before building the pager lets later openings of this task skip the
                    // request.
                    InspectionCheckListCache.getInstance().updateChecklists(checklistPages, taskId)
                    this@InspectionCheckListActivity.checklistPages = checklistPages
                    setupChecklistViewPager(this@InspectionCheckListActivity.checklistPages!!)
                }
            }

        })
    }

    private fun setupChecklistViewPager(checklists: ArrayList<CheckList>) {

        // Initialisation
        checklist_view_pager.translationY = checklist_view_pager.height.toFloat()
        adapter = InspectionChecklistViewPagerAdapter(supportFragmentManager, checklist_view_pager, readOnly, checklists)
        checklist_view_pager.adapter = adapter
        checklist_view_pager.visibility = View.VISIBLE
        checklist_view_pager.setPageTransformer(false, ChecklistPageTransformer())
        dots_indicator.setViewPager(checklist_view_pager)
        // With a single checklist the dots would carry no information, so they are hidden.
        dots_indicator.visibility = if(checklists.size > 1) View.VISIBLE else View.GONE
        // Setting the limit to the page count keeps every page's fragment alive instead of
        // destroying those far off screen.
        checklist_view_pager.offscreenPageLimit = adapter.getCount()
        checklist_view_pager.setCurrentItem(selectedPage, false)
        checklist_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectedPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // Once the state is LOADED, a rebuilt pager appears in place without replaying the
        // slide-in.
        if(checklistState != ChecklistState.STATE_LOADED)
            animateInViewPager(checklists.size > 1)
    }

    private fun animateInViewPager(hasPages: Boolean) {
        // hasPages is true only for more than one checklist, matching when the dots are shown, so
        // only then are they faded in.
        if(hasPages) {
            dots_indicator.alpha = 0f
            ObjectAnimator.ofFloat(dots_indicator, "alpha", 1.0f).apply{
                duration = 350
                startDelay = 500
                start()
            }
        }

        checklist_view_pager.translationY = checklist_view_pager.height * 1.0f
        // Both animators wait 500 ms and run 350 ms, so pager and dots settle at 850 ms.
        ObjectAnimator.ofFloat(checklist_view_pager, "translationY", 0f).apply{
            duration = 350
            interpolator = DecelerateInterpolator()
            startDelay = 500
            start()
        }

        // Marking the state LOADED at 1000 ms, after the animations end at 850 ms, keeps a pager
        // set up during the animation from starting it over.
        Handler().postDelayed({
            setChecklistState(ChecklistState.STATE_LOADED)
        }, 1000)
    }

    private fun setChecklistState(state: ChecklistState) {
        // Repeating the current state returns early, leaving the indicator views untouched.
        if(checklistState == state) return
        checklistState = state

        // Show loading indicator?
        indicator_loading_list.visibility = if(state == ChecklistState.STATE_LOADING) View.VISIBLE else View.GONE

        // Show empty list?
        indicator_empty_list_container.visibility = if(state == ChecklistState.STATE_EMPTY) View.VISIBLE else View.GONE

        // Show error?
        indicator_error_list_container.visibility = if(state == ChecklistState.STATE_ERROR) View.VISIBLE else View.GONE
    }

    private fun saveChecklistsStatus() {
        val allChecklistPages: ArrayList<CheckList> = ArrayList()
        // If the pager was never set up, after a failed or empty load, the count is 0 and an empty
        // JSON array is returned.
        val checklistPagesCount = if (this::adapter.isInitialized) adapter.count else 0
        for (pageIndex in 0 until checklistPagesCount) {
            // Every adapter item is expected to be a ChecklistPageFragment with a non-null
            // checklist, because the cast and !! throw otherwise.
            val checklistFragment = adapter.getItem(pageIndex) as ChecklistPageFragment
            allChecklistPages.add(checklistFragment.checklist!!)
        }
        val returnIntent = Intent()
        returnIntent.putExtra(ARG_CHECKLISTS, Gson().toJson(allChecklistPages))
        // RESULT_OK is set even when the list is empty, so the caller has to check the array
        // itself.
        setResult(Activity.RESULT_OK, returnIntent)
    }

    /**
     * Runs when an OnSelectedQuickCommentsEdit event is posted on the greenrobot event bus, and
     * opens the quick comments list for the logged-in inspection user.
     */
    @Subscribe
    fun OnEvent(event: OnSelectedQuickCommentsEdit) {
        startActivity(Intent(this, QuickCommentsListActivity::class.java)
            .putExtra(QuickCommentsListActivity.ARG_USER_ID, AppPreferences.getInstance(this).loggedInUserIDForInspections))
    }

    override fun onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        saveChecklistsStatus()
        super.onBackPressed()
    }
}
