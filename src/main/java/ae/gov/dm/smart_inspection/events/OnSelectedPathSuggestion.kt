/*
 * Holds one read-only Int entryID, fixed when the object is built.
 */
package ae.gov.dm.smart_inspection.events

class OnSelectedPathSuggestion(val entryID: Int)
