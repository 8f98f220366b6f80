package ae.gov.dm.smart_inspection.cache

import ae.gov.dm.smart_inspection.models.custom.StatusObject
import ae.gov.dm.smart_inspection.models.custom.StatusType

import androidx.lifecycle.MutableLiveData

/**
 * Singleton shared through instance; changes are published with postValue, so observers receive
 * them on the main thread.
 */
class StatusCache private constructor() {
    // Holds a list from the start, so statuses added before the first post is dispatched go into
    // one list instead of each replacing the last.
    val statusList = MutableLiveData<ArrayList<StatusObject>>(ArrayList())

    init {
        setStatusList(ArrayList())
    }

    companion object {
        private val instance = StatusCache()
        fun getInstance() = instance
    }

    private fun clearAll() {
        statusList.postValue(ArrayList())
    }

    private fun setStatusList(items: List<StatusObject>) {
        clearAll()
        statusList.postValue(ArrayList<StatusObject>(items))
    }

    fun addStatus(item: StatusObject) {
        // The id is one past the last entry's id, or 1 when the list is empty: a last id of 4
        // gives 5. It is set even if the item is then skipped as a duplicate.
        item.id = (if (statusList.value.isNullOrEmpty()) 0 else statusList.value!![statusList.value!!.size-1].id) + 1
        // Only add the status if an identical one is not already present
        statusList.value?.find {
            it.statusMessage==item.statusMessage && it.type==item.type && it.silent== item.silent
        }?: (statusList.value?: ArrayList()).run {
            this.add(item)
            statusList.postValue(this)
        }
    }

    fun removeStatus(statusType: StatusType) {
        statusList.value ?: return
        statusList.value!!.removeAll { it.type == statusType }
        // Reposts the mutated list so observers learn of the removal.
        statusList.postValue(statusList.value)
    }

    fun removeStatus(statusId: Int) {
        statusList.value ?: return
        statusList.value!!.removeAll { it.id == statusId }
        statusList.postValue(statusList.value)
    }

    fun removeStatus(statusMessage:String) {
        statusList.value ?: return
        statusList.value!!.removeAll { it.statusMessage == statusMessage }
        statusList.postValue(statusList.value)
    }

    fun getErrorList(): List<StatusObject> {
        // Empty when no value is set yet.
        statusList.value ?: return ArrayList()
        return statusList.value!!.filter { it.type==StatusType.ERROR }
    }

    fun getNonErrorList(): List<StatusObject> {
        statusList.value ?: return ArrayList()
        return statusList.value!!.filter { it.type != StatusType.ERROR }
    }
}
