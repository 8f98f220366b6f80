package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.fines.VehicleDetails
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.viewmodels.AddFineViewModel
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

// Wires the view model's live data to the screen: plate source, type and code selectors,
// vehicle data lists, vehicle details and violation category observers.
class AddFineActivity : BaseActivity() {

    private lateinit var vm: AddFineViewModel

    private fun setupVehiclesSelectedObservers() {

        // Changing the source resets the whole chain: it reloads plate types, checks the maximum
        // fine and recalculates the fine. Type and code changes recalculate neither.
        vm.selectedPlateSource.observe(this) {
            vm.updateSuggestedTitle()
            vm.recalculateFrequency()
            vm.reloadPlateTypes()
            vm.checkAvailableViews()
            vm.checkMaxFine()
            vm.recalculateFine()

            // Clearing the text as well as hiding it stops a previous selection's name from
            // reappearing when the label is shown again.
            if (it == null) {
                findViewById<TextView>(R.id.selected_vehicle_source_text).visibility =
                    View.GONE
                findViewById<TextView>(R.id.selected_vehicle_source_text).text = ""
            } else {
                findViewById<TextView>(R.id.selected_vehicle_source_text).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.selected_vehicle_source_text).text =
                    CommonMethods.getLocalizedString(this, it.nameAr, it.nameEn)
            }
        }

        vm.selectedPlateType.observe(this) {
            vm.updateSuggestedTitle()
            vm.recalculateFrequency()
            // Plate codes are reloaded from the selected type, just as types are reloaded from the
            // source.
            vm.reloadPlateCodes()
            vm.checkAvailableViews()

            if (it == null) {
                findViewById<TextView>(R.id.selected_plate_type_text).visibility =
                    View.GONE
                findViewById<TextView>(R.id.selected_plate_type_text).text = ""
            } else {
                findViewById<TextView>(R.id.selected_plate_type_text).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.selected_plate_type_text).text =
                    CommonMethods.getLocalizedString(this, it.nameAr, it.nameEn)
            }
        }

        vm.selectedPlateCode.observe(this) {
            vm.updateSuggestedTitle()
            vm.recalculateFrequency()
            vm.checkAvailableViews()
            if (it == null) {
                findViewById<TextView>(R.id.selected_plate_code_text).visibility =
                    View.GONE
                findViewById<TextView>(R.id.selected_plate_code_text).text = ""
            } else {
                findViewById<TextView>(R.id.selected_plate_code_text).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.selected_plate_code_text).text =
                    CommonMethods.getLocalizedString(this, it.nameAr, it.nameEn)
            }
        }
    }

    private fun setupVehicleDataInformationObservers() {
        vm.plateSources.observe(this, PlateSourcesObserver(this))
        vm.plateTypes.observe(this, PlateTypesObserver(this))
        vm.plateCodes.observe(this, PlateCodesObserver(this))
    }

    private fun setupVehicleDetailsObservers() {
        vm.vehicleDetails.observe(this) {

            // A missing value shows the tip and hides the details container. Exactly one of the
            // two is ever visible.
            if (vm.vehicleDetails.value == null) {
                findViewById<ConstraintLayout>(R.id.vehicle_details_info_container).visibility =
                    View.GONE
                findViewById<TextView>(R.id.vehicle_details_info_tip).visibility =
                    View.VISIBLE
            } else {
                findViewById<TextView>(R.id.vehicle_details_info_tip).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.vehicle_details_info_container).visibility =
                    View.VISIBLE
            }

            // This is called for null details as well, so setVehicleDetails receives null whenever
            // the details are cleared.
            setVehicleDetails(vm.vehicleDetails.value)
        }

        vm.expandVehicleDetails.observe(this) {
            // A null expand flag is replaced by false through postValue. The observer then runs
            // again on a later main-thread pass with false, so a null flag never reaches
            // expandVehicleDetails.
            if (vm.expandVehicleDetails.value == null) {
                vm.expandVehicleDetails.postValue(false)
            } else {
                // The null branch above is what makes this non-null assertion hold.
                expandVehicleDetails(vm.expandVehicleDetails.value!!)
            }
        }
    }

    private fun setupViolationDetailsObservers() {
        vm.selectedViolationCategory.observe(this) {

            vm.updateSuggestedTitle()
            vm.recalculateFrequency()
            vm.recalculateFine()
            vm.checkAvailableViews()

            // With no category selected, the fine amount row is hidden and its text emptied along
            // with the category label.
            if (it == null) {
                findViewById<TextView>(R.id.selected_violation_category_text).visibility =
                    View.GONE
                findViewById<TextView>(R.id.selected_violation_category_text).text = ""
                findViewById<ConstraintLayout>(R.id.fine_violation_worth_container).visibility =
                    View.GONE
                findViewById<TextView>(R.id.fine_violation_worth_text).visibility =
                    View.GONE
                findViewById<TextView>(R.id.fine_violation_worth_text).text = ""
            } else {
                findViewById<TextView>(R.id.selected_violation_category_text).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.selected_violation_category_text).text =
                    CommonMethods.getLocalizedString(
                        this,
                        it.descriptionAr,
                        it.descriptionEn
                    )

                findViewById<ConstraintLayout>(R.id.fine_violation_worth_container).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.fine_violation_worth_text).visibility =
                    View.VISIBLE
                // The amount shown is the category's defaultValue, formatted by the x_aed string
                // resource.
                findViewById<TextView>(R.id.fine_violation_worth_text).text =
                    getString(R.string.x_aed, it.defaultValue)
            }
        }

        vm.violationCategories.observe(this, ViolationCategoriesObserver(this))
    }
}
