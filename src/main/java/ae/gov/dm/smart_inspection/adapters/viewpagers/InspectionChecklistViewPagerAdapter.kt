/*
 * Builds one ChecklistPageFragment for each CheckList in a ViewPager, and titles each page with
 * that checklist's name. getItem first asks the FragmentManager for a fragment already held under
 * this pager's tag for the position. If one is found, that restored page is reused and only filled
 * where its checklist or title is missing. Otherwise a new page is made and given readOnly, its
 * checklist, its title and its initial filter. The page count follows the size of the checklists
 * list.
 */
package ae.gov.dm.smart_inspection.adapters.viewpagers

import ae.gov.dm.smart_inspection.fragments.ChecklistPageFragment
import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckList

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

class InspectionChecklistViewPagerAdapter(private val manager: FragmentManager,
                                          private val viewpager: ViewPager,
                                          private val readOnly: Boolean = true,
                                          private val checklists: ArrayList<CheckList>) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    override fun getItem(position: Int): Fragment {
        // The tag joins the pager's view id and the position used as the item id: pager id 5 and
        // position 2 give "android:switcher:5:2", which matches a page already added at that slot.
        var fragment = manager.findFragmentByTag(makeFragmentName(viewpager.id, position.toLong()))

        if (fragment == null) {
            fragment = ChecklistPageFragment.newInstance(Bundle())
            fragment.readOnly = readOnly
            fragment.checklist = checklists[position]
            fragment.title = getPageTitle(position).toString()
            // Only newly made pages get this call, and it comes after the checklist and title are
            // set; a reused page keeps whatever filter state it had.
            fragment.setInitialFilter()
        } else if (fragment is ChecklistPageFragment) {
            // readOnly is always overwritten, while checklist and title are filled only when
            // absent, so a restored page keeps the checklist it already holds.
            fragment.readOnly = readOnly
            if(fragment.checklist == null)
                fragment.checklist = checklists[position]

            if (fragment.title.isEmpty())
                fragment.title = getPageTitle(position).toString()
        }

        // A fragment found under the tag that is not a ChecklistPageFragment is returned
        // untouched.
        return fragment
    }


    override fun getCount(): Int {
        return checklists.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return checklists[position].checkListName
    }


    // Same tag format FragmentPagerAdapter uses for the fragments it adds
    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }
}
