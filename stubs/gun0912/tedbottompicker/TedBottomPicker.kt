// Stand-in for the TedBottomPicker library (not served by any registry): opens the system document
// picker for several images and hands the picked Uris to the listener.
package gun0912.tedbottompicker

import androidx.fragment.app.FragmentActivity

class TedBottomPicker private constructor(private val activity: FragmentActivity) {

    fun showMultiImage(listener: TedBottomSheetDialogFragment.OnMultiImageSelectedListener) {
        val picker = TedBottomSheetDialogFragment()
        picker.listener = listener
        activity.supportFragmentManager.beginTransaction().add(picker, TAG).commitAllowingStateLoss()
    }

    companion object {
        private const val TAG = "TedBottomPicker"

        @JvmStatic
        fun with(activity: FragmentActivity) = TedBottomPicker(activity)
    }
}
