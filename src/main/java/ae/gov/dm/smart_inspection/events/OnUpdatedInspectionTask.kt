/*
 * Wraps one InspectionTask in a read-only property set at construction.
 */
package ae.gov.dm.smart_inspection.events

import ae.gov.dm.smart_inspection.models.inspection.InspectionTask

class OnUpdatedInspectionTask(val task: InspectionTask)
