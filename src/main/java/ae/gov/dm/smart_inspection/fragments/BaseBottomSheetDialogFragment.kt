package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base for bottom sheets. The sheet is subscribed to the application event bus only between
 * onStart and onStop.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the framework rebuilds after a rotation or a process restore comes through its
        // no-argument constructor, without its caller's values and listener, so it closes at once.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Built with getTheme(), so every subclass gets BottomSheetDialogTheme unless it overrides
        // getTheme.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onStart() {
        super.onStart()
        try {
            SmartInspectionApplication.getInstance().eventBus.register(this)
        } catch (e: Exception) {
            // Registration errors are ignored
        }
    }

    override fun onStop() {
        try {
            SmartInspectionApplication.getInstance().eventBus.unregister(this)
        } catch (e: Exception) {
            // Unregistration errors are ignored
        }
        super.onStop()
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme
}
