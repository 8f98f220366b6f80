// Stand-in for the DxLoadingButton library (not served by any registry): a button that, while
// loading, shows an ellipsis and ignores taps, then shows a check mark on success or a cross on
// failure; reset() brings back its own text.
package com.dx.dxloadingbutton.lib

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class LoadingButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    private var resetAfterFailed = false
    private var idleText: CharSequence? = null
    private val resetRunnable = Runnable { reset() }

    /** With true, the button returns to its own text a moment after loadingFailed(). */
    fun setResetAfterFailed(reset: Boolean) {
        resetAfterFailed = reset
    }

    fun startLoading() {
        removeCallbacks(resetRunnable)
        if (idleText == null) idleText = text
        isEnabled = false
        text = "\u2026"
    }

    /** Stays disabled: the task is done. */
    fun loadingSuccessful() {
        text = "\u2713"
    }

    /** Enabled again so the action can be retried. */
    fun loadingFailed() {
        isEnabled = true
        text = "\u2715"
        if (resetAfterFailed) postDelayed(resetRunnable, RESET_DELAY_MS)
    }

    fun reset() {
        removeCallbacks(resetRunnable)
        isEnabled = true
        idleText?.let { text = it }
        idleText = null
    }

    private companion object {
        const val RESET_DELAY_MS = 1000L
    }
}
