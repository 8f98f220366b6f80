// Stand-in for the Flashbar library's FlashAnim (not served by any registry): describes how the bar
// slides in or out (duration, fading, interpolator) and starts that animation on the bar view.
package com.andrognito.flashbar.anim

import android.animation.TimeInterpolator
import android.content.Context
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

class FlashAnim private constructor(private val context: Context) {

    fun animateBar() = BarAnimBuilder(context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())

    class BarAnimBuilder internal constructor(private var durationMs: Long) {
        private var fade = false
        private var interpolator: TimeInterpolator = DecelerateInterpolator()

        fun duration(ms: Long) = apply { durationMs = ms }
        fun alpha() = apply { fade = true }
        fun overshoot() = apply { interpolator = OvershootInterpolator() }
        fun accelerateDecelerate() = apply { interpolator = AccelerateDecelerateInterpolator() }

        internal fun enter(view: View): ViewPropertyAnimator {
            if (fade) view.alpha = 0f
            return view.animate().translationY(0f).alpha(1f).setDuration(durationMs).setInterpolator(interpolator)
        }

        internal fun exit(view: View, translationY: Float): ViewPropertyAnimator =
            view.animate().translationY(translationY).alpha(if (fade) 0f else view.alpha)
                .setDuration(durationMs).setInterpolator(interpolator)
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = FlashAnim(context)
    }
}
