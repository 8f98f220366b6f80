package ae.gov.dm.smart_inspection.activities

/**
 * Picks the plate code if the list, read when this runs, still holds exactly one.
 */
internal class PlateCodeDelayedUpdate constructor(private val parent: PlateCodeObserver): Runnable {
    override fun run() {
        parent.activity.vm.plateCodes.value?.singleOrNull()?.let { parent.activity.vm.updatePlateCode(it) }
    }
}
