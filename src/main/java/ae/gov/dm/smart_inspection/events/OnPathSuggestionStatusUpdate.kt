/*
 * Holds a mutable Int status; the companion defines four values from 0 to 3.
 */
package ae.gov.dm.smart_inspection.events

/**
 * The constructor accepts any Int, not only the four companion constants.
 */
class OnPathSuggestionStatusUpdate(var status: Int) {
    companion object {
        const val STATUS_EMPTY = 0
        const val STATUS_LOADING = 1
        const val STATUS_DONE = 2
        const val STATUS_ERROR = 3
    }
}
