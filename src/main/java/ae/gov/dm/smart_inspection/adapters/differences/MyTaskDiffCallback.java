/*
 * Tells DiffUtil how two snapshots of inspection task lists differ, so a RecyclerView can animate
 * only the changed rows. Rows are matched by task id and then compared with equals. Both lists are
 * held by reference, so neither should change while a diff is being computed.
 */
package ae.gov.dm.smart_inspection.adapters.differences;

import ae.gov.dm.smart_inspection.models.inspection.InspectionTask;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class MyTaskDiffCallback extends DiffUtil.Callback {

    private List<InspectionTask> oldTasks;
    private List<InspectionTask> newTasks;

    public MyTaskDiffCallback(List<InspectionTask> oldTasks, List<InspectionTask> newTasks) {
        this.oldTasks = oldTasks;
        this.newTasks = newTasks;
    }

    @Override
    public int getOldListSize() {
        return oldTasks.size();
    }

    @Override
    public int getNewListSize() {
        return newTasks.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests on the id alone, so a task whose fields were edited still counts as the
        // same row and is then checked by areContentsTheSame.
        return oldTasks.get(oldItemPosition).getId() == newTasks.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldTasks.get(oldItemPosition).equals(newTasks.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The default payload is null, so each changed row is rebound in full.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
