package ae.gov.dm.smart_inspection.utils.viewpagertransformations

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Pages beside the current one fade and sink slightly as they slide away; off-screen pages are
 * reset so they come back in their normal state.
 */
class ChecklistPageTransformer : ViewPager.PageTransformer {

    companion object {
        private const val MIN_ALPHA = 0.6f
        // Share of the page height a page sinks by at the edge of the screen.
        private const val MAX_SINK = 0.03f
    }

    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page.alpha = 1f
            page.translationY = 0f
            return
        }
        val offset = abs(position)
        page.alpha = 1 - offset * (1 - MIN_ALPHA)
        page.translationY = page.height * MAX_SINK * offset
    }
}
