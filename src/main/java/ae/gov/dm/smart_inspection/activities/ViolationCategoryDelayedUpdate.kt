package ae.gov.dm.smart_inspection.activities

/**
 * Picks the category if the list, read when this runs, still holds exactly one.
 */
internal class ViolationCategoryDelayedUpdate constructor(private val parent: ViolationCategoryObserver): Runnable {
    override fun run() {
        parent.activity.vm.violationCategories.value?.singleOrNull()?.let { parent.activity.vm.updateViolationCategory(it) }
    }
}
