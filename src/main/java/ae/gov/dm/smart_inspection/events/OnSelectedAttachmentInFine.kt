/*
 * Pairs a FineAttachment with an Int position, both read-only after construction.
 */
package ae.gov.dm.smart_inspection.events

import ae.gov.dm.smart_inspection.models.attachments.FineAttachment

class OnSelectedAttachmentInFine(val item: FineAttachment, val position: Int)
