package ae.gov.dm.smart_inspection.activities

/**
 * Selects the first plate type. It throws if plateTypes is null or empty.
 */
internal class PlateTypeUpdateTask(private val observer: PlateTypeObserver) : Runnable {
    override fun run() {
        observer.activity.vm.updatePlateType(observer.activity.vm.plateTypes.value!![0])
    }
}
