/*
 * Turns epoch timestamps into short text. getTimeAgo gives the time elapsed until now as a whole
 * count with a one-letter unit, and getFormattedDateShort gives a year-month-day string. Both are
 * stateless companion functions, so they can be called in any order.
 */
package ae.gov.dm.smart_inspection.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimeUtils {
    companion object {
        private const val SECOND_MILLIS = 1000L
        private const val MINUTE_MILLIS = (60 * SECOND_MILLIS)
        private const val HOUR_MILLIS = (60 * MINUTE_MILLIS)
        private const val DAY_MILLIS = (24 * HOUR_MILLIS)
        private const val WEEK_MILLIS = (7 * DAY_MILLIS)
        private const val YEAR_MILLIS = (365 * DAY_MILLIS)

        //convert UNIX to time ago format
        fun getTimeAgo(timeVal: Long, withSpace: Boolean): String? {
            var time = timeVal
            // Values below this are read as seconds, so 1,600,000,000 becomes 1,600,000,000,000
            // ms.
            if (time < 1000000000000L) {
                // if timestamp given in seconds, convert to millis
                time *= SECOND_MILLIS
            }
            val currentTime =
                Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
            // Future or non-positive times return null instead of a negative or meaningless count.
            if (time > currentTime || time <= 0) {
                return null
            }
            // TODO: localize
            val diff: Long = currentTime - time
            return if (diff < MINUTE_MILLIS) {
                (diff / SECOND_MILLIS).toString() + (if (!withSpace) "" else " ") + "s"
            } else if (diff < HOUR_MILLIS) {
                (diff / MINUTE_MILLIS).toString() + (if (!withSpace) "" else " ") + "m"
            } else if (diff < 48 * HOUR_MILLIS) {
                (diff / HOUR_MILLIS).toString() + (if (!withSpace) "" else " ") + "h"
            } else if (diff < WEEK_MILLIS) {
                (diff / DAY_MILLIS).toString() + (if (!withSpace) "" else " ") + "d"
            } else if (diff < YEAR_MILLIS) {
                (diff / WEEK_MILLIS).toString() + (if (!withSpace) "" else " ") + "w"
            } else {
                (diff / YEAR_MILLIS).toString() + (if (!withSpace) "" else " ") + "y"
            }
        }

        fun getFormattedDateShort(time: Long): String {
            // No time zone is set, so the date follows the device's default zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH)
            val netDate = Date(time)
            return sdf.format(netDate)
        }
    }
}
