/*
 * Maps three permission strings (fine location, camera and external storage write) to request
 * codes, title and description resources, and Lottie assets. It checks, requests or escalates
 * those permissions through the permissions library against a BaseActivity. Checks and requests
 * build a new Permission on each call, except hasAllPermissions, which uses the shared companion
 * handler. When a permission is denied forever, the app settings page is opened instead, and it
 * returns with its own code. Unknown permission strings fall back to the camera resources, to
 * false, or to no action.
 */
package ae.gov.dm.smart_inspection.utils

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.activities.BaseActivity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import net.codecision.startask.permissions.Permission
import java.util.ArrayList

//Permission Manager
class PermissionsHelper {

    //Permission Handler & Codes
    companion object {
        /**
         * Request codes 1001 to 1003 identify each permission's result in the activity. Code 2000
         * marks the return from the settings screen.
         */
        const val PERMISSION_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION"
        const val CODE_PERMISSION_FINE_LOCATION = 1001
        const val PERMISSION_CAMERA = "android.permission.CAMERA"
        const val CODE_PERMISSION_CAMERA = 1002
        const val PERMISSION_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE"
        const val CODE_PERMISSION_STORAGE = 1003
        const val CODE_REQUEST_PERMISSIONS_SETTINGS = 2000

        /**
         * Covers all three permissions at once for hasAllPermissions.
         */
        var permissionHandler = Permission.Builder(
            PERMISSION_FINE_LOCATION,
            PERMISSION_CAMERA,
            PERMISSION_STORAGE
        )
            .build()

        /**
         * Resource IDs for the title and description text shown in each permission prompt.
         */
        const val TITLE_FINE_LOCATION = R.string.permission_title_location
        const val DESCRIPTION_FINE_LOCATION = R.string.permission_description_location
        const val TITLE_CAMERA = R.string.permission_title_camera
        const val DESCRIPTION_CAMERA = R.string.permission_description_camera
        const val TITLE_STORAGE = R.string.permission_title_storage
        const val DESCRIPTION_STORAGE = R.string.permission_description_storage
    }

    /**
     * hasAllPermissions reads through this, so it sees whatever handler the companion var
     * currently holds.
     */
    private fun getPermissionHandler() = permissionHandler

    /**
     * Unknown permissions get request code 0, which matches none of the codes above.
     */
    fun getPermissionHandlerForPerm(perm: String): Permission {
        return Permission.Builder(perm)
            .setRequestCode(
                when (perm) {
                    PERMISSION_FINE_LOCATION -> CODE_PERMISSION_FINE_LOCATION
                    PERMISSION_CAMERA -> CODE_PERMISSION_CAMERA
                    PERMISSION_STORAGE -> CODE_PERMISSION_STORAGE
                    else -> 0
                }
            )
            .build()
    }

    /**
     * Returns a new list on each call, in the order location, camera, storage.
     */
    fun getAllPermissions(): ArrayList<String> = arrayListOf(PERMISSION_FINE_LOCATION, PERMISSION_CAMERA, PERMISSION_STORAGE)

    fun hasAllPermissions(activityContext: BaseActivity): Boolean = getPermissionHandler().isGranted(activityContext)

    /**
     * Any string other than the three constants reports not granted without asking the library.
     */
    fun hasPermission(activityContext: BaseActivity, perm: String): Boolean {
        return when (perm) {
            PERMISSION_FINE_LOCATION -> Permission.Builder(PERMISSION_FINE_LOCATION).build().isGranted(activityContext)
            PERMISSION_CAMERA -> Permission.Builder(PERMISSION_CAMERA).build().isGranted(activityContext)
            PERMISSION_STORAGE -> Permission.Builder(PERMISSION_STORAGE).build().isGranted(activityContext)
            else -> false
        }
    }

    fun isDeniedForever(activityContext: BaseActivity, perm: String): Boolean {
        // 3 marks a permission denied with "don't ask again"
        return Permission.Builder(perm).build().check(activityContext).result == 3
    }

    /**
     * Once the system stops showing the dialog, this app's details page in Settings is the
     * remaining route. The result arrives in the activity with CODE_REQUEST_PERMISSIONS_SETTINGS.
     * After that the permission has to be checked again, because returning says nothing about what
     * the user chose.
     */
    fun requestFullyDeniedPermission(activityContext: BaseActivity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activityContext.packageName, null)
        intent.data = uri
        activityContext.startActivityForResult(intent, CODE_REQUEST_PERMISSIONS_SETTINGS)
    }

    /**
     * Each request carries its own code so the result can be matched. An unknown permission is
     * silently ignored.
     */
    fun requestPermission(activityContext: BaseActivity, perm: String) {
        when (perm) {
            PERMISSION_FINE_LOCATION -> Permission.Builder(PERMISSION_FINE_LOCATION).setRequestCode(CODE_PERMISSION_FINE_LOCATION).build().request(activityContext)
            PERMISSION_CAMERA -> Permission.Builder(PERMISSION_CAMERA).setRequestCode(CODE_PERMISSION_CAMERA).build().request(activityContext)
            PERMISSION_STORAGE-> Permission.Builder(PERMISSION_STORAGE).setRequestCode(CODE_PERMISSION_STORAGE).build().request(activityContext)
        }
    }

    /**
     * Unknown permissions fall back to the camera title, and the description lookup below does the
     * same.
     */
    fun getTitleForPermission(perm: String): Int {
        return when (perm) {
            PERMISSION_FINE_LOCATION -> TITLE_FINE_LOCATION
            PERMISSION_CAMERA -> TITLE_CAMERA
            PERMISSION_STORAGE -> TITLE_STORAGE
            else -> TITLE_CAMERA
        }
    }

    fun getDescriptionForPermission(perm: String): Int {
        return when (perm) {
            PERMISSION_FINE_LOCATION -> DESCRIPTION_FINE_LOCATION
            PERMISSION_CAMERA -> DESCRIPTION_CAMERA
            PERMISSION_STORAGE-> DESCRIPTION_STORAGE
            else -> DESCRIPTION_CAMERA
        }
    }

    /**
     * Loops the animation indefinitely from its start and begins playing at once. The paths are
     * read from the app's assets folder, with the camera animation as the fallback.
     */
    fun setAnimation(perm: String, animationView: LottieAnimationView) {
        animationView.repeatCount = LottieDrawable.INFINITE
        animationView.repeatMode = LottieDrawable.RESTART
        val anim = when (perm) {
            PERMISSION_FINE_LOCATION -> "animations/map_permission.json"
            PERMISSION_CAMERA -> "animations/camera_permission.json"
            PERMISSION_STORAGE -> "animations/search_files.json"
            else -> "animations/camera_permission.json"
        }
        animationView.setAnimation(anim)
        animationView.playAnimation()
    }
}
