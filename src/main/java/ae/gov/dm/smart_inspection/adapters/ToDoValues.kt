package ae.gov.dm.smart_inspection.adapters

/**
 * Completion filter of a checklist page. Callers store and restore it by ordinal, so the order of
 * the values must not change.
 */
enum class ToDoValues {
    ALL, COMPLETED, NOT_COMPLETED
}
