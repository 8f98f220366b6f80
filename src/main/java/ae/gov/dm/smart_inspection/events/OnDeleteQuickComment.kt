/*
 * Wraps a single QuickSelectComment in a read-only property set at construction.
 */
package ae.gov.dm.smart_inspection.events

import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment

class OnDeleteQuickComment(val comment: QuickSelectComment)
