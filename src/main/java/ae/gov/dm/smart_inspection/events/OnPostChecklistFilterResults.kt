/*
 * Holds one read-only Int count, numberOfItems, fixed at construction.
 */
package ae.gov.dm.smart_inspection.events

class OnPostChecklistFilterResults(val numberOfItems: Int)
