/*
 * Formats dates into display strings and answers calendar questions about a date relative to the
 * current moment. Every method builds its own SimpleDateFormat or Calendar on each call, so
 * nothing is shared between calls. All of them use the device's default time zone and locale.
 */
package ae.gov.dm.smart_inspection.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateUtils {

    companion object {

        fun formatDateStandard(date: Date): String {
            return SimpleDateFormat("dd MMMM yyyy @ HH:mm").format(date)
        }

        fun formatDateForTimeline(date: Date): String {
            // The year is shown only when the date falls in a different calendar year from now,
            // which keeps labels for the current year shorter.
            val dateFormat = if (isSameYearAsNow(date))
                "dd MMM HH:mm"
            else
                "dd MMM yyyy HH:mm"
            return SimpleDateFormat(dateFormat).format(date)
        }


        fun formatDateForInspection(date: Date): String {
            val dateFormat = if (isSameYearAsNow(date))
                "dd MMM"
            else
                "dd MMM yyyy"
            return SimpleDateFormat(dateFormat).format(date)
        }

        fun formatDateForFine(date: Date): String {
            return SimpleDateFormat("dd/MMM/yyyy").format(date)
        }

        fun formatTimeForFine(date: Date): String {
            return SimpleDateFormat("HH:mm").format(date)
        }

        fun isSameYearAsNow(date: Date): Boolean {
            val targetCalendar = Calendar.getInstance()
            targetCalendar.time = date

            val currentCalendar = Calendar.getInstance()
            return currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)
        }

        fun isSameDayAsNow(date: Date): Boolean {
            val targetCalendar = Calendar.getInstance()
            targetCalendar.time = date

            val currentCalendar = Calendar.getInstance()
            // Day-of-year repeats every year, so the year must match as well.
            return currentCalendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar.DAY_OF_YEAR) &&
                    currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)
        }

        /**
         * The window runs from today's midnight to midnight numDays later, with both ends
         * exclusive. With numDays 1, a date at 09:00 today passes, while exactly 00:00 today or
         * 00:00 tomorrow fails. With zero or negative numDays the end is not after the start, so
         * the result is always false.
         */
        fun isWithinNowAndDays(date: Date, numDays: Int): Boolean {
            val startCalendar = Calendar.getInstance()
            startCalendar.set(Calendar.MILLISECOND, 0)
            startCalendar.set(Calendar.SECOND, 0)
            startCalendar.set(Calendar.MINUTE, 0)
            startCalendar.set(Calendar.HOUR_OF_DAY, 0)

            val endCalendar = Calendar.getInstance()
            endCalendar.set(Calendar.MILLISECOND, 0)
            endCalendar.set(Calendar.SECOND, 0)
            endCalendar.set(Calendar.MINUTE, 0)
            endCalendar.set(Calendar.HOUR_OF_DAY, 0)
            endCalendar.add(Calendar.DAY_OF_YEAR, numDays)

            return date.after(startCalendar.time) && date.before(endCalendar.time)
        }

        fun isBeforeToday(date: Date): Boolean {
            // Compares with the current instant rather than the start of today, so a time earlier
            // today also counts as before.
            val currentCalendar = Calendar.getInstance()
            return date.before(currentCalendar.time)
        }

    }


}
