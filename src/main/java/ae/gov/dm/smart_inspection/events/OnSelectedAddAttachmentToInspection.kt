/*
 * Holds one read-only Int inspectionID, fixed when the object is built.
 */
package ae.gov.dm.smart_inspection.events

class OnSelectedAddAttachmentToInspection(val inspectionID: Int)
