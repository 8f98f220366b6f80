package ae.gov.dm.smart_inspection.activities

/**
 * Picks the first category. It is posted only when the list holds exactly one.
 */
internal class ViolationCategoryDelayedUpdate constructor(private val parent: ViolationCategoryObserver): Runnable {
    override fun run() {
        parent.activity.vm.updateViolationCategory(parent.activity.vm.violationCategories.value!![0])
    }
}
