/*
 * Keeps fine statuses and the fine and notice lists in the local database in step with a remote
 * service, and hands them out as LiveData read from the database DAOs. The update methods enqueue
 * a request, and on success write the body to the database inside Coroutines.io, so observers of
 * the DAO LiveData get the new rows. Fines and notices each keep a loading flag, and the two are
 * merged into the public loading flag. Callers share the one instance returned by instance().
 */
package ae.gov.dm.smart_inspection.repository

import ae.gov.dm.smart_inspection.client.FinesClient
import ae.gov.dm.smart_inspection.client.enqueue
import ae.gov.dm.smart_inspection.database.AppDatabase
import ae.gov.dm.smart_inspection.models.fines.FineObject
import ae.gov.dm.smart_inspection.models.fines.FineStatus
import ae.gov.dm.smart_inspection.models.fines.FinesListRequest
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.Coroutines

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import timber.log.Timber

class FinesRepository {
    //common loading live data
    val loading = MutableLiveData<Boolean>()

    //fine related
    private val loadingFines = MutableLiveData<Boolean>()

    //notice related
    private val loadingNotices = MutableLiveData<Boolean>()

    companion object {
        private var repoInstance: FinesRepository? = null
        // Builds the repository on the first call and returns that same object on every later
        // call.
        fun instance(): FinesRepository {
            if (repoInstance == null)
                repoInstance = FinesRepository()

            return repoInstance!!
        }

        const val FLAG_FINE = "Fine"
        const val FLAG_NOTICE = "Notice"
    }

    /**
     * postValue hands each false to the main thread, so the flags start out false instead of null.
     */
    init {
        loadingFines.postValue(false)
        loadingNotices.postValue(false)
        loading.postValue(false)
    }

    fun getObservableFineStatusList(context: Context): LiveData<List<FineStatus>> {
        val appDb = AppDatabase.getAppDatabase(context)
        return appDb.fineStatusDao().getAllItems()
    }

    fun updateFinesStatus(context: Context) {
        // A status failure is only logged, with no alert and no loading flag.
        enqueue(FinesClient.getApiInterface().finesGetAllStatus()) {
            onResponse = {
                Coroutines.io {
                    val appDb = AppDatabase.getAppDatabase(context)
                    appDb.fineStatusDao().updateItems(it.body())

                }
            }
            onFailure = {
                Timber.d("Failed to get fine status list")
            }
        }

    }

    fun getObservableFineList(context: Activity, userID: Int): LiveData<List<FineObject>> {
        val appDb = AppDatabase.getAppDatabase(context)
        return appDb.finesDao().getFines(userID)
    }

    fun updateFinesList(context: Activity, userID: Int) {
        updateFinesOrNoticeList(context, userID, FLAG_FINE, loadingFines)
    }

    fun updateNoticesList(context: Activity, userID: Int) {
        updateFinesOrNoticeList(context, userID, FLAG_NOTICE, loadingNotices)
    }

    private fun updateFinesOrNoticeList(
        context: Activity,
        userID: Int,
        flag: String,
        liveData: MutableLiveData<Boolean>
    ) {
        // setValue must run on the main thread, so the two update methods must be called from it;
        // the flag is set right away, so the merge below already sees it.
        liveData.value = true
        updateLoadingFinesAndNotices()
        enqueue(
            FinesClient.getApiInterface().getFineListForUser(
                FinesListRequest(
                    "", flag,
                    "",
                    "",
                    userID.toString()
                )
            )
        ) {
            onResponse = {
                liveData.value = false
                updateLoadingFinesAndNotices()
                Coroutines.io {
                    val appDb = AppDatabase.getAppDatabase(context)
                    appDb.finesDao().insertAllFines(it.body())
                }
            }
            // Errors show an alert on the passed Activity, which is why these methods take an
            // Activity.
            onFailure = {
                liveData.value = false
                updateLoadingFinesAndNotices()
                CommonMethods.showAlert(context, "Error retrieving list", false)

            }
        }
    }

    private fun updateLoadingFinesAndNotices() {
        // True while either list is loading. If fines is true and notices is false, loading
        // becomes true, and it becomes false only once both are false.
        loading.postValue(loadingFines.value == true || loadingNotices.value == true)
        // Re-posts each flag's own value, with null turned into false.
        loadingFines.postValue(loadingFines.value ?: false)
        loadingNotices.postValue(loadingNotices.value ?: false)
    }
}
