/*
 * Opens a bottom sheet for choosing how many units are fined, and writes the applied count back to
 * the view model's selectedNumberOfFineUnits.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.fragments.CountSelectorSheetDialogFragment
import android.view.View

internal class SelectUnitsClickListener(private val activity: AddFineActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // Bottom sheet to change how many units will be fined
        CountSelectorSheetDialogFragment.newInstance(activity.getString(R.string.select_number_of_units), preSelectedAmount = activity.vm.selectedNumberOfFineUnits.value ?: 1,
                minAmount = 1, maxAmount = 100, listener = object :
                CountSelectorSheetDialogFragment.CountSelectorListener {
            // The sheet starts at the current count, or 1 when none is set, within 1 to 100. The
            // count is stored only when applied is true, so cancelling keeps the old value.
            override fun onSelectedCount(applied: Boolean, count: Int) {
                if (applied) {
                    activity.vm.selectedNumberOfFineUnits.postValue(count)
                }
            }
        }).show(activity.supportFragmentManager, CountSelectorSheetDialogFragment.TAG)
    }

}
