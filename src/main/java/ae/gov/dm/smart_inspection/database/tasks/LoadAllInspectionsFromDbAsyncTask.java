/*
 * Loads one inspector's inspection tasks from the app database on a background thread and hands
 * them to a listener on the main thread. Callers chain setContext, setInspectorID and optionally
 * setListener, then execute the task. doInBackground fills myInspections and onPostExecute
 * delivers it. If the context or the inspector ID was never set, the query is skipped.
 */
package ae.gov.dm.smart_inspection.database.tasks;

import ae.gov.dm.smart_inspection.database.AppDatabase;
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class LoadAllInspectionsFromDbAsyncTask extends AsyncTask <Void, Void, Boolean> {

    private AppDatabase appDatabase;
    private OnLoadedInspectionsListener listener;
    /**
     * Starts as an empty list, so a skipped query still delivers an empty list rather than null.
     */
    private List<InspectionTask>myInspections = new ArrayList<>();
    /**
     * -1 marks "not set"; doInBackground refuses to query while it holds.
     */
    private int inspectorID = -1;

    public LoadAllInspectionsFromDbAsyncTask setContext(Context context){
        appDatabase = AppDatabase.getAppDatabase(context);
        return this;
    }

    public LoadAllInspectionsFromDbAsyncTask setListener(OnLoadedInspectionsListener listener){
        this.listener = listener;
        return this;
    }

    public LoadAllInspectionsFromDbAsyncTask setInspectorID(int inspectorID){
        this.inspectorID = inspectorID;
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if(appDatabase!=null && this.inspectorID!=-1){
            this.myInspections = appDatabase.inspectionsDao().getAllMyInspections(this.inspectorID);

            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
         // Runs whether or not the query ran; the Boolean result is not passed on, so a skipped
         // load looks like an inspector with no tasks.
         if(listener!=null){
             this.listener.onLoadedInspections(myInspections);
         }
        super.onPostExecute(aBoolean);
    }

    public interface OnLoadedInspectionsListener{
        void onLoadedInspections(List<InspectionTask>myInspections);
    }
}
