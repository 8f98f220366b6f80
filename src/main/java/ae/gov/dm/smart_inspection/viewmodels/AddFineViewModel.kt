/*
 * Holds the state of the add-fine form as LiveData and derives from it the validity flags, the
 * visible sections, the fine total and the submission payload. The selection setters cascade
 * downward: changing the inspection type clears the violation type, which clears the plate source,
 * type and code and then the vehicle details. Lookup lists and vehicle or company details come
 * from FinesClient calls, whose callbacks post the results and clear the matching loading flag.
 * The fine flows from recalculateFine through updateTotalFineAmount and is capped by the maximum
 * set in updateMaxFineAmount, and submitFineButtonClicked maps every field into one request. Every
 * write uses postValue, which applies later on the main thread, so a .value read in the same call
 * still sees the earlier value.
 */
package ae.gov.dm.smart_inspection.viewmodels

import ae.gov.dm.smart_inspection.cache.FinesDataCache
import ae.gov.dm.smart_inspection.cache.MyLocationCache
import ae.gov.dm.smart_inspection.client.FinesClient
import ae.gov.dm.smart_inspection.client.enqueue
import ae.gov.dm.smart_inspection.mapper.FinesSubmitDataMapper
import ae.gov.dm.smart_inspection.models.attachments.FineAttachment
import ae.gov.dm.smart_inspection.models.ded.DedLicense
import ae.gov.dm.smart_inspection.models.fines.FineCompanyLicenseSource
import ae.gov.dm.smart_inspection.models.fines.FineInspectionType
import ae.gov.dm.smart_inspection.models.fines.InspectedEntityType
import ae.gov.dm.smart_inspection.models.fines.PlateCode
import ae.gov.dm.smart_inspection.models.fines.PlateSource
import ae.gov.dm.smart_inspection.models.fines.PlateType
import ae.gov.dm.smart_inspection.models.fines.VehicleDetails
import ae.gov.dm.smart_inspection.models.fines.ViolationCategory
import ae.gov.dm.smart_inspection.models.fines.calculatefines.CalculateFineRequest
import ae.gov.dm.smart_inspection.models.fines.postfines.PostFineResponse

import android.graphics.Bitmap

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.math.max

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * userID is sent as a string in the submission and is the key for loading inspection types.
 * userName and fineFlag are passed unchanged to the submission mapper.
 */
class AddFineViewModel(private val userName: String, private val userID: Int, private val fineFlag: String) : ViewModel(), LifecycleObserver {

    //region LiveData Variables
    val gridStyle = MutableLiveData<Boolean>()
    /**
     * These section flags are derived in checkAvailableViews from the selected inspection type and
     * violation type.
     */
    val showIndividualSection = MutableLiveData<Boolean>()
    val showPremisesSection = MutableLiveData<Boolean>()
    val showPremisesDetails = MutableLiveData<Boolean>()
    val showVehicleSection = MutableLiveData<Boolean>()

    /**
     * These flags have three states. null means the validate action does not apply, and true or
     * false enables or disables it. checkAvailableViews sets them only for license source id "1"
     * and plate source id "2".
     */
    val validateCompanyLicenseAllowed = MutableLiveData<Boolean>()
    val validateVehicleAllowed = MutableLiveData<Boolean>()

    /**
     * Each loading flag is set true before its request and set back to false in both the failure
     * and response callbacks, so every finished call leaves it false.
     */
    val loadingInspectionTypes = MutableLiveData<Boolean>()
    val loadingViolationType = MutableLiveData<Boolean>()
    val loadingCompanyLicenseDetails = MutableLiveData<Boolean>()
    val loadingPlateSources = MutableLiveData<Boolean>()
    val loadingPlateType = MutableLiveData<Boolean>()
    val loadingPlateCode = MutableLiveData<Boolean>()
    val loadingVehicleDetails = MutableLiveData<Boolean>()
    val loadingViolationCategories = MutableLiveData<Boolean>()

    /**
     * recalculateFine and updateMaxFineWarning both recompute this flag by comparing the uncapped
     * fine with maxFineAmount.
     */
    val showWarningMaxFine = MutableLiveData<Boolean>()

    val submittingFine = MutableLiveData<Boolean>()

    /**
     * At submission only the hour and minute of selectedTime are combined with the day held in
     * selectedDate.
     */
    val selectedTime = MutableLiveData<Date>()
    val selectedDate = MutableLiveData<Date>()

    val inspectionTypes = MutableLiveData<ArrayList<FineInspectionType>>()
    val violationTypes = MutableLiveData<ArrayList<InspectedEntityType>>()
    val plateSources = MutableLiveData<ArrayList<PlateSource>>()
    val plateTypes = MutableLiveData<ArrayList<PlateType>>()
    val plateCodes = MutableLiveData<ArrayList<PlateCode>>()
    val violationCategories = MutableLiveData<ArrayList<ViolationCategory>>()

    val selectedInspectionType = MutableLiveData<FineInspectionType>()
    val selectedViolationType = MutableLiveData<InspectedEntityType>()
    val selectedViolationCategory = MutableLiveData<ViolationCategory>()

