/*
 * Shows one page per permission returned by PermissionsHelper. Each page has an animation, a
 * title, a description and either a request button or an all-OK container, chosen by whether the
 * permission is already granted. updateChecks calls notifyDataSetChanged, and getItemPosition
 * answers POSITION_NONE, so every page is rebuilt and its grant state read again.
 * getNextNonGrantedPermissionPosition lets callers jump to the first page still waiting for a
 * grant.
 */
package ae.gov.dm.smart_inspection.adapters.viewpagers

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.activities.BaseActivity
import ae.gov.dm.smart_inspection.utils.PermissionsHelper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView

class RequestPermissionsViewPagerAdapter (val context: BaseActivity) : PagerAdapter() {
    var attachedToViewPager : ViewPager? = null
    /**
     * Filled once at construction; the count, the page positions and the grant checks all index
     * into this same list.
     */
    private var listOfPerms : ArrayList<String> = PermissionsHelper().getAllPermissions()

    override fun getCount() : Int {
        return listOfPerms.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int) : Any {
        val permissionItem = listOfPerms[position]
        val inflater = LayoutInflater.from(container.context)
        val layout = inflater.inflate(R.layout.page_permissions, container, false)
        setupViewForPermission(layout, permissionItem, position)
        container.addView(layout)
        return layout
    }

    override fun isViewFromObject(view: View, obj: Any) : Boolean {
        return view === obj
    }

    private fun setupViewForPermission(item: View, permissionItem: String, position: Int) {

        // Get a reference to all the views
        val pageTitle = item.findViewById<TextView>(R.id.title)
        val pageDescription = item.findViewById<TextView>(R.id.description)
        val pageImage = item.findViewById<LottieAnimationView>(R.id.pageImage)
        val requestButton = item.findViewById<Button>(R.id.givePermissionButton)
        val allOkContainer = item.findViewById<View>(R.id.allOkContainer)

        // Set the animation
        PermissionsHelper().setAnimation(permissionItem, pageImage)

        // Set the texts
        pageTitle.setText(PermissionsHelper().getTitleForPermission(permissionItem))
        pageDescription.setText(PermissionsHelper().getDescriptionForPermission(permissionItem))

        // Set the visibility of requestButton and allOkContainer views
        requestButton.visibility = View.GONE
        // Both views are hidden first and then exactly one is shown, so a page never displays the
        // button and the OK container together.
        allOkContainer.visibility = View.GONE
        if(hasPermissionForItemInList(position)) {
            allOkContainer.visibility = View.VISIBLE
        } else {
            requestButton.visibility = View.VISIBLE
        }

        // The click only starts the request through the BaseActivity; the page is not redrawn
        // until updateChecks is called.
        requestButton.setOnClickListener {
            /* Request Permission */
            PermissionsHelper().requestPermission(context, permissionItem)
        }
    }

    // Function which checks if the permission at the given position
    // in the listOfPerms, has already been granted or not
    fun hasPermissionForItemInList(position: Int) : Boolean {
        // The position must be a valid index into listOfPerms, or this throws.
        val permission = listOfPerms[position]
        return PermissionsHelper().hasPermission(context, permission)
    }

    fun getNextNonGrantedPermissionPosition() : Int {
        // Scans in list order and returns at the first permission not granted: with three
        // permissions where only indexes 0 and 2 are granted, it returns 1. It returns -1 when all
        // are granted or the list is empty.
        listOfPerms.forEachIndexed { index, _ ->
            if(!hasPermissionForItemInList(index)) {
                return index
            }
        }
        return -1
    }


    fun updateChecks() {
        notifyDataSetChanged()
    }

    /**
     * Each notifyDataSetChanged therefore re-inflates every live page and runs
     * setupViewForPermission again, so button and OK container reflect the current grants.
     */
    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager remove the item
        // from the view and re-add it
        return POSITION_NONE
    }
}
