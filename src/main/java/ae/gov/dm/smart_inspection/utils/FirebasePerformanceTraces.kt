/*
 * Holds the string names for recorded performance traces and their counters. One group is for a
 * login trace and its outcomes, and another is for inspection submission and its server results.
 * Changing a value changes the name that gets recorded.
 */
package ae.gov.dm.smart_inspection.utils

class FirebasePerformanceTraces {

    companion object {
        const val TRACE_LOGIN = "login_trace"
        const val METRIC_SUCCESS = "success"
        const val METRIC_RETRY = "retry"
        const val METRIC_FAILURE = "failure"

        const val TRACE_SUBMIT_INSPECTION = "submit_inspection"
        const val METRIC_SERVER_SUCCESS = "server_success"
        const val METRIC_SERVER_FAILURE = "server_failure"

        const val METRIC_SUCCESS_LOGIN = "login_success"
        const val METRIC_LOGIN_INSPECTION = "login_inspection"
        const val METRIC_LOGIN_FINES = "login_fines"
        const val METRIC_LOGIN_MULTIPLE = "login_mulitple"
        const val METRIC_DENIED_LOGIN = "login_denied"
    }

}
