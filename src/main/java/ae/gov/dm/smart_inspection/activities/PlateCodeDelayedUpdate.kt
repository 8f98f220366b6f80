package ae.gov.dm.smart_inspection.activities

/**
 * Picks the first plate code. It is posted only when the list holds exactly one.
 */
internal class PlateCodeDelayedUpdate constructor(private val parent: PlateCodeObserver): Runnable {
    override fun run() {
        parent.activity.vm.updatePlateCode(parent.activity.vm.plateCodes.value!![0])
    }
}