    val companyLicenseSources = MutableLiveData<ArrayList<FineCompanyLicenseSource>>()
    /**
     * Holds the trimmed license number text from updateEnteredCompanyLicenseNumber. It is sent as
     * the license number in both the frequency request and the submission.
     */
    val enteredCompanyLicenseSource = MutableLiveData<String>()
    val selectedCompanyLicenseSource = MutableLiveData<FineCompanyLicenseSource>()
    val companyDetails = MutableLiveData<DedLicense>()
    val expandCompanyDetails = MutableLiveData<Boolean>()

    val selectedPlateSource = MutableLiveData<PlateSource>()
    val selectedPlateType = MutableLiveData<PlateType>()
    val selectedPlateCode = MutableLiveData<PlateCode>()
    val enteredPlateNumber = MutableLiveData<String>()
    val vehicleDetails = MutableLiveData<VehicleDetails>()
    val expandVehicleDetails = MutableLiveData<Boolean>()

    /**
     * updateNumberOfUnits keeps this at 1 or more, and it is reset to 1 whenever the violation
     * category changes.
     */
    val selectedNumberOfFineUnits = MutableLiveData<Int>()
    val selectedFineExtraFees = MutableLiveData<Double>()
    /**
     * Starts at 0 and is filled by callCalculateFrequency. recalculateFine treats any value below
     * 1 as 1 when it doubles a duplicate fine.
     */
    val fineFrequency = MutableLiveData<Int>()

    /**
     * realMaxFineAmount keeps the max fine exactly as given to updateMaxFineAmount. maxFineAmount
     * holds that value after the vehicle override, with 0 mapped to null. unrestrictedFineAmount
     * is the computed fine before capping, and totalFineAmount is the capped, non-negative fine
     * that is submitted.
     */
    val realMaxFineAmount = MutableLiveData<Double>()
    val maxFineAmount = MutableLiveData<Double>()
    val totalFineAmount = MutableLiveData<Double>()
    val unrestrictedFineAmount = MutableLiveData<Double>()

    val inputPassportNumber = MutableLiveData<String>()
    val inputViolationName = MutableLiveData<String>()
    val inputViolationPlace = MutableLiveData<String>()

    val inputRemarks = MutableLiveData<String>()
    /**
     * Fallback title built by updateSuggestedTitle. A non-empty value makes a short violation name
     * acceptable and replaces an empty name on submit.
     */
    val suggestionTitle = MutableLiveData<String>()
    val signature = MutableLiveData<Bitmap>()
    val attachments = MutableLiveData<ArrayList<FineAttachment>>()


    /**
     * A null flag marks a check that does not apply yet. validateSubmission treats null as false.
     */
    val validInspectionType = MutableLiveData<Boolean>()
    val validViolationType = MutableLiveData<Boolean>()
    val validViolationName = MutableLiveData<Boolean>()
    val validViolationPlace = MutableLiveData<Boolean>()
    val validPassportNumber = MutableLiveData<Boolean>()
    val validCompanyLicenseSource = MutableLiveData<Boolean>()
    val validCompanyLicenseNumber = MutableLiveData<Boolean>()
    val validVehiclePlateSource = MutableLiveData<Boolean>()
    val validVehiclePlateType = MutableLiveData<Boolean>()
    val validVehiclePlateCode = MutableLiveData<Boolean>()
    val validVehiclePlateNumber = MutableLiveData<Boolean>()
    val validViolationCategory = MutableLiveData<Boolean>()

    /**
     * Mirrors the most recent result of validateSubmission.
     */
    val validSubmission = MutableLiveData<Boolean>()

    //endregion

