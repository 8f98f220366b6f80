package ae.gov.dm.smart_inspection.adapters.viewholders

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.events.OnSelectedAddAttachmentToFine
import ae.gov.dm.smart_inspection.events.OnSelectedAttachmentInFine
import ae.gov.dm.smart_inspection.models.attachments.FineAttachment
import ae.gov.dm.smart_inspection.queues.fines.PostFineAttachmentsQueue
import ae.gov.dm.smart_inspection.utils.CommonMethods
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Serves two row kinds: an attachment preview, or the trailing "Add attachment" tile.
 */
@Suppress("PrivatePropertyName")
class FineAttachmentViewHolder(inflater: LayoutInflater,
                               parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_entry_inspection_attachment, parent, false)) {

    // Root view.
    private val rootView: View = itemView

    // Current attachment item to show.
    private lateinit var attachmentItem: FineAttachment

    /**
     * Use only with lastItem true. The false branch reads attachmentItem, which this overload
     * never sets, and -1 is passed as the position.
     */
    fun bind(lastItem: Boolean) {
        // Check if it's to show last item as the "Add attachment" item.
        setupLastItem(-1, lastItem)
    }

    /**
     * attachmentItem is assigned first because setupLastItem's queue lookup and click listener
     * read it.
     */
    fun bind(context: Activity, attachmentItem: FineAttachment, position: Int, lastItem: Boolean) {
        // Save a reference to the attachment item.
        this.attachmentItem = attachmentItem

        // Check if it's to show last item as the "Add attachment" item.
        setupLastItem(position, lastItem)

        // Show the attachment preview.
        loadAttachment(context, attachmentItem.isFromServer())
    }

    /**
     * Sets up the last item in the list to be the "Add attachment" item.
     * @param position      Position in list for the new item.
     * @param isLastItem    Whether if it's to set the last item.
     */
    private fun setupLastItem(position: Int, isLastItem: Boolean) {
        // Each branch sets the visibility and listener of both views. Holders are recycled, so
        // state left by an earlier bind would otherwise stay.
        if (isLastItem) {
            // Show the item.
            rootView.findViewById<CardView>(R.id.attachment_card).visibility = View.GONE
            rootView.findViewById<FrameLayout>(R.id.add_attachment_frame).visibility = View.VISIBLE

            // Setting the click listeners.
            rootView.findViewById<FrameLayout>(R.id.add_attachment_frame).setOnClickListener {
                // Send an event to notify a new attachment shall be added.
                val smartInspectionApplication = SmartInspectionApplication.getInstance()
                smartInspectionApplication.eventBus.post(OnSelectedAddAttachmentToFine())
            }
            // Cleared so a recycled holder now showing the add tile cannot open the attachment it
            // showed before.
            rootView.findViewById<CardView>(R.id.attachment_card).setOnClickListener(null)
        } else {
            // Hide the item.
            rootView.findViewById<CardView>(R.id.attachment_card).visibility = View.VISIBLE
            rootView.findViewById<FrameLayout>(R.id.add_attachment_frame).visibility = View.GONE

            // Setting the click listeners.
            rootView.findViewById<FrameLayout>(R.id.add_attachment_frame).setOnClickListener(null)
            rootView.findViewById<CardView>(R.id.attachment_card).setOnClickListener {
                // Send an event to notify a new attachment shall be opened in full view.
                val smartInspectionApplication = SmartInspectionApplication.getInstance()
                // attachmentItem is read when the click happens, while position is the value
                // captured at bind.
                smartInspectionApplication.eventBus.post(OnSelectedAttachmentInFine(attachmentItem, position))
            }

            // Show the loading spinner if it's in the queue.
            rootView.findViewById<ConstraintLayout>(R.id.loading_view).visibility = if (PostFineAttachmentsQueue.getInstance().isItemInQueue(attachmentItem.fileName))
                // The queue is checked by fileName only at bind time, so the spinner changes only
                // when the row is bound again.
                View.VISIBLE
            else
                View.GONE
        }
    }

    /**
     * Loads the attachment into the view for preview.
     * @param context       In case we need to access the activity.
     * @param isFromServer  Either load from server. Or local.
     */
    private fun loadAttachment(context: Activity, isFromServer: Boolean) {
        // Build the request. Default image set, and default image when error occurs.
        val requestOptions = RequestOptions.placeholderOf(
                CommonMethods.themeAttributeToColorRes(R.attr.colorBackgroundFloating, context, R.color.colorCardBackground)
        ).error(R.drawable.dubai_municipality_logo)

        // Only the source differs: uri for server files, parseUri for local ones. The placeholder
        // is a theme colour and the logo shows on load failure.
        if (isFromServer) {
            // Load the image from the server.
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(attachmentItem.uri)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(rootView.findViewById<ImageView>(R.id.attachment_image))
        } else {
            // Load the image from local disk.
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(attachmentItem.parseUri)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(rootView.findViewById<ImageView>(R.id.attachment_image))
        }
    }
}
