// Stand-in for the IndicatorSeekBar library (not served by any registry): a FrameLayout around an
// android.widget.SeekBar whose range is 0..android:max (100 if unset), reporting every progress change.
package com.warkiz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import kotlin.math.roundToInt

class IndicatorSeekBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val seekBar = SeekBar(context)
    private var listener: OnSeekChangeListener? = null

    init {
        // The range is read from android:max, not the library's isb_max and isb_min, so the
        // minimum is always 0.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.max))
        seekBar.max = a.getInt(0, 100)
        a.recycle()
        addView(seekBar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                listener?.onSeeking(SeekParams(progress))
            }
            override fun onStartTrackingTouch(bar: SeekBar) { listener?.onStartTrackingTouch(this@IndicatorSeekBar) }
            override fun onStopTrackingTouch(bar: SeekBar) { listener?.onStopTrackingTouch(this@IndicatorSeekBar) }
        })
    }

    val progress: Int get() = seekBar.progress

    val max: Float get() = seekBar.max.toFloat()

    fun setProgress(progress: Float) {
        // Rounded to a whole step, where the library can keep float progress.
        seekBar.progress = progress.roundToInt()
    }

    fun setOnSeekChangeListener(listener: OnSeekChangeListener?) {
        this.listener = listener
    }
}

interface OnSeekChangeListener {
    fun onSeeking(seekParams: SeekParams?)
    fun onStartTrackingTouch(seekBar: IndicatorSeekBar?)
    fun onStopTrackingTouch(seekBar: IndicatorSeekBar?)
}

class SeekParams(@JvmField val progress: Int)