    //region INIT
    init {
        gridStyle.postValue(false)
        showIndividualSection.postValue(false)
        showPremisesSection.postValue(false)
        showVehicleSection.postValue(false)
        showPremisesDetails.postValue(false)

        // null is the no-action state that checkAvailableViews also posts for sources other than
        // "1" and "2".
        validateCompanyLicenseAllowed.postValue(null)
        validateVehicleAllowed.postValue(null)

        loadingInspectionTypes.postValue(false)
        loadingViolationType.postValue(false)
        loadingCompanyLicenseDetails.postValue(false)
        loadingPlateSources.postValue(false)
        loadingPlateType.postValue(false)
        loadingPlateCode.postValue(false)
        loadingVehicleDetails.postValue(false)
        loadingViolationCategories.postValue(false)

        submittingFine.postValue(false)

        // A single timestamp seeds both values, so the date and time start from the same instant.
        val now = Date()
        selectedTime.postValue(now)
        selectedDate.postValue(now)

        // The lookup lists start from the shared FinesDataCache, and the reload methods replace
        // them with server data.
        inspectionTypes.postValue(FinesDataCache.getInstance().inspectionTypes)
        selectedInspectionType.postValue(null)
        selectedViolationType.postValue(null)
        selectedViolationCategory.postValue(null)

        companyLicenseSources.postValue(FinesDataCache.getInstance().companyLicenseSources)
        selectedCompanyLicenseSource.postValue(null)
        enteredCompanyLicenseSource.postValue("")
        companyDetails.postValue(null)
        expandCompanyDetails.postValue(false)

        plateSources.postValue(FinesDataCache.getInstance().vehiclePlateSources)
        selectedPlateSource.postValue(null)
        selectedPlateType.postValue(null)
        selectedPlateCode.postValue(null)
        enteredPlateNumber.postValue("")
        vehicleDetails.postValue(null)
        expandVehicleDetails.postValue(false)

        // Stays null until reloadViolationCategories runs with an inspection type selected.
        violationCategories.postValue(null)
        selectedNumberOfFineUnits.postValue(1)
        selectedFineExtraFees.postValue(0.0)

        // A frequency of 0 is non-null, so it still passes validateSubmission, and recalculateFine
        // counts it as 1.
        fineFrequency.postValue(0)
        realMaxFineAmount.postValue(null)
        maxFineAmount.postValue(null)
        totalFineAmount.postValue(0.0)
        unrestrictedFineAmount.postValue(0.0)

        inputPassportNumber.postValue("")
        inputViolationName.postValue("")
        inputViolationPlace.postValue("")

        inputRemarks.postValue("")
        suggestionTitle.postValue("")
        signature.postValue(null)
        attachments.postValue(ArrayList())


        validInspectionType.postValue(false)
        // The violation type, plate source, type, code and category checks start as null (not
        // applicable) instead of failed.
        validViolationType.postValue(null)
        validViolationName.postValue(false)
        validViolationPlace.postValue(false)
        validPassportNumber.postValue(false)
        validCompanyLicenseSource.postValue(false)
        validCompanyLicenseNumber.postValue(false)
        validVehiclePlateSource.postValue(null)
        validVehiclePlateType.postValue(null)
        validVehiclePlateCode.postValue(null)
        validVehiclePlateNumber.postValue(false)
        validViolationCategory.postValue(null)

        validSubmission.postValue(false)


    }
    //endregion INIT

    //region LIVEDATA UPDATE METHODS

    //region View Preferences
    fun toggleGridStyle() {
        // A missing value counts as false, so the first toggle turns the grid style on.
        if (gridStyle.value == null) {
            setGridStyleTo(true)
        } else {
            setGridStyleTo(!gridStyle.value!!)
        }
    }

    fun setGridStyleTo(setTo: Boolean) {
        gridStyle.postValue(setTo)
    }
    //endregion View Preferences

    //region Inspection & Violation Data
    fun updateInspectionType(inspectionType: FineInspectionType?) {
        // Comparison uses the model's equals, so reselecting the same type leaves the dependent
        // selections untouched.
        if (inspectionType == selectedInspectionType.value) {
            //No need for update if it's already set to the same value
            return
        }

        selectedInspectionType.postValue(inspectionType)

        // Clearing the violation type cascades to the plate source, type, code and vehicle
        // details. Clearing the category resets the units to 1.
        updateViolationType(null)
        updateViolationCategory(null)

        validInspectionType.postValue(inspectionType != null)

        // With no inspection type, the dependent checks become null (not applicable) rather than
        // false.
        if (inspectionType == null) {
            validViolationType.postValue(null)
            validViolationCategory.postValue(null)
        }

        // A null inspection type clears the max. Otherwise the type's max fine goes through the
        // vehicle override.
        if (inspectionType == null) {
            updateMaxFineAmount(null)
        } else {
            updateMaxFineAmount(inspectionType.maxFineAmount)
        }
    }

    fun updateViolationType(violationType: InspectedEntityType?) {
        if (violationType == selectedViolationType.value) {
            //No need for update if it's already set to the same value
            return
        }

        validViolationType.postValue(violationType != null)

        selectedViolationType.postValue(violationType)
        // Any change to the violation type drops the plate source, and through the cascade also
        // the type, code and vehicle details.
        updatePlateSource(null)
    }

    fun updateEnteredViolationName(name:String) {
        inputViolationName.postValue(name.trim())
        // Validity is judged on the trimmed text. For example, "  ab " trims to 2 characters and
        // fails the 3-character minimum.
        validViolationName.postValue(name.trim().length >= 3)
    }

    fun updateEnteredViolationPlace(place:String) {
        inputViolationPlace.postValue(place.trim())
        validViolationPlace.postValue(place.trim().length >= 3)
    }
    //endregion Inspection & Violation Data

    //region Common Data
    fun updateViolationCategory(category: ViolationCategory?) {
        // Units reset to 1 for every new category, including null. The total is not recalculated
        // here.
        selectedViolationCategory.postValue(category)
        validViolationCategory.postValue(category!=null)
        updateNumberOfUnits(1)
    }

    fun updateEnteredPassportNumber(number: String) {
        inputPassportNumber.postValue(number.trim())
        // Uses the same rule as the violation name: at least 3 characters after trimming.
        validPassportNumber.postValue(number.trim().length >= 3)
    }

    fun updateCompanyLicenseSource(source: FineCompanyLicenseSource?) {
        selectedCompanyLicenseSource.postValue(source)
        validCompanyLicenseSource.postValue(source != null)
    }

