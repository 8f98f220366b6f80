package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.adapters.FineAttachmentAdapter
import ae.gov.dm.smart_inspection.viewmodels.AddFineViewModel
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.dx.dxloadingbutton.lib.LoadingButton
import com.google.android.material.textfield.TextInputEditText

class AddFineActivity : BaseActivity() {
    private lateinit var vm: AddFineViewModel
    private var attachmentAdapter: FineAttachmentAdapter? = null

    private fun setupInputDataObservers() {
        // Editing the plate number re-runs the frequency calculation, and changing the company
        // licence source re-runs the fine calculation.
        vm.enteredPlateNumber.observe(
            this,
            Observer { vm.recalculateFrequency() })
        vm.enteredCompanyLicenseSource.observe(
            this,
            Observer { vm.recalculateFine() })

        // A blank or whitespace-only title falls back to the default hint; otherwise the trimmed
        // title becomes the hint.
        vm.suggestionTitle.observe(this, Observer { title ->
            if (title.trim().length > 0) {
                findViewById<TextInputEditText>(R.id.input_name_title_text).hint = title.trim()
            } else {
                findViewById<TextInputEditText>(R.id.input_name_title_text).setHint(R.string.enter_title)
            }
        })
    }

    // Each status indicator is enabled once its field has been validated and selected when it is valid.
    private fun setupValidityObservers() {
        vm.validInspectionType.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.inspection_type_status_indicator).isEnabled = valid != null
            // A null value means the field is not yet validated, so the indicator is shown
            // disabled and unselected.
            findViewById<ImageView>(R.id.inspection_type_status_indicator).isSelected = if (valid == null) false else valid
            // Every validity observer re-runs validateSubmission so that the submit state follows
            // each field change.
            vm.validateSubmission()
        })

        vm.validViolationType.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.violation_type_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.violation_type_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validViolationName.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.fine_inspection_name_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.fine_inspection_name_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validViolationPlace.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.fine_inspection_place_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.fine_inspection_place_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validPassportNumber.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.fine_individual_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.fine_individual_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validCompanyLicenseSource.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.company_source_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.company_source_status_indicator).isSelected = if (valid == null) false else valid
            // Company source, licence number and plate number also call checkAvailableViews,
            // always before validateSubmission.
            vm.checkAvailableViews()
            vm.validateSubmission()
        })

        vm.validCompanyLicenseNumber.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.company_license_number_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.company_license_number_status_indicator).isSelected = if (valid == null) false else valid
            vm.checkAvailableViews()
            vm.validateSubmission()
        })

        vm.validVehiclePlateSource.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.vehicle_plate_source_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.vehicle_plate_source_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validVehiclePlateType.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.vehicle_plate_type_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.vehicle_plate_type_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validVehiclePlateCode.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.vehicle_plate_code_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.vehicle_plate_code_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        vm.validVehiclePlateNumber.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.vehicle_plate_number_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.vehicle_plate_number_status_indicator).isSelected = if (valid == null) false else valid
            vm.checkAvailableViews()
            vm.validateSubmission()
        })

        vm.validViolationCategory.observe(this, Observer { valid ->
            findViewById<ImageView>(R.id.violation_category_status_indicator).isEnabled = valid != null
            findViewById<ImageView>(R.id.violation_category_status_indicator).isSelected = if (valid == null) false else valid
            vm.validateSubmission()
        })

        // Only the button's alpha changes here, to 1 when valid and 0.4 otherwise.
        vm.validSubmission.observe(this, Observer { isValid ->
            findViewById<LoadingButton>(R.id.submit_button).alpha = if (isValid) 1f else 0.4f
        })
    }

    private fun setupAttachmentObservers() {
        // The adapter is nullable, so attachment lists that arrive while it is null are not shown.
        vm.attachments.observe(
            this,
            Observer { attachments -> attachmentAdapter?.updateList(attachments) })
    }
}
