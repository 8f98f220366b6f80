/*
 * Provides touch haptics and an attention flash for views. Both go through vibrateHaptic, whose
 * strength comes from the app's haptic preference. addHapticsToView triggers it from touch events,
 * while flashViewDependency schedules repeated pulses alongside a blinking alpha animation.
 */
package ae.gov.dm.smart_inspection.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ScrollView
import timber.log.Timber

class InteractionUtils {

    companion object {

        fun addHapticsToView(context: Context, view: View) {
            // Replaces any existing touch listener on the view. Returning false leaves the event
            // unconsumed, so clicks still fire. A buzz happens on press and on cancel, but only
            // while the view is enabled.
            view.setOnTouchListener { _, event ->
                if (view.isEnabled) {
                    if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_CANCEL) {
                        vibrateHaptic(context)
                    }
                }
                false
            }
        }

        fun vibrateHaptic(context: Context) {
            // The stored intensity times 5 gives the duration in milliseconds; for example, 10
            // gives 50 ms. A value of 0 turns feedback off.
            val feedbackDuration = AppPreferences.getInstance(context).hapticFeedbackIntensity.toLong()
            if (feedbackDuration == 0L) return

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // An amplitude of 2 sits near the bottom of the 1 to 255 range, so pulses stay
                    // light.
                    v.vibrate(
                        VibrationEffect.createOneShot(
                            feedbackDuration * 5,
                            2
                        )
                    )
                } else {
                    @Suppress("DEPRECATION")
                    val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    @Suppress("DEPRECATION")
                    v.vibrate(feedbackDuration * 5)
                }
                Timber.d("Created vibration")
            } catch (e: Exception) {
                e.printStackTrace()
                Timber.d("Cannot run vibration")
            }
        }

        fun flashViewDependency(context: Context, view: View, scrollView: ScrollView? = null, withHaptics: Boolean = false) {
            //Scroll to view if needed
            scrollView?.let { ViewUtils.scrollToView(it, view) }

            //Pulse haptics three times
            if (withHaptics) {
                // Pulses fire at 150, 300 and 450 ms. Handler() binds to the calling thread's
                // looper, so this must run on a looper thread such as the main thread.
                for (i in 1..3) {
                    android.os.Handler().postDelayed({
                        vibrateHaptic(context)
                    }, i.toLong() * 150)
                }
            }

            //Flash the view
            val anim = AlphaAnimation(1.0f, 0.2f)
            anim.duration = 110
            anim.startOffset = 110

            // REVERSE with 5 repeats gives six passes that alternate between fading and restoring,
            // so the view ends fully opaque.
            anim.repeatCount = 5
            anim.repeatMode = Animation.REVERSE
            view.startAnimation(anim)
        }
    }

}
