package ae.gov.dm.smart_inspection.utils

import android.app.Activity
import android.graphics.Rect

/**
 * Calls [listener] each time the soft keyboard of [activity] shows or hides, with its height in
 * pixels (0 when hidden). The keyboard counts as shown when it covers more than 15% of the window.
 */
fun addKeyboardVisibilityChangedListener(activity: Activity, listener: (isVisible: Boolean, keyboardHeight: Int) -> Unit) {
    val decorView = activity.window.decorView
    val visibleFrame = Rect()
    var wasVisible = false

    decorView.viewTreeObserver.addOnGlobalLayoutListener {
        decorView.getWindowVisibleDisplayFrame(visibleFrame)
        val rootHeight = decorView.rootView.height
        val coveredHeight = rootHeight - visibleFrame.bottom
        val isVisible = coveredHeight > rootHeight * 0.15f
        if (isVisible != wasVisible) {
            wasVisible = isVisible
            listener(isVisible, if (isVisible) coveredHeight else 0)
        }
    }
}
