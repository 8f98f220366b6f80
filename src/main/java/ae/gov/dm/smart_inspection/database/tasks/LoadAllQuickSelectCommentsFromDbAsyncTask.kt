package ae.gov.dm.smart_inspection.database.tasks

import ae.gov.dm.smart_inspection.database.AppDatabase
import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment

import android.content.Context
import android.os.AsyncTask

class LoadAllQuickSelectCommentsFromDbAsyncTask : AsyncTask<Void, Void, Boolean>() {

    private var appDatabase: AppDatabase? = null
    private var listOfComments: List<QuickSelectComment> = ArrayList()
    private var listener: OnLoadedCommentsListener? = null
    /**
     * -1 means no inspector has been set. The query runs only once a different ID is given.
     */
    private var inspectorID: Int = -1

    fun setContext(context: Context): LoadAllQuickSelectCommentsFromDbAsyncTask {
        appDatabase = AppDatabase.getAppDatabase(context)
        return this
    }

    fun setListener(listener: OnLoadedCommentsListener): LoadAllQuickSelectCommentsFromDbAsyncTask {
        this.listener = listener
        return this
    }

    fun setInspectorID(inspectorID: Int): LoadAllQuickSelectCommentsFromDbAsyncTask {
        this.inspectorID = inspectorID
        return this
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        var success = false

        // With no database or inspector, the listener gets the initial empty list.
        if (appDatabase != null && inspectorID != -1) {
            listOfComments = appDatabase!!.quickSelectCommentDao().getComments(inspectorID)
            success = true
        }

        return success
    }

    override fun onPostExecute(result: Boolean?) {
        // The result flag is not passed to the listener. It receives the list read in
        // doInBackground, or the initial empty list when nothing was read.
        listener?.onLoadedComments(listOfComments)
        super.onPostExecute(result)
    }

    interface OnLoadedCommentsListener {
        fun onLoadedComments(comments: List<QuickSelectComment>)
    }
}
