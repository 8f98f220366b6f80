/*
 * Shows the inspection tasks in a vertical RecyclerView fed by MyTasksListAdapter, with an
 * empty-state container shown only while the adapter has no items. A swipe-to-refresh gesture asks
 * CommonApiCalls for updated inspections. The list reloads when InspectionTasksCache's tasks
 * LiveData emits or when an OnUpdatedInspectionTask event arrives. OnFailedUpdatedInspections only
 * stops the spinner. updateData relies on initializeFragmentContent having created the adapter
 * first.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.MyTasksListAdapter
import ae.gov.dm.smart_inspection.adapters.recycleranimations.DefaultListAnimator
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache
import ae.gov.dm.smart_inspection.client.CommonApiCalls
import ae.gov.dm.smart_inspection.events.OnFailedUpdatedInspections
import ae.gov.dm.smart_inspection.events.OnUpdatedInspectionTask
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.crashlytics.android.Crashlytics
import de.greenrobot.event.Subscribe

class MyTasksListFragment : BaseFragment() {
    override fun getFragmentLayout() = R.layout.fragment_inspection_tasks_view_list
    override fun hasMenu() = false
    override fun getFragmentName() = "Inspection Tasks List"
    private lateinit var adapter: MyTasksListAdapter

    override fun initializeFragmentContent() {
        this.adapter = MyTasksListAdapter(activityContext)
        requireView().findViewById<RecyclerView>(R.id.inspection_recycler_list).layoutManager =
                LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.inspection_recycler_list).itemAnimator = DefaultListAnimator()

        requireView().findViewById<RecyclerView>(R.id.inspection_recycler_list).adapter = adapter

        requireView().findViewById<ConstraintLayout>(R.id.empty_view_container).apply {
            // This initial empty-state check runs once during setup; every later check happens in
            // updateData after the adapter reloads.
            visibility =
                    if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        }

        // Setup refresh listener which triggers new data loading
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh).setOnRefreshListener {
            // The spinner keeps running until updateData or the failure event switches it off.
            CommonApiCalls.getUpdateInspections(activityContext, true)
        }

        // The emitted value is ignored; each emission makes the adapter reload its own data
        // through updateData.
        InspectionTasksCache.getInstance().tasks.observe(this, Observer {
            updateData()
        })

    }

    override fun initializeFragmentLazyContent() {

    }

    override fun initializeFragmentView() {


    }

    override fun onScrollToTop() {

        requireView().findViewById<RecyclerView>(R.id.inspection_recycler_list).smoothScrollToPosition(0)
    }

    fun updateData() {
        // The LiveData observer or an event can call this before the adapter exists, and touching
        // the lateinit field then would throw UninitializedPropertyAccessException.
        if (this::adapter.isInitialized) {
            adapter.updateData()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh).isRefreshing = false
            // The empty-state check runs 50 ms later on the current thread's looper, so it reads
            // the adapter count after the reload. If the view is gone by then, requireView throws
            // and the exception is logged instead of crashing.
            Handler().postDelayed({

                try {
                    requireView().findViewById<ConstraintLayout>(R.id.empty_view_container).apply {

                        visibility =
                                if (adapter.itemCount != 0) View.GONE else View.VISIBLE
                    }
                } catch (e: Exception) {
                    Crashlytics.logException(e)
                }
            }, 50)
        }

    }

    @Subscribe()
    fun OnEvent(event: OnUpdatedInspectionTask) {
        updateData()
    }

    @Subscribe()
    fun OnEvent(event: OnFailedUpdatedInspections) {
        // A failed update leaves the list and the empty view as they were and only stops the
        // refresh indicator.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh).isRefreshing = false
    }

}
