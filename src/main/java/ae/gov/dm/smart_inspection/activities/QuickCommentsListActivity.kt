/*
 * Lets one user review and change their quick-select comments on a working list, and pushes those
 * changes to the shared cache only when they are saved. The working list is either restored from
 * the saved-state JSON or, if none was restored, built from the cache entries matching userID as
 * new QuickSelectComment objects. It then backs the recycler adapter. Additions go to the database
 * at once through an async task and are appended on success. Edits and deletes arrive as event-bus
 * events and change the working list by id. Apply and back both compare the working list with the
 * cache and then either save and return the list as JSON, warn, or cancel.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.QuickCommentsEditAdapter
import ae.gov.dm.smart_inspection.adapters.recycleranimations.DefaultSwipeableAnimator
import ae.gov.dm.smart_inspection.cache.QuickCommentsCache
import ae.gov.dm.smart_inspection.database.tasks.AddQuickSelectCommentInDbAsyncTask
import ae.gov.dm.smart_inspection.events.OnDeleteQuickComment
import ae.gov.dm.smart_inspection.events.OnEditQuickComment
import ae.gov.dm.smart_inspection.fragments.TextInputSheetDialogFragment
import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment
import ae.gov.dm.smart_inspection.utils.CommonMethods
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.greenrobot.event.Subscribe
import kotlinx.android.synthetic.main.activity_quick_comments_edit.*

class QuickCommentsListActivity : BaseActivity() {

    // These keys are shared by the launching intent extra, the saved-state bundle and the result
    // intent.
    companion object {
        const val ARG_USER_ID = "userID"
        const val ARG_COMMENTS_LIST = "comments"
    }

    override val activityLayout: Int get() {
        return R.layout.activity_quick_comments_edit
    }

    override val activityTrackingName: String get() {
        return "EditQuickComments"
    }

    override val shouldEnableBackButton: Boolean get() {
        return true
    }

    override fun onScrollToTop() {
        TODO("not implemented")
    }

    private lateinit var adapter: QuickCommentsEditAdapter

    // Stays -1 when the intent carries no user id, and that value is still used to filter the
    // cache.
    private var userID = -1
    // Null until it is restored or built in onCreate, and changesDetected reports no changes while
    // it is null.
    private var comments: ArrayList<QuickSelectComment>? = null

    override fun loadSavedInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return

        if (savedInstanceState.containsKey(ARG_USER_ID)){
            userID = savedInstanceState.getInt(ARG_USER_ID,-1)
        }

        if (savedInstanceState.containsKey(ARG_COMMENTS_LIST)){
            // A TypeToken is needed so Gson can rebuild the generic ArrayList element type, which
            // is lost at runtime.
            val type = object : TypeToken<ArrayList<QuickSelectComment>>() {}.type
            comments = Gson().fromJson(savedInstanceState.getString(ARG_COMMENTS_LIST), type)
        }

    }

    override fun saveInstanceState(outState: Bundle) {
        // The working list goes into the bundle as a JSON string, so unsaved edits survive
        // recreation.
        outState.putString(ARG_COMMENTS_LIST, Gson().toJson(comments))
        outState.putInt(ARG_USER_ID, userID)
    }

    override fun loadIntentData() {
        userID = intent.getIntExtra(ARG_USER_ID, -1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (comments == null){
            // Only rebuilt when no saved list was restored. Each cached entry is passed to the
            // QuickSelectComment constructor, so the list holds new objects instead of the cache's
            // own entries.
            comments = QuickCommentsCache.getInstance().comments.filter { it.userID == userID }.map { QuickSelectComment(it) }.toCollection(ArrayList())
        }

        // setup recycler
        adapter = QuickCommentsEditAdapter(this)
        adapter.setItems(comments!!)

        // This must follow setItems, because the empty indicator is driven by adapter.itemCount.
        updateEmptyVisibility()

        recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_view.itemAnimator = DefaultSwipeableAnimator()
        recycler_view.adapter = adapter



        // attach listeners
        button_add.setOnClickListener {
            addCommentClicked()
        }

        // Tapping the empty-list placeholder opens the same add dialog as the add button.
        indicator_empty_list_container.setOnClickListener { addCommentClicked() }


        button_apply.setOnClickListener {
            // Apply with no differences only shows an alert and keeps the screen open.
            if (!changesDetected()){
                CommonMethods.showAlert(this, R.string.no_changes_detected, false)
                return@setOnClickListener
            }

            saveChangesAndFinish()
        }

        button_back.setOnClickListener {
            onBackPressed()
        }

    }

    override fun onBackPressed() {

        // Leaving with unsaved differences asks first, and leaving without them finishes as
        // cancelled.
        if (changesDetected()){
            changesNotSavedWarning()
        }else{
            cancelChangesAndFinish()
        }
    }

    private fun changesNotSavedWarning() {
        MaterialDialog(this).show {
            title(R.string.confirmation)

            message(R.string.changes_detected_warning)

            positiveButton(R.string.save_changes) {
                saveChangesAndFinish()
            }

            neutralButton(R.string.discard) {
                cancelChangesAndFinish()
            }

            // Dismissing the dialog by cancel does nothing, so the user stays on the screen with
            // their edits.
            cancelable(true)
            onCancel { }
            lifecycleOwner(this@QuickCommentsListActivity)
        }
    }

    private fun saveChangesAndFinish() {
        // Writes the working list to the cache for this user before returning the same list as
        // JSON with RESULT_OK.
        QuickCommentsCache.getInstance().updateComments(this, comments, userID)

        val resultIntent = Intent()
        resultIntent.putExtra(ARG_COMMENTS_LIST, Gson().toJson(comments!!))
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun cancelChangesAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun updateEmptyVisibility(){
        // Shown whenever the adapter is empty, so it has to be called again after each add or
        // delete.
        indicator_empty_list_container.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    private fun addCommentClicked(){
        showCommentDialog(null)
    }

    private fun updateCommentClicked(comment: QuickSelectComment?){
        showCommentDialog(comment)
    }

    private fun deleteCommentClicked(comment: QuickSelectComment) {
        deleteComment(comment)
    }

    private fun showCommentDialog(comment: QuickSelectComment?) {
        // The title and hint both use the edit string for an existing comment and the add string
        // for a new one.
        val title = getString(if (comment == null) R.string.add_comment else R.string.edit_comment)
        val hint = getString(if (comment != null) R.string.edit_comment else R.string.add_comment)
        val originalText = comment?.comment ?: ""
        val buttonLabel = getString(R.string.apply)

        TextInputSheetDialogFragment.newInstance(title, "", hint, originalText, false,false, buttonLabel,
            object :TextInputSheetDialogFragment.OnAppliedInputListener{
                override fun onAppliedInput(applied: Boolean, text: String) {

                    // A dialog closed without applying changes nothing. A null comment means add,
                    // otherwise the comment is edited.
                    if (!applied) return

                    if (comment == null) {
                        addComment(text)
                    }else{
                        editComment(comment, text)
                    }
                }

            }).show(supportFragmentManager, TextInputSheetDialogFragment.TAG)
    }

    private fun addComment(commentText: String) {

        // save in database
        val comment = QuickSelectComment()
        comment.comment = commentText
        comment.userID = userID
        // The new comment's order is the current list size, so with three comments it gets 3.0.
        comment.commentOrder = comments!!.size.toFloat()

        AddQuickSelectCommentInDbAsyncTask().setContext(this).setComment(comment).setListener(object :
            AddQuickSelectCommentInDbAsyncTask.OnAddedCommentListener{
            override fun onAddedComment(success: Boolean, comment: QuickSelectComment?) {
                if (success){
                    // The comment handed back by the task is appended rather than the local
                    // object, and the list then scrolls to the new last row.
                    comments!!.add(comment!!)
                    adapter.updateData(comments!!)
                    updateEmptyVisibility()
                    recycler_view.smoothScrollToPosition(adapter.itemCount - 1)

                }else {
                    CommonMethods.showAlert(this@QuickCommentsListActivity, R.string.error_adding_comment, false)
                    // The failed comment is logged as a non-fatal exception alongside the user
                    // alert.
                    Crashlytics.logException(Exception("Error adding comment: $comment"))
                }
            }
        }).execute()
    }

    private fun editComment(comment: QuickSelectComment, newCommentText: String) {
        // The new text is set on a copy, and the second editComment then copies text and order
        // into the list entry with the same id, so the event's object is not changed directly.
        val commentClone = QuickSelectComment(comment)
        commentClone.comment = newCommentText

        editComment(commentClone)
    }

    private fun editComment(comment: QuickSelectComment) {

        // Linear search by id. If no entry matches, nothing is updated or scrolled.
        for (i in 0 until comments!!.size) {

            if (comments!![i].id == comment.id) {
                comments!![i].comment = comment.comment
                comments!![i].commentOrder = comment.commentOrder

                adapter.updateData(comments!!)

                recycler_view.smoothScrollToPosition(i)
                break
            }
        }
    }

    private fun deleteComment(comment: QuickSelectComment) {

        for (i in 0 until comments!!.size) {

            if (comments!![i].id == comment.id) {

                // The first entry with a matching id is removed, and the loop breaks before
                // indices shift further.
                comments!!.removeAt(i)

                adapter.updateData(comments!!)
                updateEmptyVisibility()

                recycler_view.smoothScrollBy(0, 1)
                break
            }
        }
    }

    private fun changesDetected(): Boolean {
        if (comments == null) return false

        // Compares against the cache's entries for this user, so unsaved additions, edits and
        // deletions all count as changes.
        val currentComments = QuickCommentsCache.getInstance().comments.filter { it.userID == userID }.toCollection(ArrayList())

        return !QuickSelectComment.areCommentListsTheSame(currentComments, comments!!)
    }

    //region Event Bus
    @Subscribe
    fun OnEvent(event: OnEditQuickComment) {
        // Edit and delete requests come in over the event bus carrying the comment, and go through
        // the same dialog and delete paths as local actions.
        updateCommentClicked(event.comment)
    }

    @Subscribe
    fun OnEvent(event: OnDeleteQuickComment) {
        deleteCommentClicked(event.comment)
    }
    //endregion
}
