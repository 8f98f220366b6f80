package ae.gov.dm.smart_inspection.viewmodels

import ae.gov.dm.smart_inspection.models.attachments.FineAttachment
import ae.gov.dm.smart_inspection.models.fines.InspectedEntityType
import ae.gov.dm.smart_inspection.models.fines.ViolationCategory

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds what the fine details screen loads from the server: the fine's violation type and
 * category (null when not found) and its attachments.
 */
class FineDetailsViewModel : ViewModel(), LifecycleObserver {
    val violationType = MutableLiveData<InspectedEntityType?>()
    val violationCategory = MutableLiveData<ViolationCategory?>()
    val attachments = MutableLiveData<ArrayList<FineAttachment>>()
}
