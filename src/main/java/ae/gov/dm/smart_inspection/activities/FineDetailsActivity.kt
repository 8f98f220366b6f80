/*
 * Shows one fine or notice: its fields, vehicle and premise details, looked-up type and category
 * names, and attachments. Callers open it either by fine ID, which is read from the local
 * database, or with the fine and its status serialized as JSON. onCreate checks permissions and
 * builds the view model, then onPostCreate checks login and the extras before setupData picks a
 * source and hands the fine to loadData. loadData fills the views directly and starts network
 * lookups, whose results pass through the view model's LiveData fields to the observers registered
 * in setupObservers. The attachment list merges pending uploads from the upload queue with the
 * server's list.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.FineAttachmentAdapter
import ae.gov.dm.smart_inspection.cache.FinesDataCache
import ae.gov.dm.smart_inspection.client.FinesClient
import ae.gov.dm.smart_inspection.client.enqueue
import ae.gov.dm.smart_inspection.database.AppDatabase
import ae.gov.dm.smart_inspection.events.OnSelectedAttachmentInFine
import ae.gov.dm.smart_inspection.models.attachments.FineAttachment
import ae.gov.dm.smart_inspection.models.fines.FineObject
import ae.gov.dm.smart_inspection.models.fines.FineStatus
import ae.gov.dm.smart_inspection.queues.fines.PostFineAttachmentsQueue
import ae.gov.dm.smart_inspection.utils.AppPreferences
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.DateUtils
import ae.gov.dm.smart_inspection.utils.PermissionsHelper
import ae.gov.dm.smart_inspection.viewmodels.BaseViewModelFactory
import ae.gov.dm.smart_inspection.viewmodels.FineDetailsViewModel

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.crashlytics.android.Crashlytics
import com.google.gson.Gson

import de.greenrobot.event.Subscribe

class FineDetailsActivity : BaseActivity() {
    companion object {
        const val ARG_FINE_ID = "fineID"
        const val ARG_FINE_OBJECT = "fineObject"
        const val ARG_FINE_STATUS = "fineStatus"

        /**
         * The fine travels only as its ID here, so setupData reads it from the local database and
         * follows the status table for updates.
         */
        fun createIntent(context: Context, fineID: Int): Intent {
            val intent = Intent(context, FineDetailsActivity::class.java)
            intent.putExtra(ARG_FINE_ID, fineID)
            return intent
        }

        /**
         * Gson turns a null fineStatus into the JSON text "null", so the status extra is still
         * present and onPostCreate accepts the intent; setupData reads it back as a null status.
         */
        fun createIntent(context: Context, fine: FineObject, fineStatus: FineStatus?): Intent {
            val intent = Intent(context, FineDetailsActivity::class.java)
            intent.putExtra(ARG_FINE_OBJECT, Gson().toJson(fine))
            intent.putExtra(ARG_FINE_STATUS, Gson().toJson(fineStatus))
            return intent
        }
    }

    /**
     * Created in setupAttachments, which runs on every loadData call, so the observer reaches it
     * with a safe call and always updates the newest adapter.
     */
    private var attachmentAdapter : FineAttachmentAdapter? = null

    override val activityLayout: Int = R.layout.activity_fine_details
    override val activityTrackingName: String = "FineDetails"
    override val shouldEnableBackButton: Boolean = true
    /**
     * Assigned in onCreate after the permission check; setupData, loadData and setupObservers all
     * depend on it.
     */
    private lateinit var vm: FineDetailsViewModel
    /**
     * Set in setupData before any use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedFine: FineObject
    private var fineStatus: FineStatus? = null

    override fun onScrollToTop() {

    }

    /**
     * Without every permission the user is sent to the permission screen, and finishAffinity also
     * closes the activities below this one that share its affinity, so the fines flow restarts
     * from there.
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        if (!PermissionsHelper().hasAllPermissions(this)) {
            startActivity(RequestPermissionsActivity.createIntent(this, RequestPermissionsActivity.INTENT_NEXT_FINES))
            finishAffinity()
            return
        }
        // The factory only supplies a new instance when the provider has none stored for this
        // activity, so a configuration change keeps the same view model and its LiveData values.
        vm = ViewModelProviders.of(this, BaseViewModelFactory {
            FineDetailsViewModel()
        }).get(FineDetailsViewModel::class.java)
        // Registering the view model as a lifecycle observer lets it react to this activity's
        // lifecycle events.
        lifecycle.addObserver(vm)
    }

    override fun onPostCreate(savedInstanceState: android.os.Bundle?) {
        super.onPostCreate(savedInstanceState)
        //If user is not logged in, finish this activity, send them back to the login activity
        if (AppPreferences.getInstance(this).loggedInUserData?.loginDataForFines == null) {
            val i = Intent(this, LoginActivity::class.java)
            i.putExtra(INTENT_ALERT_POSITIVE, -1)
            i.putExtra(INTENT_SHOW_ALERT, true)
            i.putExtra(INTENT_ALERT_MESSAGE, getString(R.string.message_user_not_logged_in))
            finishAffinity()
            startActivity(i)
        } else if (intent.hasExtra(ARG_FINE_ID) || (intent.hasExtra(ARG_FINE_OBJECT) && intent.hasExtra(ARG_FINE_STATUS))) {
            // Values posted during setupData are not lost before setupObservers runs, because
            // LiveData hands its latest value to an observer when it becomes active.
            setupData()
            setupObservers()
            //On back button click, finish this activity
            findViewById<ImageView>(R.id.button_back).setOnClickListener {
                finish()
            }
        } else {
            //No usable fine in the extras, go back to the dashboard with an error
            val i = Intent(this, FineDashboardActivity::class.java)
            i.putExtra(INTENT_ALERT_POSITIVE, -1)
            i.putExtra(INTENT_SHOW_ALERT, true)
            i.putExtra(INTENT_ALERT_MESSAGE, getString(R.string.error_message_invalid_fine_id))
            Crashlytics.logException(Exception("Invalid Fine ID, this shouldn't have happened"))
            finishAffinity()
            startActivity(i)
            return
        }
    }

    private fun setupData() {
        // -1 marks a missing ID extra, which routes to the JSON path.
        val id: Int = intent.getIntExtra(ARG_FINE_ID, -1)
        if (id == -1) {
            selectedFine = Gson().fromJson(intent.getStringExtra(ARG_FINE_OBJECT), FineObject::class.java)
            fineStatus = Gson().fromJson(intent.getStringExtra(ARG_FINE_STATUS), FineStatus::class.java)
            loadData(selectedFine, fineStatus)
        } else {
            //get the fine by the ID
            selectedFine = AppDatabase.getAppDatabase(this).finesDao().getFine(id)
            // The status list is LiveData, so its value can still be null right after this call;
            // the status text then shows "..." until the observer below receives the list.
            val fineStatuses = AppDatabase.getAppDatabase(this).fineStatusDao().getAllItems()
            fineStatus = fineStatuses.value?.firstOrNull { it.id == selectedFine.statusID }
            loadData(selectedFine, fineStatus)
            // Each emission of the status list runs loadData again, which repeats the network
            // lookups and rebuilds the attachment adapter.
            fineStatuses.observe(this) {
                loadData(selectedFine, it.firstOrNull { status -> status.id == selectedFine.statusID })
            }
        }
    }

    private fun loadData(fine: FineObject, status: FineStatus?) {
        //Set the header (Fine details, or notice details)
        findViewById<TextView>(R.id.activity_title).setText(if (fine.isFineANotice()) R.string.notice_details else R.string.fine_details)
        //Set the fine ID
        findViewById<TextView>(R.id.fine_id).setText(fine.id)
        //Set the fine date
        findViewById<TextView>(R.id.fine_date).setText(DateUtils.formatDateForFine(fine.dataEntryDate))
        //Set the fine status
        findViewById<TextView>(R.id.status_text).setText(status?.nameEn ?: "...")

        //Set the reported by
        if (fine.fineReceiver != null) {
            findViewById<View>(R.id.reported_by).visibility = View.VISIBLE
            findViewById<View>(R.id.reported_by_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.reported_by_text).setText(fine.fineReceiver)
        } else {
            //If the fine is reported by nothing, hide this info
            findViewById<View>(R.id.reported_by).visibility = View.GONE
            findViewById<View>(R.id.reported_by_text).visibility = View.GONE
        }

        //Set the inspector job title
        if (fine.fineReceiverDescription != null) {
            findViewById<View>(R.id.inspector_job_title).visibility = View.VISIBLE
            findViewById<View>(R.id.inspector_job_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.inspector_job_text).setText(fine.fineReceiverDescription)
        } else {
            //If the job title is not available, don't show this info
            findViewById<View>(R.id.inspector_job_title).visibility = View.GONE
            findViewById<View>(R.id.inspector_job_text).visibility = View.GONE
        }

        //Set the fine name
        findViewById<TextView>(R.id.fine_name).setText(fine.fineName)

        //Set the fine location
        findViewById<TextView>(R.id.fine_place).setText(fine.fineLocation)

        //Set the inspection type
        val inspectionType = FinesDataCache.getInstance().inspectionTypes.firstOrNull { it.id == fine.inspectionTypeID }
        if (inspectionType == null) {
            findViewById<View>(R.id.inspection_type).visibility = View.GONE
            findViewById<View>(R.id.inspection_type_title).visibility = View.GONE
        } else {
            findViewById<View>(R.id.inspection_type).visibility = View.VISIBLE
            findViewById<View>(R.id.inspection_type_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.inspection_type).setText(CommonMethods.getLocalizedString(this, inspectionType.nameAr, inspectionType.nameEn))
        }

        // Null or whitespace-only remarks show the no-comments text; otherwise the trimmed remarks
        // are shown.
        val remarks = fine.remarks?.trim() ?: ""
        findViewById<TextView>(R.id.violation_notes).setText(if (remarks.isEmpty()) getString(R.string.no_comments) else remarks)

        //Load the vehicle and the premise data
        loadVehicleData(fine)
        loadPremiseData(fine)

        // A null inspection type ID is sent as an empty string. Both lookups post to the view
        // model, and a failure or a missing trimmed-ID match posts null, which the observers turn
        // into a hidden row.
        val inspectionTypeID = fine.inspectionTypeID ?: ""
        FinesClient.getApiInterface().finesGetInspectedEntities(inspectionTypeID).enqueue {
            setOnFailure { vm.violationType.postValue(null) }
            setOnResponse {
                vm.violationType.postValue(it.body()?.firstOrNull { type -> type.id.trim() == fine.inspectedEntityTypeID?.trim() })
            }
        }
        FinesClient.getApiInterface().finesGetViolationCategories(inspectionTypeID).enqueue {
            setOnFailure { vm.violationCategory.postValue(null) }
            setOnResponse {
                vm.violationCategory.postValue(it.body()?.firstOrNull { category -> category.id.trim() == fine.fineCategoryID.trim() })
            }
        }

        //Load the attachments
        setupAttachments(fine)
    }

    private fun loadVehicleData(fine: FineObject) {
        // All four plate fields are needed for the lookups below; if any one is null or empty, the
        // whole vehicle section and its title are hidden.
        if (fine.carPlateNumber.isNullOrEmpty() || fine.carPlateSourceID.isNullOrEmpty() || fine.carPlateTypeID.isNullOrEmpty() || fine.carPlateCode.isNullOrEmpty()) {
            //If we don't have any vehicle data, hide the layout
            findViewById<TextView>(R.id.vehicle_details_title).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.vehicle_details_section).visibility = View.GONE
            return
        }
        //Set the car plate number
        findViewById<TextView>(R.id.car_plate_number_text).text = fine.carPlateNumber
        //Set the car color and brand, if available
        if (!fine.carColor.isNullOrEmpty()) {
            findViewById<TextView>(R.id.car_color_text).text = fine.carColor
        } else {
            findViewById<View>(R.id.car_color).visibility = View.GONE
            findViewById<View>(R.id.car_color_text).visibility = View.GONE
        }
        if (!fine.carBrand.isNullOrEmpty()) {
            findViewById<TextView>(R.id.car_brand_text).text = fine.carBrand
        } else {
            findViewById<View>(R.id.car_brand).visibility = View.GONE
            findViewById<View>(R.id.car_brand_text).visibility = View.GONE
        }
        //We need to load data from three APIs, let the user know we are waiting for the details
        findViewById<TextView>(R.id.car_plate_source_text).setText(R.string.loading_vehicle_details)
        findViewById<TextView>(R.id.plate_type_text).setText(R.string.loading_vehicle_details)
        findViewById<TextView>(R.id.plate_code_text).setText(R.string.loading_vehicle_details)
        //Now we need to set the vehicle details from the APIs based on the local ID
        loadVehicleDetailsFromApi(fine)
    }

    /**
     * The three requests run independently. Plate types are requested for the fine's source, and
     * plate codes for its source and type. The !! on the plate fields rests on the non-empty check
     * in loadVehicleData.
     */
    private fun loadVehicleDetailsFromApi(fine: FineObject) {
        //get the car plate source
        FinesClient.getApiInterface().finesGetPlateSources().enqueue {
            setOnResponse {
                // An unsuccessful response, a null body or no entry with a matching trimmed ID all
                // go to the failure handler. That handler is read when the response arrives, so it
                // is already set even though it is registered below.
                if (!it.isSuccessful || it.body() == null || it.body()!!.firstOrNull { source -> source.id.trim() == fine.carPlateSourceID!!.trim() } == null) {
                    onFailure?.invoke(Exception(""))
                } else {
                    val data = it.body()!!.firstOrNull { source -> source.id.trim() == fine.carPlateSourceID!!.trim() }
                    findViewById<TextView>(R.id.car_plate_source_text).text = CommonMethods.getLocalizedString(this@FineDetailsActivity, data!!.nameAr, data.nameEn)
                }
            }
            setOnFailure { findViewById<TextView>(R.id.car_plate_source_text).setText(R.string.error) }
        }
        //get the plate type
        FinesClient.getApiInterface().finesGetPlateTypes(fine.carPlateSourceID ?: "").enqueue {
            setOnResponse {
                // Same rule as the source lookup, keyed on the plate type ID.
                if (!it.isSuccessful || it.body() == null || it.body()!!.firstOrNull { type -> type.id.trim() == fine.carPlateTypeID!!.trim() } == null) {
                    onFailure?.invoke(Exception(""))
                } else {
                    val data = it.body()!!.firstOrNull { type -> type.id.trim() == fine.carPlateTypeID!!.trim() }
                    findViewById<TextView>(R.id.plate_type_text).text = CommonMethods.getLocalizedString(this@FineDetailsActivity, data!!.nameAr, data.nameEn)
                }
            }
            setOnFailure { findViewById<TextView>(R.id.plate_type_text).setText(R.string.error) }
        }

        //Get the plate code
        FinesClient.getApiInterface().finesGetPlateCodes(fine.carPlateSourceID ?: "", fine.carPlateTypeID ?: "").enqueue {
            setOnResponse {
                // Same rule, keyed on the plate code; the list comes back already narrowed by
                // source and type.
                if (!it.isSuccessful || it.body() == null || it.body()!!.firstOrNull { code -> code.id.trim() == fine.carPlateCode!!.trim() } == null) {
                    onFailure?.invoke(Exception(""))
                } else {
                    val data = it.body()!!.firstOrNull { code -> code.id.trim() == fine.carPlateCode!!.trim() }
                    findViewById<TextView>(R.id.plate_code_text).text = CommonMethods.getLocalizedString(this@FineDetailsActivity, data!!.nameAr, data.nameEn)
                }
            }
            setOnFailure { findViewById<TextView>(R.id.plate_code_text).setText(R.string.error) }
        }
    }

    private fun loadPremiseData(fine: FineObject) {
        // Both license fields are required; if either is null or empty, the premise section and
        // its title are hidden.
        if (fine.companyLicenseSource.isNullOrEmpty() || fine.companyLicenseNumber.isNullOrEmpty()) {
            //If we don't have any premise data, hide the layout
            findViewById<TextView>(R.id.premise_details_title).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.premise_details_section).visibility = View.GONE
            return
        }

        findViewById<TextView>(R.id.company_source_text).setText(fine.companyLicenseSource!!.trim())
        findViewById<TextView>(R.id.company_license_number_text).setText(fine.companyLicenseNumber!!.trim())
    }

    /**
     * The adapter and layout manager are rebuilt on each call, so repeated loadData runs do not
     * stack old adapters.
     */
    private fun setupAttachments(fine: FineObject) {
        attachmentAdapter = FineAttachmentAdapter(this, false)
        findViewById<RecyclerView>(R.id.recycler_attachments).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_attachments).adapter = attachmentAdapter

        // Only entries for this fine that are still uploading are shown. They get attachment ID 0
        // and their local uri as the path, and repeated file names are collapsed to the first.
        val queuedAttachments = PostFineAttachmentsQueue.getInstance().queueList.value
            ?.filter { it.fineID == fine.fineID && it.uploading }
            ?.map { FineAttachment(0, it.fileName, it.uri) }
            ?.distinctBy { it.fileName }
            ?: arrayListOf()
        vm.attachments.postValue(ArrayList(queuedAttachments))

        // A failed request shows an alert but keeps the queued entries already posted.
        FinesClient.getApiInterface().getFineAttachmentsList(fine.fineID).enqueue {
            setOnFailure { CommonMethods.showAlert(this@FineDetailsActivity, R.string.error_loading_attachments_message, false) }
            setOnResponse {
                if (it.isSuccessful && it.body() != null) {
                    // Starts from the list currently held, which holds the queued entries once the
                    // earlier post has been applied, and appends the server's attachments to it.
                    val list = vm.attachments.value ?: arrayListOf()
                    list.addAll(it.body()!!.map { attachment -> FineAttachment(attachment.attachmentId, attachment.attachmentName, attachment.attachmentPath) })
                    // distinctBy keeps the first item for each file name, so a queued upload wins
                    // over a server copy with the same name. For example, queued "a.jpg" plus
                    // server "a.jpg" and "b.jpg" gives the queued "a.jpg" (ID 0) and the server
                    // "b.jpg".
                    vm.attachments.postValue(ArrayList(list.distinctBy { file -> file.fileName }))
                }
            }
        }
    }

    private fun setupObservers() {
        // An empty list shows the no-attachments text in place of the recycler.
        vm.attachments.observe(this) { list ->
            attachmentAdapter?.updateList(list)
            if (list.size == 0) {
                findViewById<View>(R.id.no_attachments_text).visibility = View.VISIBLE
                findViewById<View>(R.id.recycler_attachments).visibility = View.GONE
            } else {
                findViewById<View>(R.id.no_attachments_text).visibility = View.GONE
                findViewById<View>(R.id.recycler_attachments).visibility = View.VISIBLE
            }
        }
        // A null value comes from a failed request or an unmatched ID; it hides both the value and
        // its title.
        vm.violationType.observe(this) {
            findViewById<View>(R.id.violation_type).visibility = if (it == null) View.GONE else View.VISIBLE
            findViewById<View>(R.id.violation_type_title).visibility = if (it == null) View.GONE else View.VISIBLE
            if (it != null) {
                findViewById<TextView>(R.id.violation_type).text = CommonMethods.getLocalizedString(this@FineDetailsActivity, it.nameAr, it.nameEn)
            }
        }

        // Same null rule as the violation type, but this row shows the category's description
        // fields rather than names.
        vm.violationCategory.observe(this) {
            findViewById<View>(R.id.violation_category).visibility = if (it == null) View.GONE else View.VISIBLE
            findViewById<View>(R.id.violation_category_title).visibility = if (it == null) View.GONE else View.VISIBLE
            if (it != null) {
                findViewById<TextView>(R.id.violation_category).text = CommonMethods.getLocalizedString(this@FineDetailsActivity, it.descriptionAr, it.descriptionEn)
            }
        }
    }

    /**
     * Receives attachment selections sent over the event bus and opens the gallery on the chosen
     * item.
     */
    @Subscribe
    fun OnEvent(event: OnSelectedAttachmentInFine) {
        startActivity(ImageGalleryActivity.intent(this, event.item))
    }
}
