/*
 * Loads the logged-in inspector's quick-select comments in a background database task, then shows
 * them in a single-selection bottom sheet. Picking a comment hands its text to the CommentListener
 * and closes the sheet. Both the empty-list view and the "edit list" action post
 * OnSelectedQuickCommentsEdit on the application event bus and close the sheet instead. The
 * context must be a BaseActivity, since the sheet is shown on its fragment manager.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.activities.BaseActivity
import ae.gov.dm.smart_inspection.database.tasks.LoadAllQuickSelectCommentsFromDbAsyncTask
import ae.gov.dm.smart_inspection.events.OnSelectedQuickCommentsEdit
import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment
import ae.gov.dm.smart_inspection.models.custom.SelectableItem
import ae.gov.dm.smart_inspection.utils.AppPreferences

import android.content.Context

class CommonSheetDialogs {
  /**
   * Receives only the chosen comment's text, not its id.
   */
  interface CommentListener {
    fun onSelectedComment(selectedComment: String)
  }

  companion object {
    fun loadQuickCommentsDialog(context: Context, listener: CommentListener) {
      // A result of -1 means nobody is logged in, and the method then returns without loading or
      // showing anything.
      val inspectorID = AppPreferences.currentLoggedInUserIdWithDashboard(context)
      // -1 means no logged in user
      if (inspectorID == -1) return

      // The sheet is built only inside the loaded-comments callback, so nothing appears until the
      // task delivers its list.
      LoadAllQuickSelectCommentsFromDbAsyncTask()
          .setContext(context)
          .setInspectorID(inspectorID)
          .setListener(object : LoadAllQuickSelectCommentsFromDbAsyncTask.OnLoadedCommentsListener {
            override fun onLoadedComments(comments: List<QuickSelectComment>) {
              // Selection marks are hidden and one tap picks one comment; an empty list shows the
              // quick-comments empty layout.
              SelectSimpleItemBottomSheetDialogFragment.newInstance(
                  context.getString(R.string.select_comment),
                  showSelection = false,
                  singleSelection = true,
                  list = getSelectableComments(comments),
                  emptyListViewLayout = R.layout.include_empty_quick_comments_list,
                  emptyViewClickListener = object : SelectSimpleItemBottomSheetDialogFragment.OnClickedEmptyViewListener {
                    override fun onClickedEmptyView(dialog: BaseBottomSheetDialogFragment) {
                      editQuickSelectComments()
                      dialog.dismiss()
                    }
                  },
                  actionButtonText = context.getString(R.string.edit_list),
                  itemSelectedListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
                    override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
                      listener.onSelectedComment(selectedItem.title)
                      dialog.dismiss()
                    }
                  },
                  actionListener = object : SelectSimpleItemBottomSheetDialogFragment.OnActionListener {
                    override fun onApplyAction(dialog: BaseBottomSheetDialogFragment) {
                      // request editing of the quick comments list
                      editQuickSelectComments()
                      dialog.dismiss()
                    }
                  }
              ).show((context as BaseActivity).supportFragmentManager, SelectSimpleItemBottomSheetDialogFragment.TAG)
            }
          })
          .execute()
    }

    private fun editQuickSelectComments() {
      SmartInspectionApplication.getInstance().eventBus.post(OnSelectedQuickCommentsEdit())
    }

    /**
     * Maps each comment in order to an unselected item whose id is the comment id as text, e.g. 7
     * becomes "7", with the comment as title and an empty description.
     */
    private fun getSelectableComments(comments: List<QuickSelectComment>): ArrayList<SelectableItem> {
      val selectableComments: ArrayList<SelectableItem> = ArrayList()
      for (comment in comments) {
        selectableComments.add(SelectableItem(id =  "${comment.id}", title =  comment.comment, description =  "", selected =  false, showSelection =  false))
      }
      return selectableComments
    }

  }
}
