/*
 * Wraps one SelectableItem in a read-only property set at construction.
 */
package ae.gov.dm.smart_inspection.events

import ae.gov.dm.smart_inspection.models.custom.SelectableItem

class OnSelectedItem(val item: SelectableItem)