    fun updateEnteredCompanyLicenseNumber(number:String) {
        // Any non-blank number passes, and only a blank or whitespace-only number fails.
        enteredCompanyLicenseSource.postValue(number.trim())
        validCompanyLicenseNumber.postValue(number.trim().isNotEmpty())
    }

    fun updateCompanyDetails(details: DedLicense?) {
        companyDetails.postValue(details)
        // Clearing the details also sets expandCompanyDetails to false. Setting new details leaves
        // the expand state as it is.
        if (details == null) {
            expandCompanyDetails.postValue(false)
        }
    }

    /**
     * Each plate setter clears the next level (source, then type, then code, then vehicle
     * details), so a change higher up never leaves a stale lower selection.
     */
    fun updatePlateSource(source: PlateSource?) {
        selectedPlateSource.postValue(source)
        validVehiclePlateSource.postValue(source!=null)

        updatePlateType(null)
    }

    fun updatePlateType(type: PlateType?) {
        selectedPlateType.postValue(type)
        validVehiclePlateType.postValue(type!=null)

        updatePlateCode(null)
    }

    fun updatePlateCode(code: PlateCode?) {
        selectedPlateCode.postValue(code)
        validVehiclePlateCode.postValue(code!=null)

        // Only clearing the code drops the vehicle details. Picking a new code keeps them until
        // validateVehicle runs again.
        if (code == null) {
            updateVehicleDetails(null)
        }
    }

    fun updateEnteredVehiclePlateNumber(number: String) {
        enteredPlateNumber.postValue(number.trim())
        validVehiclePlateNumber.postValue(number.trim().isNotEmpty())

    }

    fun updateEnteredAdditionalNotes(comment: String) {
        inputRemarks.postValue(comment.trim())
    }

    fun updateVehicleDetails(details: VehicleDetails?) {
        vehicleDetails.postValue(details)

        if (details == null) {
            expandVehicleDetails.postValue(false)
        }
    }

    /**
     * Zero and negative counts become 1, so 0 becomes 1 and -3 becomes 1.
     */
    fun updateNumberOfUnits(units: Int) {
        selectedNumberOfFineUnits.postValue(if (units < 1) 1 else units)
    }

    /**
     * realMaxFineAmount keeps the amount before the override, so checkMaxFine can apply the
     * override again later.
     */
    private fun updateMaxFineAmount(fineAmount: Double?) {
        realMaxFineAmount.postValue(fineAmount)
        var fineAmount = fineAmount

        if (selectedViolationType.value != null && selectedPlateSource.value != null) {
            //Only applies to vehicles (id = 3) whose plate source has id = 2:
            //the max fine is capped at 10 000, or set to 10 000 when there is no max
            //region Station Fine Override
            if (selectedViolationType.value?.id == InspectedEntityType.VALUE_ID_VEHICLES) {
                if (selectedPlateSource.value?.id == "2") {
                    // Examples: 0 becomes 10000, 15000 becomes 10000 and 8000 stays 8000. A null
                    // amount is not equal to 0.0, so it takes the else branch, becomes 0.0 and is
                    // then posted as no max.
                    if (fineAmount == 0.0) {
                        fineAmount = 10000.0
                    } else {
                        fineAmount = (fineAmount ?: 0.0).coerceAtMost(10000.0)
                    }
                }
            }
            //endregion Station Fine Override
        }


        // 0 == No max fine
        maxFineAmount.postValue(if (fineAmount == 0.0) null else fineAmount)

        // Recalculate the total against the new max fine
        recalculateFine()
    }

    /**
     * Stores the uncapped fine in unrestrictedFineAmount and posts a capped copy. With a max of
     * 3000, 4100 gives a total of 3000. With no max (null or 0), 4100 stays 4100, and -50 gives 0.
     */
    private fun updateTotalFineAmount(fineAmount: Double) {
        unrestrictedFineAmount.postValue(fineAmount)

        var fineAmount = fineAmount
        val max = maxFineAmount.value ?: 0.0

        if (fineAmount < 0) {
            fineAmount = 0.0
        } else if (max != 0.0 && fineAmount > max) {
            fineAmount = max
        }

        totalFineAmount.postValue(fineAmount)
    }
    //endregion Common Data

    fun checkAvailableViews() {
        // A section shows only when an inspection type is selected and the violation type id
        // matches that section's constant.
        showIndividualSection.postValue(selectedInspectionType.value != null && selectedViolationType.value?.id == InspectedEntityType.VALUE_ID_INDIVIDUAL)
        showPremisesSection.postValue(selectedInspectionType.value != null && selectedViolationType.value?.id == InspectedEntityType.VALUE_ID_PREMISE)
        showVehicleSection.postValue(selectedInspectionType.value != null && selectedViolationType.value?.id == InspectedEntityType.VALUE_ID_VEHICLES)

        // Company validation applies only to license source id "1". It posts true for a non-blank
        // number, false for a blank one, and null when no number has been posted. Any other source
        // posts null.
        if (selectedCompanyLicenseSource.value?.id == "1") {
            validateCompanyLicenseAllowed.postValue(enteredCompanyLicenseSource.value?.trim()?.isNotEmpty())
        } else {
            validateCompanyLicenseAllowed.postValue(null)
        }

        // Vehicle validation applies only to plate source id "2". It needs the vehicle section
        // shown, the source, type and code chosen and a valid plate number.
        // showVehicleSection.value here is the value from an earlier posting, not the one posted
        // above.
        if (selectedPlateSource.value?.id == "2") {
            validateVehicleAllowed.postValue(showVehicleSection.value == true &&
                    selectedPlateSource.value != null &&
                    selectedPlateType.value != null && selectedPlateCode.value != null &&
                    validVehiclePlateNumber.value == true)
        } else {
            validateVehicleAllowed.postValue(null)
        }
    }

