/*
 * Helpers for sizing and placing Android views: converting between dp and pixels by screen
 * density, reading a dimension resource, setting margins, and scrolling a ScrollView to a nested
 * child. scrollToView calls the recursive getDeepChildOffset. It walks up the tree, adding each
 * view's left and top into one shared Point until the ScrollView is reached, and the y of that sum
 * becomes the scroll target.
 */
package ae.gov.dm.smart_inspection.utils

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ScrollView

class ViewUtils {
    companion object {

        fun dpToPixels(activityContext: Context, dp: Float): Float {
            val displayMetrics = activityContext.resources
                    .displayMetrics
            // The factor is densityDpi / 160, so at 480 dpi 16 dp gives 48 px.
            return dp * (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }

        fun pixelsToDp(activityContext: Context, px: Float): Float {
            val displayMetrics = activityContext.resources
                    .displayMetrics
            // This is the inverse of dpToPixels: 48 px at 480 dpi gives 16 dp.
            return px / (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }

        fun getDpFromRes(activityContext: Context, dpRes: Int): Float {
            // getDimension already returns pixels scaled for density, not dp.
            return activityContext.resources.getDimension(dpRes)
        }

        fun setLayoutMargins(view: View, start: Int, end: Int, top: Int, bottom: Int) {
            // Only margin-capable layout params are changed; with any other kind the call does
            // nothing.
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                val p = view.layoutParams as ViewGroup.MarginLayoutParams
                p.marginStart = start
                p.marginEnd = end
                p.topMargin = top
                p.bottomMargin = bottom
            }
        }

        /**
         * Scrolls the given [ScrollView] to the specified view, which is a descendant of it
         */
        fun scrollToView(scrollViewParent: ScrollView, view: View) {
            // Get deep child offset.
            // Offset relative to the parent.
            val childOffset = Point()
            getDeepChildOffset(scrollViewParent, view.parent, view, childOffset)

            // Scroll to child.
            scrollViewParent.smoothScrollTo(0, childOffset.y)
        }

        /**
         * Adds up the child's offsets while walking up the hierarchy until [mainParent] is reached
         */
        private fun getDeepChildOffset(mainParent: ViewGroup, parent: ViewParent, child: View, accumulatedOffset: Point) {
            // Precondition: every ancestor up to mainParent must be a ViewGroup, or this cast
            // throws.
            val parentGroup = parent as ViewGroup
            accumulatedOffset.x += child.left
            accumulatedOffset.y += child.top
            // The walk stops after adding the direct child of the ScrollView, so the sum is
            // measured from the ScrollView's content origin.
            if (parentGroup == mainParent) {
                return
            }
            getDeepChildOffset(mainParent, parentGroup.parent, parentGroup, accumulatedOffset)
        }
    }
}
