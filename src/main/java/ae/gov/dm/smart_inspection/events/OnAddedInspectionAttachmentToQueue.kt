/*
 * Holds one read-only InspectionAttachment, named item, set at construction.
 */
package ae.gov.dm.smart_inspection.events

import ae.gov.dm.smart_inspection.models.attachments.InspectionAttachment

class OnAddedInspectionAttachmentToQueue(val item: InspectionAttachment)
