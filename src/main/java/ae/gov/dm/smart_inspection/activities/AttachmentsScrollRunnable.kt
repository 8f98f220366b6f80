/*
 * Scrolls the attachments RecyclerView toward position list.size, taking both the activity and the
 * list from the parent runnable.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import androidx.recyclerview.widget.RecyclerView

internal class AttachmentsScrollRunnable constructor(private val parent: AttachmentsUpdateRunnable): Runnable {
    override fun run() {
        parent.activity.findViewById<RecyclerView>(R.id.recycler_attachments).smoothScrollToPosition(parent.list.size)
    }
}
