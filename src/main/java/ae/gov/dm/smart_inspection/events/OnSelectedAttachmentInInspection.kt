/*
 * Pairs an InspectionAttachment with an Int position, both read-only after construction.
 */
package ae.gov.dm.smart_inspection.events

import ae.gov.dm.smart_inspection.models.attachments.InspectionAttachment

class OnSelectedAttachmentInInspection(val attachment: InspectionAttachment, val position: Int)
