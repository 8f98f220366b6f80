/*
 * Pairs an InspectionWorkflowStepAction with two read-only Int IDs: inspectionID and workflowID.
 */
package ae.gov.dm.smart_inspection.events

import ae.gov.dm.smart_inspection.models.inspection.workflow.InspectionWorkflowStepAction

class OnSelectedWorkflowAction(val action: InspectionWorkflowStepAction, val inspectionID: Int, val workflowID: Int)