    /**
     * With no max there is no warning. Otherwise it warns when the uncapped fine exceeds the max,
     * for example 4100 against 3000.
     */
    fun updateMaxFineWarning() {
        if (maxFineAmount.value == null) {
            showWarningMaxFine.postValue(false)
            return
        }

        val unrestricted = unrestrictedFineAmount.value ?: 0.0
        val max = maxFineAmount.value ?: 0.0

        showWarningMaxFine.postValue(unrestricted > max)
    }

    /**
     * Prefers the selected inspection type's max and falls back to realMaxFineAmount. It then
     * reapplies the vehicle override for the current violation type and plate source.
     */
    fun checkMaxFine() {
        updateMaxFineAmount(selectedInspectionType.value?.maxFineAmount ?: realMaxFineAmount.value)
        updateMaxFineWarning()
    }

    /**
     * The fine is units × base plus extra fees, and a duplicate category doubles the base once for
     * each occurrence after the first. Example: base 500, duplicate, frequency 3, 2 units, extra
     * fees 100 gives a base of 500·2·2 = 2000, then 2·2000 + 100 = 4100.
     */
    fun recalculateFine() {
        val isDuplicate = selectedViolationCategory.value?.isDuplicate ?: false
        var newFine = 0f

        // Without a category the fine stays 0, so clearing the category sets the total to 0.
        if (selectedViolationCategory.value != null &&
                selectedNumberOfFineUnits.value != null && fineFrequency.value != null) {
            // A frequency of 0 (the initial value) or 1 leaves the base undoubled.
            val count = max(fineFrequency.value ?: 1,1)

            // The amount is computed as a Float and only converted to Double at the end, so large
            // or fractional amounts are held at Float precision.
            var baseFineAmount = selectedViolationCategory.value!!.defaultValue.toFloat()

            if (isDuplicate) {
                baseFineAmount = recursiveDoubleFine(baseFineAmount, count)
            }

            newFine = selectedNumberOfFineUnits.value!!.toFloat() * baseFineAmount

            if (selectedFineExtraFees.value != null) {
                newFine += selectedFineExtraFees.value!!.toFloat()
            }

        }

        if (newFine < 0) {
            newFine = 0f
        }

        updateTotalFineAmount(newFine.toDouble())

        //Check if we're exceeding the max fine amount (no max, no warning)
        showWarningMaxFine.postValue((newFine.toDouble() > (maxFineAmount.value ?: Double.MAX_VALUE)))
    }

    /**
     * Doubles baseFineAmount (times − 1) times. A times value of 1 or less returns the base
     * unchanged, and times 3 returns 4× the base. The recursion depth equals times.
     */
    private fun recursiveDoubleFine(baseFineAmount: Float, times: Int) : Float {
        if (times > 1) {
            return recursiveDoubleFine(baseFineAmount, times - 1) * 2
        }

        return baseFineAmount
    }

    //endregion LIVEDATA UPDATE METHODS

    //region LOAD DATA

    fun reloadInspectionTypes() {
        loadingInspectionTypes.postValue(true)

        // Uses the FinesClient enqueue helper with onFailure and onResponse lambdas. Either a
        // failure or a null body leaves inspectionTypes null.
        FinesClient.getApiInterface().finesGetInspectionTypes(userID).enqueue {
            onFailure = {
                inspectionTypes.postValue(null)
                loadingInspectionTypes.postValue(false)
            }

            onResponse = {
                inspectionTypes.postValue(it.body())
                loadingInspectionTypes.postValue(false)
            }
        }
    }

    fun reloadViolationTypes() {
        // Requires an inspection type. Without one the list is cleared, and no request is sent and
        // no loading flag is set.
        val inspectionType = selectedInspectionType.value
        if (inspectionType != null) {
            loadingViolationType.postValue(true)
            FinesClient.getApiInterface().finesGetInspectedEntities(inspectionType.id)
                .enqueue(object : Callback<ArrayList<InspectedEntityType>> {
                    override fun onFailure(call: Call<ArrayList<InspectedEntityType>>, t: Throwable) {
                        violationTypes.postValue(null)
                        loadingViolationType.postValue(false)
                    }

                    override fun onResponse(call: Call<ArrayList<InspectedEntityType>>, response: Response<ArrayList<InspectedEntityType>>) {
                        // Retrofit's body() is null for a non-success HTTP status, so an error
                        // response also clears the list.
                        violationTypes.postValue(response.body())
                        loadingViolationType.postValue(false)
                    }
                })
        } else {
            violationTypes.postValue(null)
        }
    }

