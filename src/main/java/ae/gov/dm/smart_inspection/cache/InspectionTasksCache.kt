/*
 * Keeps the logged-in inspector's inspection tasks in LiveData, backed by the local database. A
 * load fills the cache from the database, then signals the single registered listener and the
 * application event bus. The update methods change the cached list first, write to the database in
 * the background, and drop the checklists cached for the affected tasks. The getters filter the
 * current LiveData value and fall back to an empty list when it is null.
 */
package ae.gov.dm.smart_inspection.cache

import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.database.tasks.LoadAllInspectionsFromDbAsyncTask
import ae.gov.dm.smart_inspection.database.tasks.UpdateInspectionsInDbAsyncTask
import ae.gov.dm.smart_inspection.events.OnLoadedInspections
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.DateUtils

import android.content.Context

import androidx.lifecycle.MutableLiveData

import timber.log.Timber

class InspectionTasksCache private constructor() {

    val tasks: MutableLiveData<ArrayList<InspectionTask>> = MutableLiveData()
    /**
     * Only one listener is held. A later setOnLoadedListener call replaces it, and it stays
     * registered across loads.
     */
    private var loadedListener: OnLoadedInspectionsListener? = null

    companion object {
        private val instance = InspectionTasksCache()
        fun getInstance() = instance
    }

    init {
        setTasks(ArrayList())
    }

    fun setOnLoadedListener(listener: OnLoadedInspectionsListener): InspectionTasksCache {
        this.loadedListener = listener
        return this
    }

    /**
     * The inspector id is read from preferences at call time, so the query targets whoever is
     * logged in when the load starts.
     */
    fun loadDataFromDb(context: Context) {
        val inspectorID = AppPreferences.getInstance(context).loggedInUserIDForInspections
        LoadAllInspectionsFromDbAsyncTask()
                .setContext(context)
                .setInspectorID(inspectorID)
                .setListener(object : LoadAllInspectionsFromDbAsyncTask.OnLoadedInspectionsListener {
                    // The cache is set before either notification is sent. Even so, readers of
                    // tasks.value may still see the old list until the posted value is dispatched.
                    override fun onLoadedInspections(list: MutableList<InspectionTask>) {
                        setTasks(list)
                        if (loadedListener != null) {
                            loadedListener?.onLoaded()
                        }
                        SmartInspectionApplication.getInstance().eventBus.post(OnLoadedInspections())
                    }
                })
                .execute()
    }

    /**
     * Get Active Tasks only
     */
    fun getActiveTasks(context: Context): List<InspectionTask> {
        return tasks.value?.filter {
            return@filter InspectionTask.isActiveTask(context, it)
        } ?: ArrayList()
    }

    /**
     * Get Tasks only
     */
    fun getTasks(): List<InspectionTask>? {
        return tasks.value ?: ArrayList()
    }

    /**
     * Replaces the whole cached list and writes items to the database with the clear flag set,
     * unlike the single-task update below.
     */
    fun updateTasks(context: Context, items: List<InspectionTask>) {
        setTasks(items)
        val inspectorID = AppPreferences.getInstance(context).loggedInUserIDForInspections

        //Now update the DB
        UpdateInspectionsInDbAsyncTask()
                .setContext(context)
                .setInspectorID(inspectorID)
                .setWithClear(true)
                .setListOfInspections(items)
                .setListener(object : UpdateInspectionsInDbAsyncTask.OnAddedInspectionsListener {
                    override fun onUpdatedInspections(list: MutableList<InspectionTask>?) {
                        Timber.d("Updated internal DB inspections for user")
                    }
                }).execute()

        //Whenever loaded new tasks - delete old checklists from cache.
        InspectionCheckListCache.getInstance().deleteAllChecklists()
    }

