/*
 * Syncs the stored quick-select comments of one inspector with an edited list and returns the
 * stored list afterwards. doInBackground reads the current rows and uses three helpers to split
 * the edit into deleted, changed and new comments. It applies them in that order and reads the
 * rows back, and onPostExecute passes that reread list to the listener. setContext, setComments
 * and setInspectorID must run before execute, since a null list or an id of -1 skips the sync.
 */
package ae.gov.dm.smart_inspection.database.tasks

import ae.gov.dm.smart_inspection.database.AppDatabase
import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment

import android.app.Activity
import android.os.AsyncTask

import java.util.ArrayList

import timber.log.Timber

class UpdateQuickSelectCommentsInDbAsyncTask : AsyncTask<Void, Void, Boolean>() {

    private var appDatabase: AppDatabase? = null
    private var listener: OnUpdatedCommentsListener? = null

    private var comments: List<QuickSelectComment>? = null
    private lateinit var finalComments: List<QuickSelectComment>
    private var inspectorID: Int = -1

    fun setContext(context: Activity): UpdateQuickSelectCommentsInDbAsyncTask {
        appDatabase = AppDatabase.getAppDatabase(context)
        return this
    }

    fun setListener(listener: OnUpdatedCommentsListener): UpdateQuickSelectCommentsInDbAsyncTask {
        this.listener = listener
        return this
    }

    fun setInspectorID(inspectorID: Int): UpdateQuickSelectCommentsInDbAsyncTask {
        this.inspectorID = inspectorID
        return this
    }

    fun setComments(comments: ArrayList<QuickSelectComment>): UpdateQuickSelectCommentsInDbAsyncTask {
        this.comments = comments
        return this
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        var success = false

        if (appDatabase != null && comments != null && inspectorID != -1) {
            try {
                val oldComments = appDatabase!!.quickSelectCommentDao().getComments(inspectorID)

                // Example: stored ids 1, 2 and 3 and an edited list with ids 1 (changed), 3 and -1
                // give deleted [2], updated [1] and new [the -1 item].
                val deletedComments = getDeletedComments(ArrayList(oldComments), ArrayList(comments!!))
                val newComments = getNewComments(ArrayList(comments!!))
                val updatedComments = getUpdatedComments(ArrayList(oldComments), ArrayList(comments!!))

                appDatabase!!.quickSelectCommentDao().deleteComments(deletedComments)

                for (comment in updatedComments) {
                    appDatabase!!.quickSelectCommentDao().updateComment(comment)
                }

                appDatabase!!.quickSelectCommentDao().insertAllComments(newComments)

                // Reading back gives the listener the stored rows, including those just inserted,
                // in place of the in-memory list that still holds -1 ids.
                finalComments = appDatabase!!.quickSelectCommentDao().getComments(inspectorID)

                success = true
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        return success
    }

    override fun onPostExecute(result: Boolean?) {
        // A failed or skipped sync reads nothing back, so the listener is left out and the
        // comments in memory stay as they were.
        if (result == true) listener?.onUpdatedComments(finalComments)
        super.onPostExecute(result)
    }

    // Comments not yet stored in the database carry the id -1
    private fun getNewComments(newList: ArrayList<QuickSelectComment>): ArrayList<QuickSelectComment> {
        val result = ArrayList<QuickSelectComment>()

        for (newItem in newList) {
            // New comments are picked by id alone, whatever their other fields hold.
            if (newItem.id == -1) {
                result.add(newItem)
            }
        }

        return result
    }

    /**
     * Returns each stored comment whose id matches no item of the edited list, comparing every
     * stored item against the whole edited list.
     */
    private fun getDeletedComments(oldList: ArrayList<QuickSelectComment>, newList: ArrayList<QuickSelectComment>): ArrayList<QuickSelectComment> {
        val result = ArrayList<QuickSelectComment>()

        for (oldItem in oldList) {
            var found = false

            for (newItem in newList) {
                if (newItem.id == oldItem.id) {
                    found = true
                }
            }

            if (!found) {
                result.add(oldItem)
            }
        }

        return result
    }

    /**
     * Returns the edited version of each comment whose id is stored and whose equals check against
     * the stored copy fails. An edited list holding the same id twice can add that id more than
     * once.
     */
    private fun getUpdatedComments(oldList: ArrayList<QuickSelectComment>, newList: ArrayList<QuickSelectComment>): ArrayList<QuickSelectComment> {
        val result = ArrayList<QuickSelectComment>()

        for (oldItem in oldList) {
            for (newItem in newList) {
                if (oldItem.id == newItem.id) {
                    if (!oldItem.equals(newItem)) {
                        result.add(newItem)
                    }
                }
            }
        }

        return result
    }

    interface OnUpdatedCommentsListener {
        fun onUpdatedComments(comments: List<QuickSelectComment>)
    }
}
