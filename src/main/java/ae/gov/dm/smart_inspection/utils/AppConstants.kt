/*
 * Holds shared integer durations for long, medium and short alerts.
 */
package ae.gov.dm.smart_inspection.utils

class AppConstants {

    companion object {

        const val ALERT_DURATION_LONG = 8000

        const val ALERT_DURATION_MEDIUM = 4000

        const val ALERT_DURATION_SHORT = 2000
    }
}
