/*
 * Deletes one quick-select comment on a background thread, then hands that same comment to a
 * listener on the main thread. setContext and setComment must be called before execute. Without a
 * database or comment nothing is deleted and the result is false, and an exception is logged and
 * also gives false.
 */
package ae.gov.dm.smart_inspection.database.tasks

import ae.gov.dm.smart_inspection.database.AppDatabase
import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment

import android.app.Activity
import android.os.AsyncTask

import timber.log.Timber

class DeleteQuickSelectCommentFromDbAsyncTask : AsyncTask<Void, Void, Boolean>() {

    private var appDatabase: AppDatabase? = null
    private var listener: OnDeletedCommentListener? = null

    private var comment: QuickSelectComment? = null

    fun setContext(context: Activity): DeleteQuickSelectCommentFromDbAsyncTask {
        appDatabase = AppDatabase.getAppDatabase(context)
        return this
    }

    fun setListener(listener: OnDeletedCommentListener): DeleteQuickSelectCommentFromDbAsyncTask {
        this.listener = listener
        return this
    }

    fun setComment(comment: QuickSelectComment): DeleteQuickSelectCommentFromDbAsyncTask {
        this.comment = comment
        return this
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        var success = false

        if (appDatabase != null && comment != null) {
            try {
                appDatabase!!.quickSelectCommentDao().deleteComment(comment!!)
                success = true
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        return success
    }

    override fun onPostExecute(result: Boolean?) {
        // The listener gets the comment given to setComment whatever the result, and is not told
        // whether the delete went through.
        listener?.onDeletedComment(comment!!)
        super.onPostExecute(result)
    }

    interface OnDeletedCommentListener {
        fun onDeletedComment(comment: QuickSelectComment)
    }
}
