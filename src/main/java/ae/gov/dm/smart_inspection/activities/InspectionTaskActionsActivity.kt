package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R

/**
 * One task's screen, opened with the extra "taskID".
 */
class InspectionTaskActionsActivity : BaseActivity() {
    override val activityLayout = R.layout.activity_inspection_task_actions
    override val activityTrackingName = "InspectionTaskActions"
    override val shouldEnableBackButton = true

    override fun onScrollToTop() {}
}
