/*
 * Renders one checklist item as a RecyclerView row and, when the row is editable, lets the user
 * change its status, count and comments. `bind` stores the item and list id, attaches or clears
 * listeners, then fills the views. Status, quick-comment and expand changes are not written to the
 * bound item. They are made on a copy and posted as `OnUpdatedCheckListItem` on the application
 * event bus, and the row redraws only when it is rebound, often with a payload naming which parts
 * changed. Typed comment text is the exception: it is written straight into the bound item.
 */
package ae.gov.dm.smart_inspection.adapters.viewholders

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.activities.BaseActivity
import ae.gov.dm.smart_inspection.events.OnUpdatedCheckListItem
import ae.gov.dm.smart_inspection.fragments.BaseBottomSheetDialogFragment
import ae.gov.dm.smart_inspection.fragments.ChecklistCountSelectorSheetDialogFragment
import ae.gov.dm.smart_inspection.fragments.CommonSheetDialogs
import ae.gov.dm.smart_inspection.fragments.SelectSimpleItemBottomSheetDialogFragment
import ae.gov.dm.smart_inspection.models.custom.SelectableItem
import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckListItem

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputEditText

class ChecklistItemFormEntryViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_entry_inspection_checklist_form_item, parent, false)) {
    /**
     * Set by `bind` before any listener or view setter runs; reading it on a holder that was never
     * bound throws.
     */
    internal lateinit var item: CheckListItem
    private val itemRoot: ViewGroup = itemView.findViewById(R.id.item_root)
    /**
     * Overwritten on every bind, so a recycled holder takes the mode of its new row, not its
     * previous one.
     */
    private var readOnly = true
    /**
     * Stays -1 until the first bind; it is sent with every posted update so the receiver can tell
     * which list the item belongs to.
     */
    internal var checkListId = -1
    /**
     * Kept so the next bind can detach exactly this watcher instead of stacking a new one on top.
     */
    private var commentsWatcher: TextWatcher? = null

    /**
     * The order matters: the item must be stored first because the listeners and `setUI` read it,
     * and `readOnly` must be set before `setListeners` because it decides which listeners are
     * attached. An empty `payload` means a full redraw.
     */
    fun bind(
        context: Activity,
        checkListId: Int,
        item: CheckListItem,
        payload: MutableList<Any>,
        readOnly: Boolean = true
    ) {

        setCurrentItem(checkListId, item)
        this.readOnly = readOnly
        setListeners(context)
        setUI(context, payload)
    }

    private fun setCurrentItem(checkListId: Int, item: CheckListItem) {
        this.checkListId = checkListId
        this.item = item
    }


