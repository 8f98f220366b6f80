/*
 * Fetches inspection tasks, checklist items and fines reference data from remote APIs and stores
 * the results in app-wide singleton caches. Progress and errors are reported through StatusCache
 * entries, alerts and EventBus events. Both inspection fetches, for the user's task list and for
 * one task's details, feed a shared response handler that picks a single-task update or a
 * full-list update from the body size. Fines data loads as a chain of four asynchronous requests,
 * each started only from the previous request's success callback. A failure at any step stops the
 * chain and posts one failure event.
 */
package ae.gov.dm.smart_inspection.client

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.cache.FinesDataCache
import ae.gov.dm.smart_inspection.cache.InspectionCheckListCache
import ae.gov.dm.smart_inspection.cache.InspectionTasksCache
import ae.gov.dm.smart_inspection.cache.StatusCache
import ae.gov.dm.smart_inspection.events.OnFailedUpdatedFines
import ae.gov.dm.smart_inspection.events.OnFailedUpdatedInspections
import ae.gov.dm.smart_inspection.events.OnLoadedFinesData
import ae.gov.dm.smart_inspection.events.OnUpdatedInspectionTask
import ae.gov.dm.smart_inspection.models.custom.StatusObject
import ae.gov.dm.smart_inspection.models.custom.StatusType
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.CommonMethods
import android.app.Activity
import android.content.Context
import retrofit2.Response
import timber.log.Timber
import java.io.IOException

/**
 * Holds no state of its own; every entry point lives in the companion object, and all shared state
 * sits in the singleton caches and preferences it writes to.
 */
class CommonApiCalls {

