/*
 * Shows a fixed set of permission pages, each inflated from page_permissions and filled with
 * image, title and description from a PermissionsVPModel. The inflated view itself serves as the
 * page object. For that reason isViewFromObject compares by identity, and destroyItem removes the
 * object cast back to a View.
 */
package ae.gov.dm.smart_inspection.adapters.viewpagers

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.viewpagermodels.PermissionsVPModel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

class PermissionsViewPagerAdapter(private val activityContext: Context,
                                  private val permissions: List<PermissionsVPModel>) : PagerAdapter() {


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        // attachToRoot is false so the container supplies layout params, and the view is attached
        // exactly once by addView below.
        val layout = inflater.inflate(R.layout.page_permissions, container, false)

        val pageImage = layout.findViewById<ImageView>(R.id.pageImage)
        val pageTitle = layout.findViewById<TextView>(R.id.title)
        val pageDescription = layout.findViewById<TextView>(R.id.description)
        val current = permissions[position]

        // An image id of -1 means no image, so the ImageView keeps whatever the layout gives it.
        if(current.permissionImage != -1) {
            pageImage.setImageDrawable(ContextCompat.getDrawable(activityContext, current.permissionImage))
        }
        pageTitle.text = current.permissionName
        pageDescription.text = current.permissionDescription
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount(): Int {
        // The count follows the list; position in instantiateItem must stay below it.
        return permissions.size
    }
}
