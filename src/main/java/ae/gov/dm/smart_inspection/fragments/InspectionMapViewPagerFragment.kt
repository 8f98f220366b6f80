/*
 * Hosts an InspectionsMapFragment that shows a list of inspection tasks on a pager page.
 * newInstance sets the list, which survives recreation as a Gson JSON string. The list is passed
 * to the map fragment when the content is initialized, and later updateTasks calls forward new
 * lists to that map.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask

import android.os.Bundle

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import timber.log.Timber

class InspectionMapViewPagerFragment : BaseFragment() {

    private lateinit var list: List<InspectionTask>

    override fun loadSavedInstanceState(savedInstanceState: Bundle?) {

        savedInstanceState ?: return

        // Reads from savedState, not from the passed bundle, and leaves list unset when the key is
        // missing.
        if (savedState!!.containsKey(ARGUMENT_LIST)) {
            // The TypeToken keeps the generic element type, so Gson rebuilds InspectionTask
            // objects instead of plain maps.
            val typeToken = object :
                TypeToken<ArrayList<InspectionTask>>() {}.type
            list = Gson().fromJson(
                savedState!!.getString(
                    ARGUMENT_LIST
                ), typeToken)
        }
    }

    override fun saveInstanceState(outState: Bundle) {
        super.saveInstanceState(outState)
        outState.putString(ARGUMENT_LIST, Gson().toJson(list))
    }

    private lateinit var mapFragment: InspectionsMapFragment

    companion object {
        const val ARGUMENT_LIST = "list"

        fun newInstance(list: List<InspectionTask>): InspectionMapViewPagerFragment {
            return InspectionMapViewPagerFragment().also { it.list = list }
        }
    }

    override fun getFragmentLayout(): Int {
        return R.layout.page_inspection_map
    }

    override fun getFragmentName(): String {
        return "PageInspectionMap"
    }

    override fun onScrollToTop() {

    }

    override fun hasMenu(): Boolean {
        return false
    }

    override fun initializeFragmentLazyContent() {

    }

    override fun initializeFragmentContent() {
        mapFragment = InspectionsMapFragment(list, false)
        // If the map cannot be attached, the error is only logged and the page has no map.
        try {
            addFragment(mapFragment, R.id.map_fragment)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun initializeFragmentView() {

    }

    fun updateTasks(list: List<InspectionTask>) {
        // Before initializeFragmentContent runs, mapFragment is uninitialized and the lateinit
        // access throws. The exception is caught and the update is dropped.
        try {
            mapFragment.updateTasks(list)
        } catch (e: Exception) {
            Timber.d("Map not loaded yet")
        }
    }
}
