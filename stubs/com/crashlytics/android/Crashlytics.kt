// Stand-in for Crashlytics (crash reporting; not served by any registry): writes the logs and
// non-fatal exceptions to android.util.Log only and sends nothing anywhere.
package com.crashlytics.android

import android.util.Log

object Crashlytics {
    private const val TAG = "Crashlytics"

    @JvmStatic
    fun log(message: String?) {
        Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun log(priority: Int, tag: String?, message: String?) {
        Log.println(priority.coerceIn(Log.VERBOSE, Log.ASSERT), tag ?: TAG, message.toString())
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.w(TAG, "non-fatal exception", throwable)
    }
}
