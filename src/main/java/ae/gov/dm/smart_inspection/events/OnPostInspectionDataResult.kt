/*
 * postedDataID defaults to -1, so callers skipping it must name isTemporarySave.
 */
package ae.gov.dm.smart_inspection.events

class OnPostInspectionDataResult (val success: Boolean, val postedDataID: Int = -1, val isTemporarySave: Boolean)
