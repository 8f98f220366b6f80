package ae.gov.dm.smart_inspection.activities

/**
 * Selects the plate type if plateTypes, read when this runs, still holds exactly one.
 */
internal class PlateTypeUpdateTask(private val observer: PlateTypeObserver) : Runnable {
    override fun run() {
        observer.activity.vm.plateTypes.value?.singleOrNull()?.let { observer.activity.vm.updatePlateType(it) }
    }
}