    companion object {

        /**
         * Gets all updated inspections of the logged in user. The request is only sent when [asynchronous] is true.
         * Failures are posted to EventBus. This call is used to download several inspections.
         */
        fun getUpdateInspections(context: Activity, asynchronous : Boolean = true) {
            val loggedInUserData = AppPreferences.getInstance(context).loggedInUserData
            // A missing user record or a missing nested id both fall back to -1, which stops the
            // method before any request is built.
            val userID = loggedInUserData?.loginDataForInspection?.id ?: -1
            if (userID == -1) {
                StatusCache.getInstance().addStatus(
                    StatusObject(
                        statusMessage = "Error loading login data",
                        type = StatusType.ERROR
                    )
                )
                return
            }
            val call = InspectionClient.getApiInterface().getMyInspections(userID, 4000)
            // The INSPECTION loading status added here is removed by type in both the failure
            // callback and inspectionResponseReceived, so the loading indicator clears on either
            // outcome.
            StatusCache.getInstance().addStatus(
                StatusObject(
                    statusMessage = context.getString(R.string.status_message_loading_inspections),
                    type = StatusType.INSPECTION
                )
            )
            if (asynchronous) {
                call.enqueue {
                    // Besides the alert, OnFailedUpdatedInspections is posted so subscribers
                    // waiting on the task list can stop waiting.
                    setOnFailure {
                        CommonMethods.showAlert(context, "Failed to load your tasks", false)
                        SmartInspectionApplication.getInstance().eventBus.post(
                            OnFailedUpdatedInspections()
                        )
                        StatusCache.getInstance().removeStatus(StatusType.INSPECTION)
                        StatusCache.getInstance().addStatus(
                            StatusObject(
                                statusMessage = "Failed to load your tasks",
                                type = StatusType.ERROR
                            )
                        )
                    }
                    setOnResponse {
                        inspectionResponseReceived(it, context)
                    }
                }
            }
        }

        /**
         * Gets details for a single inspection.
         * Posts response to EventBus. This call is for downloading the details of one specific inspection.
         */
        @Throws(IOException::class)
        fun updateInspection(context: Activity, inspectionID: Int, asynchronous : Boolean = true) {
            // Unlike getUpdateInspections, no loading status is added here, yet the shared handler
            // still removes the INSPECTION status type on response.
            val call = InspectionClient.getApiInterface().getInspectionDetails(inspectionID)
            if (asynchronous) {
                call.enqueue {
                    setOnFailure {
                        CommonMethods.showAlert(
                            context,
                            "Failed to update inspection details",
                            false
                        )
                    }
                    setOnResponse {
                        inspectionResponseReceived(it, context)
                    }
                }
            } else {
                // The blocking execute runs on the caller's thread and lets IOException propagate,
                // which is why the method is marked @Throws. Android rejects network calls on the
                // main thread, so this branch must run on a background thread.
                val response = call.execute()
                inspectionResponseReceived(response, context)
            }
        }

        /**
         * Runs for when inspection has responded whether it is single or multiple.
         */
        private fun inspectionResponseReceived(
            response: Response<ArrayList<InspectionTask>>,
            context: Activity
        ) {
            StatusCache.getInstance().removeStatus(StatusType.INSPECTION)
            // A body of one task goes to updateTask and posts OnUpdatedInspectionTask, and a body
            // of three tasks goes to updateTasks. Because both callers share this handler, a user
            // whose task list holds exactly one task also takes the single-task branch.
            if (response.isSuccessful && response.body() != null && response.body()!!.size > 0) {
                if (response.body()!!.size == 1) {
                    val task = response.body()!![0]
                    InspectionTasksCache.getInstance().updateTask(context, task)
                    SmartInspectionApplication.getInstance().eventBus.post(
                        OnUpdatedInspectionTask(task)
                    )
                } else {
                    InspectionTasksCache.getInstance().updateTasks(context, response.body()!!)
                }
            } else {
                // An error body with a non-empty HTTP reason phrase is shown to the user as-is. An
                // error body with an empty phrase skips this branch and falls through to the
                // checks below.
                if (response.errorBody() != null && !response.raw().message().isNullOrEmpty()) {
                    CommonMethods.showAlert(context, response.raw().message(), false)
                    StatusCache.getInstance().addStatus(
                        StatusObject(
                            statusMessage = "Failed to load your tasks",
                            type = StatusType.ERROR
                        )
                    )
                } else if (response.body()?.size == 0) {
                    // A successful empty list is still passed on, so the cache can reflect that
                    // the user has no tasks rather than keeping stale entries.
                    InspectionTasksCache.getInstance().updateTasks(context, response.body()!!)
                } else {
                    // Reached for any remaining case, such as a null body with no error message,
                    // including an error response whose reason phrase is empty.
                    StatusCache.getInstance().addStatus(
                        StatusObject(
                            statusMessage = "Unknown error",
                            type = StatusType.ERROR
                        )
                    )
                    CommonMethods.showAlert(context, "Unknown error", false)
                }
            }
        }

        /**
         * Gets the checklist items from api and stores them in the checklist cache.
         * @param inspectionID The inspection ID for which checklist items are needed.
         */
        fun loadChecklistItems(context: Activity, inspectionID: Int, asynchronous : Boolean = true) {
            val call = InspectionClient.getApiInterface().getInspectionChecklists(inspectionID)
            if (asynchronous) {
                call.enqueue {
                    setOnFailure { Timber.d(it, "Couldn't retrieve checklist items") }
                    setOnResponse {
                        // A null body is routed through the same onFailure callback as a network
                        // error, so both cases end in the one debug log. Retrofit returns a null
                        // body for non-2xx responses, so this check also covers unsuccessful
                        // status codes.
                        if (it.body() == null) onFailure(call, Throwable("Body response null"))
                        else
                            InspectionCheckListCache.getInstance()
                                .updateChecklists(it.body()!!, inspectionID)
                    }
                }
            } else {
                val response = call.execute()
                // The synchronous path checks isSuccessful explicitly and logs without a
                // throwable, because no exception is available here.
                if (response.isSuccessful && response.body() != null) {
                    InspectionCheckListCache.getInstance()
                        .updateChecklists(response.body()!!, inspectionID)
                } else {
                    Timber.d("Couldn't retrieve checklist items")
                }
            }
        }

        /**
         * Loads the fines data that's needed in the UI and cached for later usage.
         * Checklist items need to be loaded separately using [loadChecklistItems]
         */
        fun loadFinesCommonData(context: Context) {
            // Bridges the callback chain to EventBus, so screens learn the outcome through
            // OnLoadedFinesData or OnFailedUpdatedFines rather than through a direct callback.
            val listener = object : OnFinesDataUpdatedListener {
                override fun onFailed() {
                    SmartInspectionApplication.getInstance().eventBus.post(OnFailedUpdatedFines())
                }

                override fun onSuccess() {
                    SmartInspectionApplication.getInstance().eventBus.post(OnLoadedFinesData())
                }
            }
            // -1 means no logged-in fines user, and in that case only a failure event is posted.
            val userID = AppPreferences.getInstance(context).loggedInUserIDForFines
            if (userID == -1) listener.onFailed()
            else loadFineDomainsChained(userID, listener)
        }


        /**
         * Runs first in the chain: domains, then inspection types for userID, then company license
         * sources, then plate sources, then onSuccess. Each cache is written before the next
         * request starts, so a failure midway leaves the earlier caches updated and the later ones
         * unchanged.
         */
        private fun loadFineDomainsChained(userID: Int, listener: OnFinesDataUpdatedListener) {
            FinesClient.getApiInterface().finesGetAllDomain().enqueue {
                setOnFailure { listener.onFailed() }
                setOnResponse {
                    if (it.isSuccessful && it.body() != null) {
                        FinesDataCache.getInstance().setDomainsData(it.body()!!)
                        // The next request is started only from inside this success callback,
                        // which keeps the requests strictly in order instead of running in
                        // parallel.
                        loadFinesInspectionTypesChained(userID, listener)
                    } else listener.onFailed()
                }
            }
        }

        private fun loadFinesInspectionTypesChained(userID: Int, listener: OnFinesDataUpdatedListener) {
            // Only this step needs the user id; the remaining steps take just the listener.
            FinesClient.getApiInterface().finesGetInspectionTypes(userID).enqueue {
                setOnFailure { listener.onFailed() }
                setOnResponse {
                    if (it.isSuccessful && it.body() != null) {
                        FinesDataCache.getInstance().setFineInspectionTypes(it.body()!!)
                        loadCompanyLicenseSourcesChained(listener)
                    } else listener.onFailed()
                }
            }
        }

        private fun loadCompanyLicenseSourcesChained(listener: OnFinesDataUpdatedListener) {
            FinesClient.getApiInterface().finesGetCompanyLicenseSources().enqueue {
                setOnFailure { listener.onFailed() }
                setOnResponse {
                    if (it.isSuccessful && it.body() != null) {
                        FinesDataCache.getInstance().setCompanyLicenseSourceData(it.body()!!)
                        // A failed or empty response at this step skips the plate sources request,
                        // so OnLoadedFinesData is never posted for this run.
                        loadPlateSources(listener)
                    } else listener.onFailed()
                }
            }
        }

        private fun loadPlateSources(listener: OnFinesDataUpdatedListener) {
            FinesClient.getApiInterface().finesGetPlateSources().enqueue {
                setOnFailure { listener.onFailed() }
                setOnResponse {
                    if (it.isSuccessful && it.body() != null) {
                        FinesDataCache.getInstance().setPlateSources(it.body()!!)
                        // Reached only after all four caches have been written in the same run.
                        listener.onSuccess()
                    } else listener.onFailed()
                }
            }
        }

        /**
         * Each run of loadFinesCommonData ends in either onFailed or onSuccess, because every step
         * calls the next step or onFailed. For a user id of -1, onFailed is called at once without
         * any request.
         */
        interface OnFinesDataUpdatedListener {
            fun onFailed()
            fun onSuccess()
        }
    }
}
