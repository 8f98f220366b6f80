package ae.gov.dm.smart_inspection.adapters.viewholders

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.events.OnSelectedAddAttachmentToInspection
import ae.gov.dm.smart_inspection.events.OnSelectedAttachmentInInspection
import ae.gov.dm.smart_inspection.models.attachments.InspectionAttachment
import ae.gov.dm.smart_inspection.queues.inspection.PostInspectionAttachmentsQueue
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
 * Serves two row kinds of an inspection's attachment list: an attachment preview, or the trailing
 * "Add attachment" tile. Uses the same layout and view ids as [FineAttachmentViewHolder].
 */
class InspectionAttachmentViewHolder(inflater: LayoutInflater,
                                     parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_entry_inspection_attachment, parent, false)) {

    private val attachmentCard: CardView = itemView.findViewById(R.id.attachment_card)
    private val addAttachmentFrame: FrameLayout = itemView.findViewById(R.id.add_attachment_frame)
    private val loadingView: ConstraintLayout = itemView.findViewById(R.id.loading_view)
    private val attachmentImage: ImageView = itemView.findViewById(R.id.attachment_image)

    /**
     * Shows the "Add attachment" tile; a tap asks to add an attachment to the given inspection.
     */
    fun bind(inspectionID: Int, lastItem: Boolean) {
        if (!lastItem) {
            return
        }
        attachmentCard.visibility = View.GONE
        addAttachmentFrame.visibility = View.VISIBLE

        addAttachmentFrame.setOnClickListener {
            SmartInspectionApplication.getInstance().eventBus.post(OnSelectedAddAttachmentToInspection(inspectionID))
        }
        // Cleared so a recycled holder now showing the add tile cannot open its old attachment.
        attachmentCard.setOnClickListener(null)
    }

    /**
     * Shows the preview of [item]; a tap asks to open it in full view. The spinner shows while the
     * file is still queued for upload.
     */
    fun bind(context: Activity, inspectionID: Int, item: InspectionAttachment, position: Int, lastItem: Boolean) {
        if (lastItem) {
            bind(inspectionID, true)
            return
        }
        attachmentCard.visibility = View.VISIBLE
        addAttachmentFrame.visibility = View.GONE

        addAttachmentFrame.setOnClickListener(null)
        attachmentCard.setOnClickListener {
            SmartInspectionApplication.getInstance().eventBus.post(OnSelectedAttachmentInInspection(item, position))
        }

        loadingView.visibility = if (PostInspectionAttachmentsQueue.getInstance().isItemInQueue(item.fileName))
            View.VISIBLE
        else
            View.GONE

        // Server files load from their link, local ones from their uri. The placeholder is a theme
        // colour and the logo shows on load failure.
        val requestOptions = RequestOptions.placeholderOf(
                CommonMethods.themeAttributeToColorRes(R.attr.colorBackgroundFloating, context, R.color.colorCardBackground)
        ).error(R.drawable.dubai_municipality_logo)

        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(if (item.isFromServer) item.link else item.parseUri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(attachmentImage)
    }
}
