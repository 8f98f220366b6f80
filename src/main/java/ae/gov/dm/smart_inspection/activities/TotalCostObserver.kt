/*
 * On each total cost change, this gives the extra fees a value if they have none and shows them.
 * It then recalculates the fine, revalidates the submission and binds the extra fees card to its
 * picker.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer

internal class TotalCostObserver(private val activity: AddFineActivity) : Observer<Double> {
    override fun onChanged(totalCost: Double?) {
        //Default the extra fees to zero while none are set
        if (activity.vm.selectedFineExtraFees.value == null) {
            // postValue applies the zero later, so this pass leaves the fees text unchanged; it is
            // filled in on a later change that finds a value.
            activity.vm.selectedFineExtraFees.postValue(0.0)
        } else {
            activity.findViewById<TextView>(R.id.fine_extra_fees_text).text = activity.vm.selectedFineExtraFees.value?.toString() ?: "0"
        }
        activity.vm.recalculateFine()
        activity.vm.validateSubmission()


        //EXTRA FEES PICKER
        val cardSelectorSpeedingFees = activity.findViewById<CardView>(R.id.fine_extra_fees_selector)
        cardSelectorSpeedingFees.setOnClickListener { activity.clickedFineExtraFees() }
    }
}
