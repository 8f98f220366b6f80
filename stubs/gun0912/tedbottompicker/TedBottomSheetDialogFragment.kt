// Stand-in for the TedBottomPicker library's picker fragment (not served by any registry): a headless
// fragment that starts ACTION_OPEN_DOCUMENT for images with EXTRA_ALLOW_MULTIPLE, keeps read access
// to the picked Uris, gives them to the listener and removes itself.
package gun0912.tedbottompicker

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment

class TedBottomSheetDialogFragment : Fragment() {

    interface OnMultiImageSelectedListener {
        fun onImagesSelected(uriList: List<Uri>)
    }

    /** Not kept across a configuration change: a recreated picker delivers to no one. */
    internal var listener: OnMultiImageSelectedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val pick = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        try {
            startActivityForResult(pick, REQUEST_PICK)
        } catch (e: ActivityNotFoundException) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) return
        val uris = ArrayList<Uri>()
        if (resultCode == Activity.RESULT_OK && data != null) {
            val clip = data.clipData
            if (clip != null) {
                for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { uris.add(it) }
            } else {
                data.data?.let { uris.add(it) }
            }
        }
        for (uri in uris) {
            try {
                requireContext().contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: SecurityException) {
                // The provider grants no lasting access; the Uri stays readable while the app runs.
            }
        }
        if (uris.isNotEmpty()) listener?.onImagesSelected(uris)
        finish()
    }

    private fun finish() {
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss()
    }

    private companion object {
        const val REQUEST_PICK = 0x7ED
    }
}
