/*
 * Inserts one quick-select comment on a background thread and reports the stored copy to a
 * listener on the main thread. The setters return the task so they can be chained, and setContext
 * and setComment must run before execute because doInBackground reads the fields they fill. A
 * missing database or comment, or any thrown exception, gives false.
 */
package ae.gov.dm.smart_inspection.database.tasks

import ae.gov.dm.smart_inspection.database.AppDatabase
import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment

import android.app.Activity
import android.os.AsyncTask

import timber.log.Timber

class AddQuickSelectCommentInDbAsyncTask : AsyncTask<Void, Void, Boolean>() {

    private var appDatabase: AppDatabase? = null
    private var listener: OnAddedCommentListener? = null

    private var comment: QuickSelectComment? = null
    private lateinit var finalNewComment: QuickSelectComment

    fun setContext(context: Activity): AddQuickSelectCommentInDbAsyncTask {
        appDatabase = AppDatabase.getAppDatabase(context)
        return this
    }

    fun setListener(listener: OnAddedCommentListener): AddQuickSelectCommentInDbAsyncTask {
        this.listener = listener
        return this
    }

    fun setComment(comment: QuickSelectComment): AddQuickSelectCommentInDbAsyncTask {
        this.comment = comment
        return this
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        var success = false

        if (appDatabase != null && comment != null) {
            try {
                // The value returned by the insert is narrowed to Int and used as the key to read
                // the row back, so the listener gets the stored version rather than the object
                // passed in.
                val addedCommentPosition = appDatabase!!.quickSelectCommentDao().insertComment(comment!!).toInt()
                finalNewComment = appDatabase!!.quickSelectCommentDao().getComment(addedCommentPosition)
                success = true
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        return success
    }

    override fun onPostExecute(result: Boolean?) {
        // finalNewComment is assigned only on the success path, so it is read only when result is
        // true.
        if (result!!) {
            listener?.onAddedComment(true, finalNewComment)
        } else {
            listener?.onAddedComment(false, null)
        }
        super.onPostExecute(result)
    }

    interface OnAddedCommentListener {
        fun onAddedComment(success: Boolean, comment: QuickSelectComment?)
    }
}
