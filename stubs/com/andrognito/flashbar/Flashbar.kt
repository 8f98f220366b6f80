// Stand-in for the Flashbar library (not served by any registry): a coloured message bar added to
// the top of the activity's content view; it slides in, and slides out and is removed after its
// duration or when dismissed (for example from a tap).
package com.andrognito.flashbar

import android.app.Activity
import android.view.Gravity as ViewGravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.andrognito.flashbar.anim.FlashAnim

class Flashbar private constructor(private val builder: Builder) {

    /**
     * Only TOP is defined in this stub, while Flashbar also has BOTTOM.
     */
    enum class Gravity { TOP }

    fun interface OnTapListener {
        fun onTap(flashbar: Flashbar)
    }

    private var bar: TextView? = null
    private var dismissing = false

    fun show() {
        if (bar != null) return
        val activity = builder.activity
        val content: ViewGroup = activity.findViewById(android.R.id.content) ?: return
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        val view = TextView(activity).apply {
            text = builder.message
            setPadding(padding, padding, padding, padding)
            builder.backgroundColorRes?.let { setBackgroundColor(ContextCompat.getColor(activity, it)) }
            builder.messageColorRes?.let { setTextColor(ContextCompat.getColor(activity, it)) }
            setOnClickListener { builder.tapListener?.onTap(this@Flashbar) }
            visibility = View.INVISIBLE
        }
        bar = view
        content.addView(view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGravity.TOP
        ))
        view.post {
            view.translationY = -view.height.toFloat()
            view.visibility = View.VISIBLE
            builder.enterAnimation.enter(view).start()
        }
        view.postDelayed({ dismiss() }, builder.durationMs)
    }

    fun dismiss() {
        val view = bar ?: return
        if (dismissing) return
        dismissing = true
        val out = -view.height.toFloat()
        builder.exitAnimation.exit(view, out).withEndAction { (view.parent as? ViewGroup)?.removeView(view) }.start()
    }

    class Builder(internal val activity: Activity) {
        internal var backgroundColorRes: Int? = null
        internal var messageColorRes: Int? = null
        internal var message: CharSequence = ""
        /**
         * Unless duration() is called, this stub waits 0 ms, so show() schedules dismiss() at once
         * and the bar slides out as soon as it appears; Flashbar's own default is indefinite and
         * keeps the bar until it is dismissed.
         */
        internal var durationMs = 0L
        internal var tapListener: OnTapListener? = null
        internal var enterAnimation = FlashAnim.with(activity).animateBar()
        internal var exitAnimation = FlashAnim.with(activity).animateBar()

        /** TOP is the one gravity: the bar always shows at the top. */
        fun gravity(gravity: Gravity) = this
        fun backgroundColorRes(colorRes: Int) = apply { backgroundColorRes = colorRes }
        fun messageColorRes(colorRes: Int) = apply { messageColorRes = colorRes }
        fun message(message: String) = apply { this.message = message }
        fun duration(ms: Long) = apply { durationMs = ms }
        fun listenBarTaps(listener: OnTapListener) = apply { tapListener = listener }
        fun enterAnimation(anim: FlashAnim.BarAnimBuilder) = apply { enterAnimation = anim }
        fun exitAnimation(anim: FlashAnim.BarAnimBuilder) = apply { exitAnimation = anim }
        fun build() = Flashbar(this)
        fun show() = build().also { it.show() }
    }
}