    fun reloadPlateSources() {
        loadingPlateSources.postValue(true)

        FinesClient.getApiInterface().finesGetPlateSources().enqueue {
            onFailure = {
                plateSources.postValue(null)
                loadingPlateSources.postValue(false)
            }

            onResponse  = {
                plateSources.postValue(it.body())
                loadingPlateSources.postValue(false)
            }
        }
    }

    /**
     * Plate types depend on the selected source. Without a source the list is cleared and no
     * request is made.
     */
    fun reloadPlateTypes() {
        val plateSource = selectedPlateSource.value
        if (plateSource != null) {
            loadingPlateType.postValue(true)

            FinesClient.getApiInterface().finesGetPlateTypes(plateSource.id).enqueue(object: Callback<ArrayList<PlateType>> {
                override fun onFailure(call: Call<ArrayList<PlateType>>, t: Throwable) {
                    plateTypes.postValue(null)
                    loadingPlateType.postValue(false)
                }

                override fun onResponse(call: Call<ArrayList<PlateType>>, response: Response<ArrayList<PlateType>>) {
                    plateTypes.postValue(response.body())
                    loadingPlateType.postValue(false)
                }
            })
        } else {
            plateTypes.postValue(null)
        }
    }

    /**
     * Codes are requested for a source id and type id pair, so both must be selected.
     */
    fun reloadPlateCodes() {
        val plateSource = selectedPlateSource.value
        val plateType = selectedPlateType.value
        if (plateSource != null && plateType != null) {
            loadingPlateCode.postValue(true)

            FinesClient.getApiInterface().finesGetPlateCodes(plateSource.id, plateType.id).enqueue(object: Callback<ArrayList<PlateCode>> {
                override fun onFailure(call: Call<ArrayList<PlateCode>>, t: Throwable) {
                    plateCodes.postValue(null)
                    loadingPlateCode.postValue(false)
                }

                override fun onResponse(call: Call<ArrayList<PlateCode>>, response: Response<ArrayList<PlateCode>>) {
                    plateCodes.postValue(response.body())
                    loadingPlateCode.postValue(false)
                }
            })
        } else {
            plateCodes.postValue(null)
        }
    }

    /**
     * Categories are keyed only by the inspection type id, not by the violation type.
     */
    fun reloadViolationCategories() {

        val inspectionType = selectedInspectionType.value
        if (inspectionType != null) {
            loadingViolationCategories.postValue(true)

            FinesClient.getApiInterface().finesGetViolationCategories(inspectionType.id).enqueue(object: Callback<ArrayList<ViolationCategory>> {
                override fun onFailure(call: Call<ArrayList<ViolationCategory>>, t: Throwable) {
                    violationCategories.postValue(null)
                    loadingViolationCategories.postValue(false)
                }

                override fun onResponse(call: Call<ArrayList<ViolationCategory>>, response: Response<ArrayList<ViolationCategory>>) {
                    violationCategories.postValue(response.body())
                    loadingViolationCategories.postValue(false)
                }
            })
        } else {
            violationCategories.postValue(null)
        }
    }

    /**
     * Only license source id "1" triggers a lookup. Any other source returns with companyDetails
     * unchanged.
     */
    fun validateCompanyNumber(companyNumber:String) {
        if (selectedCompanyLicenseSource.value?.id != "1") {
            return
        }

        // Existing details are cleared first, so the previous company is not kept while the new
        // lookup runs.
        updateCompanyDetails(null)
        loadingCompanyLicenseDetails.postValue(true)
        FinesClient.getApiInterface().getDedLicenseDetails(companyNumber).enqueue(object : Callback<DedLicense> {
            override fun onFailure(call: Call<DedLicense>, t: Throwable) {
                updateCompanyDetails(null)
                loadingCompanyLicenseDetails.postValue(false)
            }

            override fun onResponse(call: Call<DedLicense>, response: Response<DedLicense>) {
                // The body goes through DedLicense.validateLicense before it is stored. A null
                // result also sets expandCompanyDetails to false through updateCompanyDetails.
                updateCompanyDetails(DedLicense.validateLicense(response.body()))
                loadingCompanyLicenseDetails.postValue(false)
            }
        })
    }

    /**
     * plateNumber is sent exactly as passed, not taken from the trimmed enteredPlateNumber.
     */
    fun validateVehicle(plateNumber:String) {
        val plateCode = selectedPlateCode.value
        val plateType = selectedPlateType.value
        val plateSource = selectedPlateSource.value
        if (plateCode != null && plateType != null && plateSource != null) {
            loadingVehicleDetails.postValue(true)

            FinesClient.getApiInterface().finesGetVehicleDetails(plateNumber, plateCode.id,
                    plateType.id, plateSource.id).enqueue(object:
                    Callback<VehicleDetails> {
                override fun onFailure(call: Call<VehicleDetails>, t: Throwable) {
                    ///Handle exception
                    updateVehicleDetails(null)
                    loadingVehicleDetails.postValue(false)
                }

                override fun onResponse(call: Call<VehicleDetails>, response: Response<VehicleDetails>) {
                    ///Handle response
                    updateVehicleDetails(response.body())
                    loadingVehicleDetails.postValue(false)
                }
            })
        } else {
            // If any plate selection is missing, the vehicle details are cleared without sending a
            // request.
            updateVehicleDetails(null)
        }
    }

