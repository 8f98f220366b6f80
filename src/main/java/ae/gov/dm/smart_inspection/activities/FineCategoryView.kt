package ae.gov.dm.smart_inspection.activities

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A child of violation_categories_container on the add-fine screen. The screen calls
 * onExtraFeeUpdated on every such child when the extra fees change, and the view then lays out
 * and draws its content again.
 */
class FineCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun onExtraFeeUpdated() {
        requestLayout()
        invalidate()
    }
}
