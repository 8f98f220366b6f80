package ae.gov.dm.smart_inspection.models.custom

/**
 * A list of available Status types that can be used to display different types of messages and logs.
 */
enum class StatusType {
    /**
     * Reordering these constants changes their ordinal values and compareTo results.
     */
    INFO,
    INSPECTION,
    PATH,
    ERROR
}
