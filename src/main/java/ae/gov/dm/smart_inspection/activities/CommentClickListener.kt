/*
 * Opens the quick comments sheet on click and writes the chosen comment into the additional
 * comments field of AddFineActivity. If the view model already holds non-empty remarks, a
 * confirmation dialog appears first, and the field is replaced only when the user presses the
 * replace button.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.fragments.CommonSheetDialogs
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputEditText
import timber.log.Timber

internal class CommentClickListener(private val activity: AddFineActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val notesElement = activity.findViewById<TextInputEditText>(R.id.input_additional_comments_text)
        CommonSheetDialogs.loadQuickCommentsDialog(activity, object : CommonSheetDialogs.CommentListener {
            override fun onSelectedComment(selectedComment: String) {
                Timber.d("Selected comment: $selectedComment")

                //Check if there is already a comment entered, then ask before replacing it
                if (null != activity.vm.inputRemarks.value && !activity.vm.inputRemarks.value!!.isEmpty()) {
                    MaterialDialog(activity).show {
                        title(R.string.replace_comment_title)
                        message(R.string.replace_notes_message)
                        positiveButton(R.string.replace) {
                            notesElement.setText(selectedComment)
                            notesElement.clearFocus()
                        }
                    }
                } else {
                    notesElement.setText(selectedComment)
                }
            }
        })
    }
}
