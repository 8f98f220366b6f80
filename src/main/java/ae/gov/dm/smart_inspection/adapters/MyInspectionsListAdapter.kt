package ae.gov.dm.smart_inspection.adapters

import ae.gov.dm.smart_inspection.cache.InspectionTasksCache

import android.app.Activity

/**
 * Shows every cached inspection of the logged-in user, active or not.
 */
class MyInspectionsListAdapter(activityContext: Activity) :
    MyTasksListAdapter(activityContext, { InspectionTasksCache.getInstance().getTasks() ?: ArrayList() })
