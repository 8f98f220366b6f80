/*
 * Fills a task list card from an InspectionTask. bind sets the texts, the status and grade
 * colours, the fine and report icons, and a background for today's tasks. It then wires a click
 * that opens InspectionTaskActionsActivity with the task id. Finally it gives the card's views
 * transition names suffixed with that id. Views are looked up once in the constructor and held as
 * nullable fields, so an id missing from the layout is skipped through safe calls.
 */
package ae.gov.dm.smart_inspection.adapters.viewholders

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.activities.InspectionTaskActionsActivity
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.DateUtils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class MyTaskItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_entry_inspection_task_item, parent, false)) {

    /**
     * findViewById returns null when the layout lacks the id, which is why every field here is
     * nullable and used only with ?.
     */
    private val inspectionContainer: View? = itemView.findViewById(R.id.task_container)
    private val taskID: TextView? = itemView.findViewById<TextView>(R.id.task_id)
    private val routineType: TextView? = itemView.findViewById<TextView>(R.id.routine_type)
    private val grade: TextView? = itemView.findViewById<TextView>(R.id.grade)
    private val taskDate: TextView? = itemView.findViewById<TextView>(R.id.task_date)
    private val businessName: TextView? = itemView.findViewById<TextView>(R.id.business_name)
    private val gradeContainer: View? = itemView.findViewById<View>(R.id.card_grade)
    private val status: CardView? = itemView.findViewById<CardView>(R.id.status_card)

    private val resultsContainer: View? = itemView.findViewById<View>(R.id.inspection_results_container)
    private val buttonFine: View? = itemView.findViewById<View>(R.id.fine_icon)
    private val buttonReport: View? = itemView.findViewById<View>(R.id.report_icon)

    /**
     * These two views are never filled in bind; they only receive transition names.
     */
    private val forTransitionScheduled: TextView? = itemView.findViewById<TextView>(R.id.for_transition_scheduled)
    private val forTransitionBackButton: ImageView? = itemView.findViewById<ImageView>(R.id.for_transition_button_back)

    fun bind(item: InspectionTask, context: Activity) {

        grade?.text = InspectionTask.finalGradeName(item)
        routineType?.text = item.inspectionTypeName
        taskID?.text = item.id.toString()
        taskDate?.text = DateUtils.formatDateForInspection(item.scheduleDate)
        businessName?.text = item.businessName

        // A statusColor of 0 is treated as no colour resource, so the status card is hidden; any
        // other value is resolved with ContextCompat.getColor.
        if (InspectionTask.statusColor(item) == 0)
            status?.visibility = View.INVISIBLE
        else
            status?.setCardBackgroundColor(ContextCompat.getColor(context, InspectionTask.statusColor(item)))

        gradeContainer?.setBackgroundColor(ContextCompat.getColor(context, InspectionTask.getCardColor(item)))

        // The fine icon shows when fineTotalAmount is above 0, and the report icon when reportUrl
        // is non-empty. The container reads those visibilities just set, so these lines must stay
        // in this order. Example: fine 0 and a non-empty URL give a hidden fine icon, a visible
        // report icon and a visible container.
        buttonFine?.visibility = if (item.fineTotalAmount > 0) View.VISIBLE else View.GONE
        buttonReport?.visibility = if (!item.reportUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
        resultsContainer?.visibility = if (buttonFine?.visibility == View.VISIBLE || buttonReport?.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // Tasks scheduled for the current day take colorBackgroundToday; all others take
        // colorBackgroundFloating.
        itemView.setBackgroundColor(
            CommonMethods.themeAttributeToColor(if (DateUtils.isSameDayAsNow(item.scheduleDate)) R.attr.colorBackgroundToday else R.attr.colorBackgroundFloating
                , context, R.color.colorBackgroundTodayLight
            )
        )

        // The listener captures this bind's item and context, and rebinding replaces it.
        inspectionContainer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(context, InspectionTaskActionsActivity::class.java)
                // The task id travels under the key the task screen reads.
                intent.putExtra(InspectionTaskActionsActivity.INTENT_EXTRA_TASK_ID, item.id)
                context.startActivity(intent)
            }
        })

        setTransitionNames(context, item.id)
    }

    /**
     * Each name is a string-resource prefix, an underscore and the id; for id 42 the task id view
     * gets the transition_name_task_id text followed by "_42". This keeps names distinct between
     * rows with different ids.
     */
    private fun setTransitionNames(context: Context, id: Int) {

        inspectionContainer?.transitionName = "${context.getString(R.string.transition_name_status_container)}_$id"
        routineType?.transitionName = "${context.getString(R.string.transition_name_routine_type)}_$id"
        status?.transitionName = "${context.getString(R.string.transition_name_status_card)}_$id"
        gradeContainer?.transitionName = "${context.getString(R.string.transition_name_grade_container)}_$id"
        grade?.transitionName = "${context.getString(R.string.transition_name_grade)}_$id"
        taskID?.transitionName = "${context.getString(R.string.transition_name_task_id)}_$id"
        taskDate?.transitionName = "${context.getString(R.string.transition_name_task_date)}_$id"
        businessName?.transitionName = "${context.getString(R.string.transition_name_business_name)}_$id"

        forTransitionScheduled?.transitionName = "${context.getString(R.string.transition_name_scheduled_title)}_$id"
        forTransitionBackButton?.transitionName = "${context.getString(R.string.transition_name_back_button)}_$id"
    }
}
