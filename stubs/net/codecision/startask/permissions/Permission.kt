// Stand-in for the StartAsk permissions library (not served by any registry): checks, requests and
// reads the answers for a set of runtime permissions through ContextCompat and ActivityCompat. It
// notes which permissions were requested, so that check() can tell "never asked" from "denied for good".
package net.codecision.startask.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class Permission private constructor(private val permissions: Array<out String>, private val requestCode: Int) {

    class Builder(private vararg val permissions: String) {
        private var requestCode = 0

        fun setRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }
        fun build() = Permission(permissions, requestCode)
    }

    /** result: GRANTED, NOT_ASKED, DENIED (may be asked again) or DENIED_FOREVER. */
    class CheckResult internal constructor(val result: Int) {
        companion object {
            const val GRANTED = 0
            const val NOT_ASKED = 1
            const val DENIED = 2
            const val DENIED_FOREVER = 3
        }
    }

    /** result: GRANTED, DENIED (may be asked again), DENIED_FOREVER, or OTHER_REQUEST for another request code. */
    class RequestResult internal constructor(val result: Int) {
        companion object {
            const val OTHER_REQUEST = -1
            const val GRANTED = 0
            const val DENIED = 1
            const val DENIED_FOREVER = 2
        }
    }

    fun isGranted(context: Context) = permissions.all { granted(context, it) }

    fun check(activity: Activity): CheckResult {
        val missing = permissions.filterNot { granted(activity, it) }
        val asked = prefs(activity)
        return CheckResult(
            when {
                missing.isEmpty() -> CheckResult.GRANTED
                missing.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> CheckResult.DENIED
                missing.all { asked.getBoolean(it, false) } -> CheckResult.DENIED_FOREVER
                else -> CheckResult.NOT_ASKED
            }
        )
    }

    fun request(activity: Activity) {
        val editor = prefs(activity).edit()
        permissions.forEach { editor.putBoolean(it, true) }
        editor.apply()
        ActivityCompat.requestPermissions(activity, permissions.copyOf(), requestCode)
    }

    /** An interrupted request (no grant results) counts as DENIED. */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, grantResults: IntArray): RequestResult {
        if (requestCode != this.requestCode) return RequestResult(RequestResult.OTHER_REQUEST)
        val denied = permissions.filterIndexed { i, permission ->
            grantResults.getOrNull(i)?.let { it != PackageManager.PERMISSION_GRANTED } ?: !granted(activity, permission)
        }
        return RequestResult(
            when {
                denied.isEmpty() -> RequestResult.GRANTED
                grantResults.isNotEmpty() && denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                    RequestResult.DENIED_FOREVER
                else -> RequestResult.DENIED
            }
        )
    }

    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private fun prefs(context: Context) = context.getSharedPreferences("startask_permissions", Context.MODE_PRIVATE)
}
