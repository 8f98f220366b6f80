/*
 * Pairs a CheckListItem with the Int checkListId, both read-only after construction.
 */
package ae.gov.dm.smart_inspection.events

import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckListItem

class OnUpdatedCheckListItem(val checkListId: Int, val item: CheckListItem)
