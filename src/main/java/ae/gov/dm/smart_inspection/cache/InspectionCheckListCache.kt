/*
 * Caches checklists per inspection task id in a SparseArray and exposes that same map through
 * LiveData so observers learn of changes. Each mutating method edits the map in place and then
 * posts it, so the posted value is this one map object rather than a copy.
 */
package ae.gov.dm.smart_inspection.cache

import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckList

import android.util.SparseArray

import androidx.lifecycle.MutableLiveData

class InspectionCheckListCache private constructor() {

    var checklistsMap: SparseArray<ArrayList<CheckList>> = SparseArray()
    var checklists: MutableLiveData<SparseArray<ArrayList<CheckList>>> = MutableLiveData()

    companion object {
        private val instance = InspectionCheckListCache()
        fun getInstance() = instance
    }

    init {
        checklists.value = checklistsMap
    }

    fun deleteAllChecklists() {
        checklistsMap.clear()
        checklists.postValue(checklistsMap)
    }

    fun deleteChecklistForTaskID(taskID: Int) {
        checklistsMap.delete(taskID)
        checklists.postValue(checklistsMap)
    }

    fun updateChecklists(list: ArrayList<CheckList>, taskID: Int) {
        this.checklistsMap.put(taskID, list)
        this.checklists.postValue(checklistsMap)
    }

    /**
     * Walks every task's list. Where a checklist with the same checkListId exists, the item
     * replaces it; otherwise the item is appended. For example, if task 1 holds id 5 and task 2
     * does not, the item replaces the entry in task 1 and is added to task 2.
     */
    fun updateSingleChecklist(item: CheckList) {
        if (checklists.value == null) {
            checklists.value = checklistsMap
        }
        for (x in 0 until checklistsMap.size()) {
            val checklistForID = checklistsMap.valueAt(x)
            var index = -1
            // The labelled run lets return@loop leave forEachIndexed at the first match, so index
            // holds the earliest matching position.
            run loop@{
                checklistForID.forEachIndexed { i, checklist ->
                    if (checklist.checkListId == item.checkListId) {
                        index = i
                        return@loop
                    }
                }
            }
            if (index != -1) {
                checklistForID.set(index, item)
            } else {
                checklistForID.add(item)
            }
        }
        this.checklists.postValue(checklistsMap)
    }

    /**
     * Searches in ascending task-id order, since SparseArray keeps its keys sorted, and returns
     * the first checklist with a matching id.
     */
    fun getChecklistFromChecklistID(id: Int): CheckList? {
        for (x in 0 until checklistsMap.size()) {
            val checklistForID = checklistsMap.valueAt(x)
            val found = checklistForID.find { it.checkListId == id }
            if (found != null) {
                return found
            }
        }
        return null
    }

    /**
     * An unknown task id yields a fresh empty list that is not stored, so adding to it leaves the
     * cache unchanged.
     */
    fun getChecklistsForTaskID(id: Int): ArrayList<CheckList> {
        return checklistsMap.get(id, ArrayList())
    }
}
