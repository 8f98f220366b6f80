package ae.gov.dm.smart_inspection.events

import ae.gov.dm.smart_inspection.adapters.ToDoValues

/**
 * Only checklistId is required. The other filters may each be null. selectedCategories keeps the
 * sender's mutable list reference, not a copy.
 */
class OnUpdatedCheckListFilter(
        val checklistId: Int,
        val searchTerm: String?,
        val selectedCategories: ArrayList<String>?,
        val selectedCompleted: ToDoValues?
)
