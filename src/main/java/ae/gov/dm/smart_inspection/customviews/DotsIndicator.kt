/*
 * Draws a centred row of dots, one per page of the ViewPager given to setViewPager, and listens to
 * that pager so the selected page's dot is drawn in the selected colour. Measuring and drawing
 * both read the page count from the pager's adapter. Until a pager with an adapter is attached,
 * that count is 0, so the view measures to its padding alone and draws nothing.
 */
package ae.gov.dm.smart_inspection.customviews

import ae.gov.dm.smart_inspection.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

/**
 * One dot per page of the attached ViewPager; the current page's dot is drawn in the accent colour.
 */
class DotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), ViewPager.OnPageChangeListener {

    /**
     * Sizes are dp turned into pixels: at density 2 a dot has an 8 px radius (16 px across) and
     * the gaps are 16 px.
     */
    private val dotRadius = 4 * resources.displayMetrics.density
    private val dotSpacing = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedColor = ContextCompat.getColor(context, R.color.colorAccent)
    private val unselectedColor = ContextCompat.getColor(context, R.color.colorNeutralDark)

    private var viewPager: ViewPager? = null
    private var currentPage = 0

    /**
     * Read afresh on each measure and draw rather than kept; no pager or no adapter gives 0.
     */
    private val pageCount: Int
        get() = viewPager?.adapter?.count ?: 0

    fun setViewPager(pager: ViewPager) {
        // Leaving the previous pager first stops it from still moving this view's selection.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager.addOnPageChangeListener(this)
        // Takes the page already on show when attached.
        currentPage = pager.currentItem
        // The page count may differ from before, so the width is measured again before redrawing.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pageCount
        // Width is count dots plus count-1 gaps: 3 pages at density 2 give 3*16 + 2*16 = 80 px
        // plus padding; maxOf keeps 0 pages from giving a negative gap.
        val width = paddingLeft + paddingRight +
                (count * 2 * dotRadius + maxOf(0, count - 1) * dotSpacing).toInt()
        val height = paddingTop + paddingBottom + (2 * dotRadius).toInt()
        // resolveSize lets an exact or at-most size from the parent win over the wanted one.
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount
        // With no pages there is nothing to draw, and count-1 below would be negative.
        if (count == 0) return
        val rowWidth = count * 2 * dotRadius + (count - 1) * dotSpacing
        // The row is centred in the full width, padding ignored, and x is the first dot's centre:
        // a 100 px view with the 80 px row starts at 10 + 8 = 18.
        var x = (width - rowWidth) / 2 + dotRadius
        val y = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == currentPage) selectedColor else unselectedColor
            canvas.drawCircle(x, y, dotRadius, paint)
            // The next centre lies one diameter plus one gap to the right.
            x += 2 * dotRadius + dotSpacing
        }
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        requestLayout()
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