    //endregion LOAD DATA

    //region VALIDATION

    fun validateSubmission() : Boolean {

        // An unknown or missing violation type id yields false, which makes the submission
        // invalid.
        val violationValidateResult = when(selectedViolationType.value?.id ?: "") {
            InspectedEntityType.VALUE_ID_INDIVIDUAL -> {
                validPassportNumber.value ?: false
            }
            InspectedEntityType.VALUE_ID_PREMISE -> {
                (validCompanyLicenseSource.value ?: false) && (validCompanyLicenseNumber.value ?: false)
            }
            InspectedEntityType.VALUE_ID_VEHICLES -> {
                (validVehiclePlateSource.value ?: false) && (validVehiclePlateType.value ?: false) && (validVehiclePlateCode.value ?: false) && (validVehiclePlateNumber.value ?: false)
            }

            else -> {
                false
            }
        }

        // The violation name passes either with 3 or more trimmed characters or with a non-empty
        // suggested title, which submit then uses as the name.
        val basicValidation = (validInspectionType.value == true) && (validViolationType.value == true) && (validViolationName.value == true || !suggestionTitle.value.isNullOrEmpty()) && (validViolationPlace.value ?: false) && (violationValidateResult)
        if (!basicValidation) {
            validSubmission.postValue(false)
            return false
        }

        // The frequency only has to be non-null, so 0 is accepted.
        val validCategory = (validViolationCategory.value ?: false) && ((selectedNumberOfFineUnits.value ?: 0) > 0) && (fineFrequency.value != null)

        if (!validCategory) {
            validSubmission.postValue(false)
            return false
        }

        // Only negative amounts are rejected, so a zero fine still passes.
        val hasFine = (selectedFineExtraFees.value ?: 0.0) >= 0.0 && (totalFineAmount.value ?: 0.0) >= 0.0

        if (!hasFine) {
            validSubmission.postValue(false)
            return false
        }

        validSubmission.postValue(true)
        return true
    }




    /**
     * Builds the payload from the current LiveData values and hands the result to the caller's
     * callback. submittingFine is set true here and is not reset in this method.
     */
    fun submitFineButtonClicked(callback: Callback<PostFineResponse>) {

        // Takes the day from selectedDate and only the hour and minute from selectedTime, so
        // seconds and milliseconds come from selectedDate. Example: a date of day D at 14:05:30
        // plus a time of 09:45 gives day D at 09:45:30.
        val selectedDateTime = Calendar.getInstance()
        val selectedTimeOfDay = Calendar.getInstance()

        selectedTimeOfDay.time = selectedTime.value ?: Date()
        selectedDateTime.time = selectedDate.value ?: Date()

        selectedDateTime.set(Calendar.HOUR_OF_DAY, selectedTimeOfDay.get(Calendar.HOUR_OF_DAY))
        selectedDateTime.set(Calendar.MINUTE, selectedTimeOfDay.get(Calendar.MINUTE))

        // An empty name is replaced by the trimmed suggestion title. That title is also written
        // back through updateEnteredViolationName, which updates its validity flag.
        val violationName = if (inputViolationName.value.isNullOrEmpty()) {
            val suggestedName = (suggestionTitle.value ?: "").trim()

            updateEnteredViolationName(suggestedName)
            suggestedName
        } else { inputViolationName.value?.trim() ?: "" }

        submittingFine.postValue(true)

        // Missing ids become empty strings, units and frequency default to 1, and amounts default
        // to 0.0. The license source id and name may be passed as null, and the location is the
        // latest one held by MyLocationCache.
        FinesClient.getApiInterface().addFine(FinesSubmitDataMapper.createSubmissionData(
            selectedInspectionType.value?.id ?: "",
                selectedViolationType.value?.id ?: "",
                violationName,
                inputViolationPlace.value ?: "",
                inputPassportNumber.value ?: "",
                selectedCompanyLicenseSource.value?.id,
                selectedCompanyLicenseSource.value?.nameEn,
                enteredCompanyLicenseSource.value ?: "",
                selectedPlateSource.value?.id ?: "",
                selectedPlateType.value?.id ?: "",
                selectedPlateCode.value?.id ?: "",
                enteredPlateNumber.value ?: "",
                selectedViolationCategory.value?.id ?: "",
                userID.toString(),
                userName,
                selectedNumberOfFineUnits.value ?: 1,
                fineFrequency.value ?: 1,
                selectedFineExtraFees.value ?: 0.0,
                totalFineAmount.value ?: 0.0,
                fineFlag,
                inputRemarks.value ?: "",
                selectedDateTime.time,
                MyLocationCache.getInstance().latestLocation,
                selectedViolationCategory.value?.isDuplicate ?: false
                )).enqueue(callback)
    }

    //endregion VALIDATION

