/*
 * Lists the user's inspection tasks in a RecyclerView, with an empty-state view and
 * pull-to-refresh. A refresh starts an update through CommonApiCalls. New data arrives through the
 * observed InspectionTasksCache tasks or an OnUpdatedInspectionTask event. Both call updateData,
 * which reloads the adapter, stops the spinner and recomputes the empty view. An
 * OnFailedUpdatedInspections event only stops the spinner.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.MyInspectionsListAdapter
import ae.gov.dm.smart_inspection.adapters.recycleranimations.DefaultListAnimator
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache
import ae.gov.dm.smart_inspection.client.CommonApiCalls
import ae.gov.dm.smart_inspection.events.OnFailedUpdatedInspections
import ae.gov.dm.smart_inspection.events.OnUpdatedInspectionTask

import android.os.Handler
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.greenrobot.event.Subscribe

import kotlinx.android.synthetic.main.fragment_inspection_tasks_view_list.*

class MyInspectionsListFragment : BaseFragment() {

    private lateinit var adapter: MyInspectionsListAdapter


    override fun getFragmentLayout(): Int {
        return R.layout.fragment_inspection_tasks_view_list
    }

    override fun getFragmentName(): String {
        return "Inspection Tasks List"
    }

    override fun onScrollToTop() {
        inspection_recycler_list.smoothScrollToPosition(0)
    }

    override fun hasMenu(): Boolean {
        return false
    }

    override fun initializeFragmentLazyContent() {

    }

    override fun initializeFragmentContent() {

        adapter = MyInspectionsListAdapter(activityContext)
        inspection_recycler_list.layoutManager =
            LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false)
        inspection_recycler_list.itemAnimator = DefaultListAnimator()
        inspection_recycler_list.adapter = adapter

        // The first empty state comes from the adapter as constructed, before any cache update
        // arrives.
        empty_view_container.visibility =
            if (adapter.itemCount == 0) View.VISIBLE else View.GONE

        swipe_to_refresh.setOnRefreshListener {
            CommonApiCalls.getUpdateInspections(activityContext, true)
        }

        // Observing with the fragment as owner ties the subscription to its lifecycle, and each
        // change to tasks reloads the list.
        InspectionTasksCache.getInstance().tasks.observe(this, Observer {
            updateData()
        })
    }

    fun updateData() {
        // Events can arrive before initializeFragmentContent has built the adapter. In that case
        // nothing happens, and the spinner is not stopped either.
        if (::adapter.isInitialized) {
            adapter.updateData()

        swipe_to_refresh.isRefreshing = false

            // The empty view is chosen 50 ms later, from the adapter count at that moment, if the
            // view still exists then.
            Handler().postDelayed({
                empty_view_container?.visibility =
                    if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            }, 50)
        }
    }

    override fun initializeFragmentView() {

    }

    @Subscribe
    fun OnEvent(event: OnUpdatedInspectionTask) {
        updateData()
    }

    // A failed update keeps the current list and only ends the refresh animation.
    @Subscribe
    fun OnEvent(event: OnFailedUpdatedInspections) {
        swipe_to_refresh.isRefreshing = false
    }
}
