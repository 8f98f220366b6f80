/*
 * Submits a cached inspection result to the server as background work and reports the outcome on
 * the app event bus. postInspectionUpdate stores the task in PostInspectionDataCache and enqueues
 * one-time work named after the task id. The worker reads that id from its input data, loads the
 * cached task, sends it with a blocking call, and then succeeds, retries or fails. The cache is
 * the shared state: the enqueue side must write the entry before scheduling, the worker reads it,
 * and only a final failure removes it here. The status helpers look up work by the same id-based
 * tag.
 */
package ae.gov.dm.smart_inspection.jobs

import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.cache.PostInspectionDataCache
import ae.gov.dm.smart_inspection.client.InspectionClient
import ae.gov.dm.smart_inspection.events.OnPostInspectionDataResult
import ae.gov.dm.smart_inspection.models.inspection.postchecklist.PostInspectionTask
import android.app.Activity
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import java.util.concurrent.TimeUnit
import timber.log.Timber

class InspectionBackgroundWorker {

    /**
     * A separate instance handles each run attempt. doWork never throws; every outcome becomes a
     * Result.
     */
    class PostInspectionDataJob(appContext: Context, private val workerParams: WorkerParameters) :
            Worker(appContext, workerParams) {

        /**
         * Every path through doWork stops this trace exactly once, either directly or inside
         * getResult.
         */
        private val jobTrace: Trace = FirebasePerformance.getInstance().newTrace("submit_inspection")

        companion object {
            const val TAG = "PostInspectionDataJob"
            const val ARG_POST_DATA_ID = "PostDataID"
        }

        override fun doWork(): Result {
            jobTrace.start()
            // Yields -1 when the key is absent, which leaves the outcome to the cache lookup.
            val id = workerParams.inputData.getInt(ARG_POST_DATA_ID, -1)
            try {
                val postData = PostInspectionDataCache.mInstance.getPostData(id)
                if (postData != null) {
                    val isTemporarySave = postData.temporarySave
                    // Runs synchronously on the worker thread, so doWork returns only after the
                    // server answers or the call throws.
                    val response = InspectionClient.getApiInterface().updateInspectionResult(postData).execute()
                    // A null body or a false status counts as a failed try, the same as an
                    // exception.
                    if (response.body() != null && response.body()!!.status) {
                        // success
                        return getResult(true, id, isTemporarySave)
                    }
                    return getResult(false, id, isTemporarySave)
                } else {
                    // A missing cache entry ends the work at once with no retry, no result event
                    // and no cache removal.
                    jobTrace.stop()
                    return Result.failure()
                }
            } catch (e: Exception) {
                Timber.e(e)
                // eventual failed status is handled in getResult
            }
            // Reached only after an exception, where the temporary-save flag is always reported as
            // false.
            return getResult(false, id, false)
        }

        /**
         * runAttemptCount starts at 0, so runs 0 and 1 retry and the third failed run (count 2) is
         * final. At that point the cache entry is removed and a failure event is posted.
         */
        private fun getResult(successful: Boolean, postedDataID: Int = -1, isTemporarySave: Boolean = false): Result {
            return if (successful) {
                SmartInspectionApplication.getInstance().eventBus.post(OnPostInspectionDataResult(true, postedDataID, isTemporarySave))
                jobTrace.incrementMetric("success", 1)
                jobTrace.stop()
                Result.success()
            } else {
                // post inspection failed so check if we can try again or return failure,
                // if it is the last attempt
                return if (runAttemptCount >= 2) {
                    // remove post data from cache
                    PostInspectionDataCache.mInstance.removePostData(postedDataID)
                    SmartInspectionApplication.getInstance().eventBus.post(OnPostInspectionDataResult(false, postedDataID, isTemporarySave))
                    jobTrace.incrementMetric("failure", 1)
                    jobTrace.stop()
                    Result.failure()
                } else {
                    // The retry delay comes from the LINEAR backoff set at enqueue time: about 10
                    // s after the first failure, then 20 s.
                    jobTrace.incrementMetric("retry", 1)
                    jobTrace.stop()
                    Result.retry()
                }
            }
        }
    }

    companion object {

        /**
         * The same string serves as both the tag and the unique work name, so the status queries
         * find work enqueued by postInspectionUpdate. For example, id 42 gives
         * "PostInspectionDataJob-42".
         */
        private fun getWorkUniqueTag(inspectionID: Int): String {
            return "${PostInspectionDataJob.TAG}-$inspectionID"
        }

        /**
         * statuses.get() blocks the caller until WorkManager answers. Any error reads as false.
         * Any ENQUEUED entry under the tag gives true, also when replaced work is listed after it;
         * an empty list gives false.
         */
        private fun isWorkScheduled(activityContext: Activity, tag: String): Boolean {
            val instance = WorkManager.getInstance(activityContext)
            val statuses = instance.getWorkInfosByTag(tag)
            return try {
                var scheduled = false
                val workInfoList = statuses.get()
                for (workInfo in workInfoList) {
                    scheduled = scheduled || workInfo.state == WorkInfo.State.ENQUEUED
                }
                scheduled
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Mirrors isWorkScheduled but checks for RUNNING, with the same blocking behaviour and the
         * same false result on error or an empty list.
         */
        private fun isWorkRunning(activityContext: Activity, tag: String): Boolean {
            val instance = WorkManager.getInstance(activityContext)
            val statuses = instance.getWorkInfosByTag(tag)
            return try {
                var running = false
                val workInfoList = statuses.get()
                for (workInfo in workInfoList) {
                    running = running || workInfo.state == WorkInfo.State.RUNNING
                }
                running
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        fun isPostInspectionUpdateActive(activityContext: Activity, inspectionID: Int): Boolean {
            return isWorkRunning(activityContext, getWorkUniqueTag(inspectionID))
        }

        fun isPostInspectionUpdateScheduled(activityContext: Activity, inspectionID: Int): Boolean {
            return isWorkScheduled(activityContext, getWorkUniqueTag(inspectionID))
        }

        /**
         * The task is cached before the work is enqueued so the worker can find it. REPLACE
         * cancels any unfinished work under the same name and starts over with a fresh attempt
         * count.
         */
        fun postInspectionUpdate(activityContext: Activity, postData: PostInspectionTask) {

            // set job constraints
            val constraints = Constraints.Builder()
                    .build()

            // add data to cache
            PostInspectionDataCache.mInstance.addPostData(postData, true)

            // add data for job to perform
            val input = Data.Builder()
            // Only the id is passed to the worker; the task data itself travels through the cache.
            input.putInt(PostInspectionDataJob.ARG_POST_DATA_ID, postData.id)

            // enqueue one time job for post inspection data
            val uniqueWorkName: String = getWorkUniqueTag(postData.id)
            // No constraints are set, so WorkManager may start the work even without a network,
            // and a failed call then uses one of the three tries.
            val postInspectionDataWork = OneTimeWorkRequest
                    .Builder(PostInspectionDataJob::class.java)
                    .addTag(uniqueWorkName)
                    .setConstraints(constraints)
                    .setInputData(input.build())
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                    .build()

            // schedule the job
            WorkManager.getInstance(activityContext)
                    .enqueueUniqueWork(
                            uniqueWorkName,
                            ExistingWorkPolicy.REPLACE, // replace existing work
                            postInspectionDataWork
                    )
        }
    }
}