    /**
     * Stores the items in reverse order, so the last element given becomes first, and null becomes
     * an empty list. postValue is asynchronous, so tasks.value keeps the old list until the main
     * thread runs the post. If both posts land before that, only the reversed list is delivered.
     */
    private fun setTasks(items: List<InspectionTask>?) {
        val list = if (items == null) {
            ArrayList()
        } else {
            ArrayList(items.reversed())
        }
        clearTasks()
        tasks.postValue(list)
    }

    private fun clearTasks() {
        tasks.postValue(ArrayList())
    }

    /**
     * While tasks has no value this does nothing, not even a database write. Otherwise the task
     * replaces the first entry with the same id or is appended, and the current list is changed in
     * place before it is reposted.
     */
    fun updateTask(context: Context, task: InspectionTask) {
        if (tasks.value == null) {
            return
        }
        val index = tasks.value?.indexOfFirst {
            return@indexOfFirst it.id == task.id
        }
        if (index != null && index != -1) {
            tasks.value?.set(index, task)
            tasks.postValue(tasks.value)
        } else {
            tasks.value?.add(task)
            tasks.postValue(tasks.value)
        }

        //Now update the DB
        val inspectorID = AppPreferences.getInstance(context).loggedInUserIDForInspections

        // Sends the whole current list, not just the changed task, with the clear flag off.
        UpdateInspectionsInDbAsyncTask()
                .setContext(context)
                .setInspectorID(inspectorID)
                .setWithClear(false)
                .setListOfInspections(tasks.value ?: ArrayList())
                .setListener(object : UpdateInspectionsInDbAsyncTask.OnAddedInspectionsListener {
                    override fun onUpdatedInspections(list: MutableList<InspectionTask>?) {
                        Timber.d("Updated internal DB inspection for user")
                    }
                }).execute()

        //Delete the cached checklists of the updated task.
        InspectionCheckListCache.getInstance().deleteChecklistForTaskID(task.id)
    }

    /**
     * @param taskID The id of inspection task to get.
     */
    fun getTaskWithId(taskID: Int): InspectionTask? {
        return tasks.value?.find {
            it.id == taskID
        }
    }

    /**
     * @param onlyToday true to get only tasks scheduled for same day as today, false get all valid tasks with location.
     * Get tasks with valid location only
     */
    fun getTasksWithLocation(onlyToday: Boolean): List<InspectionTask> {
        // With onlyToday false only the location check applies; with true, the schedule date must
        // also fall on the current day.
        return tasks.value?.filter {
            return@filter InspectionTask.isLocationValid(it) && (!onlyToday || DateUtils.isSameDayAsNow(it.scheduleDate))
        } ?: ArrayList()
    }

    /**
     * @param context
     * @param numDays
     * Get tasks with valid location only and active status
     * The tasks will be attempted to load even if they are overdue
     */
    fun getActiveTasksWithLocationWithinDays(context: Context, numDays: Int): List<InspectionTask?>? {
        // A task is kept when its location is valid, it is active, and its schedule date is before
        // today or within numDays from now, so overdue tasks pass whatever numDays is.
        val activeTasksWithLocation = tasks.value?.filter {
            return@filter InspectionTask.isLocationValid(it) && InspectionTask.isActiveTask(context, it)
                    && (DateUtils.isBeforeToday(it.scheduleDate) || DateUtils.isWithinNowAndDays(it.scheduleDate, numDays))
        } ?: ArrayList()
        val seenCoordinates = HashSet<Pair<String?, String?>>()
        val result = ArrayList<InspectionTask?>()
        // Keeps only the first task for each exact coordinate pair, in list order. For example,
        // A(1,2), B(1,2) and C(3,4) give A and C. The coordinate strings are compared as they are,
        // so equal numbers written differently count as distinct.
        for (task in activeTasksWithLocation) {
            val latlngPair = Pair(task.xCoordinate, task.yCoordinate)
            if (seenCoordinates.add(latlngPair)) {
                result.add(task)
            }
        }
        return result
    }

    interface OnLoadedInspectionsListener {
        fun onLoaded()
    }
}
