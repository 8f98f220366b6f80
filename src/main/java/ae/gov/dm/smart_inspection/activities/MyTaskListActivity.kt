/*
 * Shows only the active inspection tasks in a tabbed pager, with banners for the first pending
 * error and the first other status message. onPostCreate sets the title and back button, builds
 * the adapter and then wires the status banners. onResume subscribes to the shared task cache and
 * passes each change through InspectionTask.isActiveTask before handing it to the adapter. The
 * banners read the shared status cache, and tapping one removes the shown status from it.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.viewpagers.MyTasksViewPagerAdapter
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache
import ae.gov.dm.smart_inspection.cache.StatusCache
import ae.gov.dm.smart_inspection.models.custom.StatusObject
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import kotlinx.android.synthetic.main.activity_inspection_list.*

class MyTaskListActivity : BaseActivity() {

    override val activityLayout = R.layout.activity_inspection_list

    override val shouldEnableBackButton = true
    override val activityTrackingName = "InspectionTaskList"

    // Null until setupViewPager runs in onPostCreate; the safe call in the task observer drops any
    // update that arrives before then.
    private var fragmentAdapter: MyTasksViewPagerAdapter? = null

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        activity_title.setText(R.string.my_tasks)
        button_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        setupViewPager()
        setupStatusViews()
    }

    override fun onResume() {
        super.onResume()
        InspectionTasksCache.getInstance().tasks.observe(this, object : Observer<ArrayList<InspectionTask>?> {
            override fun onChanged(list: ArrayList<InspectionTask>?) {
                // On each cache change the current value, not the callback argument, is filtered
                // to the tasks that isActiveTask accepts. Of five cached tasks with two active,
                // the adapter gets two. A null cache value becomes an empty list.
                fragmentAdapter?.updateTasks(
                    InspectionTasksCache.getInstance().tasks.value
                        ?.filter { InspectionTask.isActiveTask(this@MyTaskListActivity, it) }
                        ?.toMutableList() ?: arrayListOf()
                )
            }
        })
    }

    override fun onScrollToTop() {}

    private fun setupViewPager(){
        fragmentAdapter = MyTasksViewPagerAdapter(supportFragmentManager, this)
        viewpager.adapter = fragmentAdapter
        tabs.setupWithViewPager(viewpager)

        // In Arabic the pager opens on its last page; with three pages it starts at index 2, and
        // false skips the animation.
        if(CommonMethods.isAppArabic(this)){
            viewpager.setCurrentItem(fragmentAdapter!!.count-1, false)
        }
    }

    private fun setupStatusViews() {
        // Draws the present status state once, then redraws on every change to the status list.
        updateStatusViews()
        StatusCache.getInstance().statusList.observe(this, object : Observer<ArrayList<StatusObject>?> {
            override fun onChanged(list: ArrayList<StatusObject>?) {
                updateStatusViews()
            }
        })
    }

    private fun updateStatusViews() {
        val errorList = StatusCache.getInstance().getErrorList()
        val statusList = StatusCache.getInstance().getNonErrorList()

        updateError(errorList)
        updateStatus(statusList)
    }

    private fun updateError(errorList: List<StatusObject>) {
        // An empty list hides the banner but keeps the stale text and listener; otherwise only the
        // first error is shown.
        error_container.visibility = if (errorList.isEmpty()) View.GONE else View.VISIBLE
        if (errorList.isNotEmpty()) {
            error_text.text = errorList[0].statusMessage.trim()
            error_container.setOnClickListener{
                // The id is captured when the banner is drawn, so a tap removes the error shown at
                // that time.
                StatusCache.getInstance().removeStatus(errorList[0].id)
            }
        }
    }

    private fun updateStatus(statusList: List<StatusObject>) {
        // Same rule as updateError, applied to the non-error statuses.
        status_container.visibility = if (statusList.isEmpty()) View.GONE else View.VISIBLE
        if (statusList.isNotEmpty()) {
            status_text.text = statusList[0].statusMessage.trim()
            status_container.setOnClickListener{
                StatusCache.getInstance().removeStatus(statusList[0].id)
            }
        }
    }
}
