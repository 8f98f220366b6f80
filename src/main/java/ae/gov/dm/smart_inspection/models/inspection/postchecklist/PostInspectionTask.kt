/*
 * Builds the request body for submitting an inspection. prepareFromInspectionTask copies the
 * task's ids, comments and follow-up choices, converts the checklists through PostCheckList, and
 * records the user's position as coordinate strings. The result starts as a final save. A later
 * setTemporarySave call switches the mode and rewrites the four follow-up fields, overriding what
 * was copied from the task.
 */
package ae.gov.dm.smart_inspection.models.inspection.postchecklist

import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import ae.gov.dm.smart_inspection.models.inspection.checklist.CheckList
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.util.Date

class PostInspectionTask {

    @SerializedName("AllViolationMarkedByInspector")
    var allViolationMarkedByInspector = false

    /**
     * Taken from the task on preparation, and set to null by a temporary save.
     */
    @SerializedName("FollowUpDate")
    var followUpDate: Date? = null

    /**
     * Never taken from the task, since prepareFromInspectionTask sets it to null; only a final
     * save through setTemporarySave can give it a value.
     */
    @SerializedName("FollowUpInspectionId")
    var followUpInspectionID: Long? = null

    @SerializedName("Id")
    var id: Int = -1

    @SerializedName("SummariedComments")
    var summarizedComments = ""

    @SerializedName("BusinessId")
    var businessID = -1

    @SerializedName("InspectionCardId")
    var inspectionCardID = -1

    @SerializedName("InspectionTypeId")
    var inspectionTypeID = -1

    @SerializedName("InspectionCardTypeId")
    var inspectionCardTypeID = -1

    /**
     * Nullable because a temporary save sets it to null, even though it starts as false.
     */
    @SerializedName("IsFollowupRequired")
    var isFollowupRequired: Boolean? = false

    @SerializedName("IsClosePremise")
    var isClosePremise: Boolean? = false

    /**
     * Starts true, but prepareFromInspectionTask sets it to false, so a prepared task is a final
     * save until setTemporarySave says otherwise.
     */
    @SerializedName("TempararySave")
    var temporarySave = true

    @SerializedName("CheckLists")
    var checkLists = ArrayList<PostCheckList>()

    /**
     * Held as text and filled with Double.toString, so a longitude of 55.27 is sent as "55.27".
     */
    @SerializedName("XCoordinates")
    var xCoordinates: String = ""

    @SerializedName("YCoordinates")
    var yCoordinates: String = ""


    // A temporary save clears the follow-up details; a final save takes the given ones
    fun setTemporarySave(temporary: Boolean, followUpRequired: Boolean? = null,
                         date: Date? = null, inspectionID: Long? = null, closePremise: Boolean? = null) {
        temporarySave = temporary
        // On a temporary save every argument but temporary is ignored; on a final save, omitted
        // arguments default to null and clear the fields.
        if (temporarySave) {
            isFollowupRequired = null
            followUpDate = null
            followUpInspectionID = null
            isClosePremise = null
        } else {
            // Example: setTemporarySave(false, true) keeps followUpRequired true and sets the
            // date, inspection id and close-premise flag to null.
            isFollowupRequired = followUpRequired
            followUpDate = date
            followUpInspectionID = inspectionID
            isClosePremise = closePremise
        }
    }


    companion object {
        fun prepareFromInspectionTask(task: InspectionTask, checklists: ArrayList<CheckList>, userLocation: LatLng): PostInspectionTask {
            val postInspectionTask = PostInspectionTask()
            postInspectionTask.id = task.id
            postInspectionTask.summarizedComments = task.summarisedComments ?: ""
            postInspectionTask.businessID = task.businessId
            postInspectionTask.inspectionCardID = task.cardId
            postInspectionTask.inspectionTypeID = task.inspectionTypeId
            postInspectionTask.inspectionCardTypeID = task.inspectionCardTypeId
            postInspectionTask.isFollowupRequired = task.isFollowupRequired
            postInspectionTask.isClosePremise = task.isClosedPremiseRequested
            postInspectionTask.followUpDate = task.followUpDate
            postInspectionTask.followUpInspectionID = null
            postInspectionTask.temporarySave = false
            // This builder always sends false here.
            postInspectionTask.allViolationMarkedByInspector = false
            // The checklists are converted in their given order, and an empty list sends no
            // checklists.
            postInspectionTask.checkLists = PostCheckList.prepareFromInspectionChecklists(checklists)
            // X is the longitude, Y the latitude
            postInspectionTask.xCoordinates = userLocation.longitude.toString()
            postInspectionTask.yCoordinates = userLocation.latitude.toString()
            return postInspectionTask
        }
    }

}
