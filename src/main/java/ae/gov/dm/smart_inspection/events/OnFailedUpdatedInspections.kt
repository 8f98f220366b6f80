/*
 * Carries no data; only the class type identifies an instance.
 */
package ae.gov.dm.smart_inspection.events

class OnFailedUpdatedInspections
