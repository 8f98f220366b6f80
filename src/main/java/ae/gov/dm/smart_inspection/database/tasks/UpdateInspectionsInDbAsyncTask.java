/*
 * Writes a batch of inspection tasks for one inspector into the app database off the main thread,
 * then reads back that inspector's stored list and hands it to a listener. Callers must chain
 * setContext, setInspectorID and setListOfInspections, and may add setWithClear and setListener,
 * before executing. By default the inspector's existing rows are deleted first, so the stored set
 * is replaced by the new batch. If any required setter was skipped, nothing is written and the
 * listener gets an empty list.
 */
package ae.gov.dm.smart_inspection.database.tasks;

import ae.gov.dm.smart_inspection.database.AppDatabase;
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class UpdateInspectionsInDbAsyncTask extends AsyncTask <Void, Void, Boolean> {

    private AppDatabase appDatabase;
    private List<InspectionTask>listOfInspections;
    private OnAddedInspectionsListener listener;
    private List<InspectionTask>allDatabaseInspections = new ArrayList<>();
    /**
     * Defaults to clearing, so callers wanting to add to existing rows must pass false explicitly.
     */
    private boolean withClear = true;
    private int inspectorID = -1;

    public UpdateInspectionsInDbAsyncTask setContext(Context context){
        this.appDatabase = AppDatabase.getAppDatabase(context);
        return this;
    }

    public UpdateInspectionsInDbAsyncTask setListOfInspections(List<InspectionTask> listOfInspections){
        // Copies the caller's list so later changes to it don't alter what gets inserted; a null
        // argument throws here.
        this.listOfInspections = new ArrayList<>(listOfInspections);
        return this;
    }

    public UpdateInspectionsInDbAsyncTask setListener(OnAddedInspectionsListener listener){
        this.listener = listener;
        return this;
    }

    public UpdateInspectionsInDbAsyncTask setInspectorID(int inspectorID){
        this.inspectorID = inspectorID;
        return this;
    }

    public UpdateInspectionsInDbAsyncTask setWithClear(boolean withClear){
        this.withClear = withClear;
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // All three required values must be set; an empty list still passes and, with clearing on,
        // just deletes the inspector's rows.
        if(appDatabase!=null && listOfInspections!=null && inspectorID!=-1){
            if(this.withClear){
                this.appDatabase.inspectionsDao().deleteInspectionsForInspector(this.inspectorID);
            }
            // The DAO insert takes an array, so the list is copied element by element; three tasks
            // give an array of length 3.
            InspectionTask [] inspectionsArray = new InspectionTask[listOfInspections.size()];
            for (int i = 0; i < listOfInspections.size(); i++) {
                inspectionsArray[i] = listOfInspections.get(i);
            }

            this.appDatabase.inspectionsDao()
                    .insertAllInspections(inspectionsArray);

            // Re-queries instead of echoing the input, so the listener sees what the database
            // actually holds after the delete and insert.
            this.allDatabaseInspections = this.appDatabase.inspectionsDao()
                    .getAllMyInspections(this.inspectorID);

            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Called even when nothing was written, in which case it receives the initial empty list.
        if(this.listener!=null){
            this.listener.onUpdatedInspections(allDatabaseInspections);
        }

        super.onPostExecute(aBoolean);
    }

    public interface OnAddedInspectionsListener{
        void onUpdatedInspections(List<InspectionTask>allInspectionsFromDB);
    }
}
