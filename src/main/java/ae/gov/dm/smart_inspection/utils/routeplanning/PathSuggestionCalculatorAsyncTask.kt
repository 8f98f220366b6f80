package ae.gov.dm.smart_inspection.utils.routeplanning

import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import ae.gov.dm.smart_inspection.utils.routeplanning.annealing.AnnealingRouteCalculator
import android.os.AsyncTask
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber
import java.util.ArrayList
import java.util.Collections
import java.util.Date

class PathSuggestionCalculatorAsyncTask : AsyncTask<Void, Void, List<InspectionTask>>() {

    private var listener: PathSuggestionListener? = null
    private var inspections: List<InspectionTask>? = null
    private var startingPosition: LatLng? = null

    /**
     * Must be called before execute(). A missing inspection list or start makes doInBackground
     * return null, which is reported as a failure.
     */
    fun setup(listener: PathSuggestionListener? = null, inspections: List<InspectionTask>? = null, startingPosition: LatLng? = null) : PathSuggestionCalculatorAsyncTask {
        this.listener = listener
        this.inspections = inspections
        this.startingPosition = startingPosition

        return this
    }

    override fun onPreExecute() {
        listener?.onPreStart()
        super.onPreExecute()
    }

    override fun doInBackground(vararg params: Void?): List<InspectionTask>? {

        // Guard against not having starting position or inspection list
        val startingPosition = startingPosition ?: return null
        val inspections = inspections ?: return null

        // Create list of LocationObject that has latlng & id
        val tasks = ArrayList<LocationObject>()

        // Add our starting point (-1 as id marks the start, not a task)
        tasks.add(LocationObject(startingPosition, -1))

        // Add the tasks that have a location
        for(i in inspections.indices) {
            // Tasks without a location are dropped and never appear in the result.
            InspectionTask.latLng(inspections[i])?.let { tasks.add(
                LocationObject(it, inspections[i].id)
            ) }
        }


        // Reference point used to find the furthest task
        val firstDest = if (inspections.size > 1) InspectionTask.latLng(inspections[0]) ?: LatLng(0.0, 0.0) else LatLng(0.0, 0.0)

        var biggestDist = 0.0f
        // Starts at the last task, so with no distance above zero nothing is swapped
        var biggestDistIndex = tasks.size - 1
        for (i in 1 until tasks.size) {
            val dist = PathHelper.getDistance(firstDest, tasks[i].pos)
            if (dist > biggestDist) {
                biggestDist = dist
                biggestDistIndex = i
            }
        }

        // If necessary swap the furthest one to the last index
        if (biggestDistIndex != tasks.size - 1) {
            // PathHelper.swapRandomPoints never moves the first or last element, so the start
            // stays first and this task stays last.
            Collections.swap(tasks, biggestDistIndex, tasks.size - 1)
        }

        // Execute the algorithm
        val route = if(tasks.size <= 3) ArrayList(tasks) else {
            // Start execute
            Timber.d("Running calculation.")
            // Reached only with four or more points. Below that there are not two inner points to
            // swap.
            val calculatingStartTime = Date().time
            val finalRoute = AnnealingRouteCalculator().calculate(tasks)
            val calculatingEndTime = Date().time
            Timber.d("End of calculation. Start time %d - End time %d - Time taken %d", calculatingStartTime, calculatingEndTime, calculatingEndTime - calculatingStartTime)


            finalRoute
        }

        // Length is in metres.
        Timber.d("Route length: %s", PathHelper.calculateRouteLength(route))

        // Brute force ordering of the inspections by the routed locations
        val computedList = ArrayList<InspectionTask>()

            // Find the inspection index that matches the set with the current task id
            for(i in route.indices) {

                // Break out flag
                var found = false

                // Costs route size times inspection count. Only the first inspection matching an
                // id is taken. The start adds nothing unless an inspection has id -1.
                for(j in inspections.indices) {

                    if (!found && route[i].taskID == inspections[j].id) {

                        // Found it, add it to list
                        computedList.add(inspections[j])

                        // Set the flag to true so we dont look anymore
                        found = true
                    }
                }
            }

        return computedList
    }

    override fun onPostExecute(result: List<InspectionTask>?) {

        // Call on complete
        if (result == null) // return an empty list
            // The listener never gets null, only an empty list with success false.
            listener?.onComplete(false, ArrayList())
        else // return the list as it was
            listener?.onComplete(true, result)

        // Release everything involved
        listener = null
        // Cleared so the finished task keeps no references. An AsyncTask instance can run only
        // once.
        inspections = null
        startingPosition = null

        super.onPostExecute(result)
    }

    interface PathSuggestionListener {
        fun onPreStart()
        fun onComplete(success: Boolean, pathList: List<InspectionTask>)
    }
}
