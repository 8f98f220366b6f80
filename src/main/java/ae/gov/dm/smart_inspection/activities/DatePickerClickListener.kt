/*
 * Shows a date picker that starts on the view model's selected date and posts the picked date back
 * to selectedDate.
 */
package ae.gov.dm.smart_inspection.activities

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import android.view.View
import java.util.Calendar

internal class DatePickerClickListener(private val activity: AddFineActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val startingCalendar = Calendar.getInstance()
        startingCalendar.time = activity.vm.selectedDate.value

        MaterialDialog(activity).show {
            // Passing the current time as maxDate blocks future dates, while a null minDate leaves
            // every earlier date open.
            datePicker(minDate = null, maxDate = Calendar.getInstance(), currentDate = startingCalendar) { _, datetime ->
                activity.vm.selectedDate.postValue(datetime.time)
            }
        }
    }
}
