/*
 * Holds post-inspection task data in memory, found by task id and shared through mInstance.
 */
package ae.gov.dm.smart_inspection.cache

import ae.gov.dm.smart_inspection.models.inspection.postchecklist.PostInspectionTask

class PostInspectionDataCache {

    companion object {
        val mInstance = PostInspectionDataCache()
    }

    private val postDataList = ArrayList<PostInspectionTask>()

    /**
     * Without withReplace, a second entry for the same id can be appended, and lookups then return
     * the earlier one.
     */
    fun addPostData(data: PostInspectionTask, withReplace: Boolean) {
        if (withReplace) {
            postDataList.removeAll { it.id == data.id }
        }
        postDataList.add(data)
    }

    /**
     * Removes only the first match and returns at once, so iteration stops right after the list is
     * modified.
     */
    fun removePostData(id: Int): Boolean {
        for (task in postDataList) {
            if (task.id == id) {
                postDataList.remove(task)
                return true
            }
        }
        return false
    }

    fun getPostData(id: Int): PostInspectionTask? {
        for (task in postDataList) {
            if (task.id == id) {
                return task
            }
        }
        return null
    }
}