    private fun setListeners(context: Activity) {
        itemRoot.findViewById<ConstraintLayout>(R.id.header_section).setOnClickListener {
            // Toggles `expanded` on a copy and leaves the shown item untouched. For example, if
            // `expanded` is false, a copy with true is posted, and the section opens only when the
            // row is rebound with `PAYLOAD_EXPANDED`.
            val item = CheckListItem(
                item
            )
            // The qualified `this` reads the holder's item, because the local `item` above shadows
            // it.
            item.expanded = !this@ChecklistItemFormEntryViewHolder.item.expanded
            SmartInspectionApplication.getInstance().eventBus.post(OnUpdatedCheckListItem(checkListId, item))
        }
        // View holders are recycled, so listeners set by an earlier editable bind are cleared here
        // to keep read-only rows inert, and an editable bind adds its text watcher only once.
        itemRoot.findViewById<TextInputEditText>(R.id.input_comments).removeTextChangedListener(commentsWatcher)
        if (readOnly) {
            itemRoot.findViewById<CardView>(R.id.violation_selector).setOnClickListener(null)
            itemRoot.findViewById<CardView>(R.id.count_selector).setOnClickListener(null)
            itemRoot.findViewById<ImageView>(R.id.quick_select_button).setOnClickListener(null)
        } else {
            itemRoot.findViewById<CardView>(R.id.violation_selector).setOnClickListener {
                // Opens a single-choice list built from the item's statuses, with the current
                // status already marked.
                val fragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
                    context.getString(R.string.select_violation),
                    showSelection = true,
                    singleSelection = true,
                    list = getSelectableViolations(item),
                    itemSelectedListener = object :
                        SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
                        override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
                            val item = CheckListItem(item)
                            // Reverses the `toString()` used in `getSelectableViolations`, turning
                            // the string id back into the numeric status id.
                            item.selectedStatusID = selectedItem.id.toInt()
                            SmartInspectionApplication.getInstance().eventBus
                                .post(OnUpdatedCheckListItem(checkListId, item))
                        }
                    }
                )
                // The context passed to `bind` must be a `BaseActivity` for this cast to succeed.
                fragment.show((context as BaseActivity).supportFragmentManager, SelectSimpleItemBottomSheetDialogFragment.TAG)
            }

            itemRoot.findViewById<CardView>(R.id.count_selector).setOnClickListener {
                // The sheet receives the list id and the currently bound item; this holder posts
                // nothing for count changes itself.
                val fragment = ChecklistCountSelectorSheetDialogFragment.newInstance(checkListId, item)
                fragment.show((context as BaseActivity).supportFragmentManager, ChecklistCountSelectorSheetDialogFragment.TAG)
            }

            itemRoot.findViewById<ImageView>(R.id.quick_select_button).setOnClickListener {

                CommonSheetDialogs.loadQuickCommentsDialog(
                    context,
                    object : CommonSheetDialogs.CommentListener {
                        override fun onSelectedComment(selectedComment: String) {
                            // Ask before overwriting an existing non-blank comment
                            if (item.comments != null && item.comments!!.trim().isNotEmpty()) {
                                // Only the positive button posts an update; dismissing the dialog
                                // keeps the old comment.
                                MaterialDialog(context).show {
                                    title(R.string.replace_comment_title)
                                    message(R.string.replace_comment_message)
                                    positiveButton(R.string.replace) {
                                        // The copy is taken when the user confirms, so it reflects
                                        // the item as it is at that moment.
                                        val item = CheckListItem(item)
                                        item.comments = selectedComment
                                        SmartInspectionApplication.getInstance().eventBus
                                            .post(OnUpdatedCheckListItem(checkListId, item))
                                    }
                                }
                            } else {
                                val item = CheckListItem(item)
                                item.comments = selectedComment
                                SmartInspectionApplication.getInstance().eventBus
                                    .post(OnUpdatedCheckListItem(checkListId, item))
                            }
                        }
                    }
                )
            }

            // Writes the trimmed text into the bound item on every edit and posts no event, so the
            // status colour is not refreshed by typing alone. Because listeners are attached
            // before `setUI`, the `setText` in `setComments` also triggers this watcher and stores
            // the trimmed value back.
            itemRoot.findViewById<TextInputEditText>(R.id.input_comments).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    item.comments = s.toString().trim()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            }.also { commentsWatcher = it })


        }
    }

    /**
     * Title, category, code and repetition are redrawn on every bind. With a payload, only the
     * parts named in its first entry are redrawn. For example, a payload of `[[PAYLOAD_COUNT]]`
     * runs just `setCount` and `setStatusColor`.
     */
    private fun setUI(context: Activity, payload: MutableList<Any>) {

        setTitle()
        setCategory()
        setViolationCode()
        setRepetition()
        if (payload.isEmpty()) {
            setExpanded()
            setStatusColor(context)
            setSelectedViolation()
            setCount()
            setComments()
        } else {
            // Only `payload[0]` is read, and it must be an `ArrayList`; keys that match none of
            // the four constants are ignored.
            for (key in payload[0] as ArrayList<*>) {
                when (key) {
                    CheckListItem.PAYLOAD_EXPANDED -> setExpanded()
                    // Each content change also redraws the colour bar, since any of them can
                    // change whether the item counts as completed.
                    CheckListItem.PAYLOAD_SELECTED_STATUS -> {
                        setSelectedViolation()
                        setStatusColor(context)
                    }
                    CheckListItem.PAYLOAD_COUNT -> {
                        setCount()
                        setStatusColor(context)
                    }
                    CheckListItem.PAYLOAD_COMMENTS -> {
                        setComments()
                        setStatusColor(context)
                    }
                }
            }
        }
    }

    private fun setRepetition() {
        itemRoot.findViewById<TextView>(R.id.repetition_text).text = item.repetition.toString()
    }

    private fun setCount() {
        itemRoot.findViewById<TextView>(R.id.count_slider).text = item.count.toString()
    }

    /**
     * A read-only row shows a static block and hides the input; an editable row does the opposite,
     * so only one of the two containers is ever visible.
     */
    private fun setComments() {
        if (readOnly) {
            itemRoot.findViewById<ConstraintLayout>(R.id.read_only_comments_container).visibility = View.VISIBLE
            itemRoot.findViewById<ConstraintLayout>(R.id.input_comments_container).visibility = View.GONE

            // Unlike the quick-comment check, this tests `isEmpty` without trimming, so a
            // whitespace-only comment is shown as text, not as "no comments".
            if (item.comments == null || item.comments!!.isEmpty()) {
                itemRoot.findViewById<TextView>(R.id.comments_read_only_title).setText(R.string.no_comments)
                itemRoot.findViewById<TextView>(R.id.comments_read_only_text).text = ""
                itemRoot.findViewById<TextView>(R.id.comments_read_only_text).visibility = View.GONE
            } else {
                itemRoot.findViewById<TextView>(R.id.comments_read_only_title).setText(R.string.comments_title)
                itemRoot.findViewById<TextView>(R.id.comments_read_only_text).text = item.comments
                itemRoot.findViewById<TextView>(R.id.comments_read_only_text).visibility = View.VISIBLE
            }

        } else {
            itemRoot.findViewById<ConstraintLayout>(R.id.read_only_comments_container).visibility = View.GONE
            itemRoot.findViewById<ConstraintLayout>(R.id.input_comments_container).visibility = View.VISIBLE
            // Because this runs after the watcher is attached, it also rewrites `item.comments`
            // through `afterTextChanged`.
            itemRoot.findViewById<TextInputEditText>(R.id.input_comments).setText(item.comments)
        }
    }

    private fun setExpanded() {
        itemRoot.findViewById<FrameLayout>(R.id.expand_section).visibility = if (item.expanded) View.VISIBLE else View.GONE
        itemRoot.findViewById<ImageView>(R.id.expand_icon).isSelected = item.expanded
    }

    private fun setStatusColor(context: Activity) {
        val view: View = itemRoot.findViewById<View>(R.id.checklist_item_status_color)

        // The colour bar shows `colorPositive` when `isItemCompleted()` returns true and
        // `colorNegative` otherwise.
        view.setBackgroundColor(ContextCompat.getColor(context, if (item.isItemCompleted()) R.color.colorPositive else R.color.colorNegative))
    }

    private fun setViolationCode() {
        // Joins the two fields with " - ". For example, category "A" and code "12" display as "A -
        // 12".
        itemRoot.findViewById<TextView>(R.id.violation_code).text =
            item.category + " - " + item.violationCode
    }

    private fun setCategory() {
        itemRoot.findViewById<TextView>(R.id.category).text = item.subCategory
    }

    private fun setTitle() {
        itemRoot.findViewById<TextView>(R.id.checklist_item_title).text = item.checkListItemNameEN
    }

    /**
     * Shows the name of the first status whose id equals `selectedStatusID`. If none matches, the
     * text view keeps whatever it showed before.
     */
    private fun setSelectedViolation() {
        for (i in 0 until item.checkListItemStatus.size) {
            if (item.selectedStatusID == item.checkListItemStatus[i].checkListStatusId) {
                itemRoot.findViewById<TextView>(R.id.violation_text).text =
                    item.checkListItemStatus[i].checkListStatusName.trim()
                break
            }
        }
    }

    /**
     * Builds one entry per status, in list order. The id is stored as a string, and only entries
     * whose id equals `selectedStatusID` are marked selected.
     */
    fun getSelectableViolations(item: CheckListItem): ArrayList<SelectableItem> {
        val selectableCriteria = arrayListOf<SelectableItem>()

        item.checkListItemStatus.forEach { status ->
            selectableCriteria.add(
                SelectableItem(
                    id = status.checkListStatusId.toString(),
                    title = status.checkListStatusName.trim(),
                    description = "",
                    showSelection = true,
                    selected = item.selectedStatusID == status.checkListStatusId
                )
            )
        }

        return selectableCriteria
    }
}
