/*
 * Shows a two-page pager with a list page and a map page of the cached inspection tasks, and
 * reverses the page order when CommonMethods.isAppArabic is true. Only newInstance sets the
 * context and fills the fragments list. The bare constructor leaves context uninitialised and
 * fragments empty, so getItem and getPageTitle would fail. instantiateItem swaps the held fragment
 * references for the ones the pager really shows. updateTasks then pushes fresh data to those
 * pages.
 */
package ae.gov.dm.smart_inspection.adapters.viewpagers

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache
import ae.gov.dm.smart_inspection.fragments.InspectionMapViewPagerFragment
import ae.gov.dm.smart_inspection.fragments.MyInspectionsListFragment
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import timber.log.Timber

class MyInspectionsViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    lateinit var context: Context
    private var inspectionListFragment = MyInspectionsListFragment()
    /**
     * The map page is seeded when the adapter is constructed, from the cache's current tasks
     * value, or from an empty list when that value is null.
     */
    private var mapFragment: InspectionMapViewPagerFragment = InspectionMapViewPagerFragment.newInstance(InspectionTasksCache.getInstance().tasks.value
            ?: arrayListOf())
    /**
     * Holds the pages in display order; getItem and getPageTitle index into it, so both entries
     * must be added before the pager asks for items.
     */
    var fragments = ArrayList<Fragment>()

    companion object {
        fun newInstance(fm: FragmentManager, context: Context): MyInspectionsViewPagerAdapter {
            val adapter = MyInspectionsViewPagerAdapter(fm)
            adapter.context = context
            adapter.fragments.add(adapter.inspectionListFragment)
            adapter.fragments.add(adapter.mapFragment)
            if (CommonMethods.isAppArabic(context))
                // In Arabic, position 0 becomes the map page and position 1 the list page.
                adapter.fragments.reverse()

            return adapter
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        // Fixed at 2 to match the two fragments added in newInstance; with the list still empty,
        // getItem would throw for position 0.
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The title is chosen by the type of the fragment at the position, so titles follow the
        // reversed order in Arabic.
        return when {
            //If current position fragment is inspection list fragment
            fragments[position] is MyInspectionsListFragment -> {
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
        val page = super.instantiateItem(container, position)
        if (page is MyInspectionsListFragment) inspectionListFragment = page
        if (page is InspectionMapViewPagerFragment) mapFragment = page
        return page
    }

    fun updateTasks(list: List<InspectionTask>) {
        // The list page refreshes without receiving the list; only the map gets the tasks. An
        // exception from the map update is logged and swallowed, so the list refresh above still
        // stands.
        inspectionListFragment.updateData()
        try {
            mapFragment.updateTasks(list)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
