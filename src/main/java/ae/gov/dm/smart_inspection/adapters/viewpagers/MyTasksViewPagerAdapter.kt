/*
 * Builds a two-page pager with a tasks list page and a map page, and reverses the page order when
 * the app is in Arabic. Both pages and their order are set up during construction, using the
 * activity passed in. instantiateItem replaces the held page references with the fragments the
 * FragmentManager actually returns. This way updateTasks reaches the pages on screen even after a
 * recreation.
 */
package ae.gov.dm.smart_inspection.adapters.viewpagers

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache
import ae.gov.dm.smart_inspection.fragments.InspectionMapViewPagerFragment
import ae.gov.dm.smart_inspection.fragments.MyTasksListFragment
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.app.Activity
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import timber.log.Timber

class MyTasksViewPagerAdapter(fm: FragmentManager, val context: Activity) : FragmentPagerAdapter(fm) {
    private var inspectionListFragment = MyTasksListFragment()
    /**
     * The map starts with the cache's active tasks for this activity, copied into a mutable list.
     */
    private var mapFragment: InspectionMapViewPagerFragment = InspectionMapViewPagerFragment.newInstance(InspectionTasksCache.getInstance().getActiveTasks(context).toMutableList())
    private val fragments = ArrayList<Fragment>()


    /**
     * Runs after the property initialisers above, so both fragments exist when they are added; in
     * Arabic the map ends up at position 0.
     */
    init {
        fragments.add(inspectionListFragment)
        fragments.add(mapFragment)
        if (CommonMethods.isAppArabic(context))
            fragments.reverse()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        // Fixed at 2, matching the two entries added in init.
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when {
            //If current position fragment is inspection list fragment
            fragments[position] is MyTasksListFragment -> {
                context.getString(R.string.list)
            }
            //If current position fragment is map fragment
            fragments[position] is InspectionMapViewPagerFragment -> {
                context.getString(R.string.map)
            }
            else -> "-"
        }
    }

    /**
     * After a recreation the fragment manager hands back the page fragments it restored, not the
     * ones made here, so the page that is shown is kept for updateTasks.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // For an existing tag, super returns the fragment the manager already holds instead of
        // calling getItem.
        val page = super.instantiateItem(container, position)
        if (page is MyTasksListFragment) inspectionListFragment = page
        if (page is InspectionMapViewPagerFragment) mapFragment = page
        return page
    }

    fun updateTasks(list: List<InspectionTask>) {
        // Only the map receives the list; a failure there is logged and does not undo the list
        // refresh.
        inspectionListFragment.updateData()
        try {
            mapFragment.updateTasks(list)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
