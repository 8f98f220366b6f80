/*
 * Shows a time picker that starts on the view model's selected time and posts the chosen time back
 * to selectedTime.
 */
package ae.gov.dm.smart_inspection.activities

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.timePicker
import android.view.View
import java.util.Calendar

internal class TimePickerClickListener(private val activity: AddFineActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // getInstance starts from the current moment, but the stored time replaces it before the
        // picker opens.
        val startingCalendar = Calendar.getInstance()
        startingCalendar.time = activity.vm.selectedTime.value

        MaterialDialog(activity).show {
            timePicker(startingCalendar) { _, datetime ->
                activity.vm.selectedTime.postValue(datetime.time)
            }
        }
    }
}