    fun recalculateFrequency() {

        // Builds a frequency request for the current category, inspection type and entity type,
        // identified by plate or by license, and stores the answer in fineFrequency through
        // callCalculateFrequency.
        val violationCategory = selectedViolationCategory.value
        val inspectionType = selectedInspectionType.value
        val violationType = selectedViolationType.value
        val plateCode = selectedPlateCode.value
        val plateType = selectedPlateType.value
        val plateSource = selectedPlateSource.value
        val plateNumber = enteredPlateNumber.value ?: ""
        val companyLicenseSource = selectedCompanyLicenseSource.value
        val companyLicenseNumber = enteredCompanyLicenseSource.value ?: ""
        val showVehicle = showVehicleSection.value ?: false
        val showPremises = showPremisesSection.value ?: false

        // Without a category, inspection type and violation type, no request is sent and
        // fineFrequency keeps its old value.
        if (violationCategory == null || inspectionType == null || violationType == null) {
            return
        }

        val request = CalculateFineRequest()
        // The issue date is today's date in the default time zone, not selectedDate.
        request.fineIssueDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
        request.categoryID = violationCategory.id.trim()
        request.inspectionTypeID = inspectionType.id.trim()
        request.inspectedEntityTypeID = violationType.id.trim()

        // Vehicle identification takes priority. When the vehicle section is shown and all plate
        // parts are filled, the request is sent and the premises branch is skipped.
        if (showVehicle) {
            if (plateCode != null && plateType != null && plateSource != null) {
                if (plateNumber.trim().isNotEmpty()) {
                    request.carPlateColorID  = plateCode.id.trim()
                    request.carPlateTypeID = plateType.id.trim()
                    request.carPlateSourceID = plateSource.id.trim()
                    request.carPlateNumber = plateNumber.trim()

                    callCalculateFrequency(request)
                    return
                }
            }
        }

        // A premises request sends the license source's English name, not its id, together with
        // the trimmed number. If neither branch is complete, nothing is sent.
        if (showPremises) {
            if (companyLicenseSource != null) {
                if (companyLicenseNumber.trim().isNotEmpty()) {
                    request.licenseSource = companyLicenseSource.nameEn.trim()
                    request.licenseNumber = companyLicenseNumber.trim()

                    callCalculateFrequency(request)
                }
            }
        }
    }

    /**
     * On success with a null body, fineFrequency is left unchanged. On failure it falls back to 1,
     * which recalculateFine treats as no doubling.
     */
    private fun callCalculateFrequency(request: CalculateFineRequest) {
        FinesClient.getApiInterface().getCalculateFine(request).enqueue {
            onResponse = {
                Timber.d(it.toString())

                val response = it.body()
                if (response != null) {
                    fineFrequency.postValue(response.frequency.toInt())
                }
            }

            onFailure = {
                Timber.e(it)
                fineFrequency.postValue(1)
            }
        }
    }

    /**
     * Builds a fallback title from whichever section is shown. A vehicle gives its plate parts
     * joined with " | ". A premise with looked-up details gives its trade name, and one without
     * details gives the license source and number. An individual gives the passport number.
     */
    fun updateSuggestedTitle() {
        val details = companyDetails.value

        var mixedTitle = ""


        if (showVehicleSection.value == true) {
            val plateSource = selectedPlateSource.value
            val plateType = selectedPlateType.value
            val plateCode = selectedPlateCode.value
            val plateNumber = enteredPlateNumber.value?.trim() ?: ""

            val plateSourceString = (plateSource?.nameEn ?: "").trim()
            val plateTypeString = (plateType?.nameEn ?: "").trim()
            val plateCodeString = (plateCode?.nameEn ?: "").trim()

            // Parts are appended only when non-blank. Example: source S, type T, no code and
            // number 123 give "S | T | 123". With no source, the title starts with " | ".
            if (plateSourceString.isNotEmpty()) {mixedTitle = plateSourceString }
            if (plateTypeString.isNotEmpty()) {mixedTitle += " | $plateTypeString"}
            if (plateCodeString.isNotEmpty()) {mixedTitle += " | $plateCodeString"}
            if (plateNumber.isNotEmpty()) {mixedTitle += " | $plateNumber"}

        } else {
            if (showPremisesSection.value == true) {
                if (details != null) {
                    // Looked-up details replace the source and number with the trade name. The
                    // title is empty when tradeLicense or its English name is null.
                    mixedTitle = details.tradeLicense?.tradeNameEn ?: ""
                } else {
                    val licenseSource = selectedCompanyLicenseSource.value
                    val licenseNumber = enteredCompanyLicenseSource.value?.trim() ?: ""

                    val licenseSourceString = (licenseSource?.nameEn ?: "").trim()

                    if (licenseSourceString.isNotEmpty()) {mixedTitle = licenseSourceString }
                    if (licenseNumber.isNotEmpty()) {mixedTitle += " | $licenseNumber"}

                }
            } else {
                if (showIndividualSection.value == true) {
                    val passportNumber = inputPassportNumber.value?.trim() ?: ""
                    if (passportNumber.isNotEmpty()) {
                        mixedTitle = passportNumber
                    }
                }
            }
        }

        // An empty result clears the suggestion, so it no longer excuses a short violation name.
        suggestionTitle.postValue(mixedTitle)
    }
}
