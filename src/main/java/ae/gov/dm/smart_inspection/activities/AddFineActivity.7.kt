package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.mapper.FinesCompanySourcesMapper
import ae.gov.dm.smart_inspection.mapper.FinesInspectedEntityTypeMapper
import ae.gov.dm.smart_inspection.mapper.FinesInspectionTypeMapper
import ae.gov.dm.smart_inspection.mapper.FinesVehiclePlateSourceMapper
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.viewmodels.AddFineViewModel
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText

class AddFineActivity : BaseActivity() {

    /**
     * Must be assigned before setupInputs runs; every listener and observer below reads it, and a
     * lateinit read before assignment throws.
     */
    private lateinit var vm: AddFineViewModel

    /**
     * Holds the last text input that gained focus. It is never reset on focus loss, so it may
     * refer to a field that no longer has focus.
     */
    private var focusedInput: View? = null

    private fun setupInputs() {

        // Focus
        findViewById<TextInputEditText>(R.id.input_name_title_text).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedInput = v
            }
        }
        findViewById<TextInputEditText>(R.id.input_fine_inspection_place_text).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedInput = v
            }
        }
        findViewById<TextInputEditText>(R.id.input_company_license_number).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedInput = v
            }
        }
        findViewById<TextInputEditText>(R.id.input_vehicle_plate_number).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedInput = v
            }
        }
        findViewById<TextInputEditText>(R.id.input_individual_number).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedInput = v
            }
        }
        findViewById<TextInputEditText>(R.id.input_additional_comments_text).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusedInput = v
            }
        }
        // Ime Actions
        findViewById<TextInputEditText>(R.id.input_vehicle_plate_number).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // GO and DONE are consumed even when validation is not allowed, so the keyboard
                // still closes without a request; any other action returns false and keeps the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    CommonMethods.hideKeyboard(this@AddFineActivity, v)
                    // A LiveData that has no value yet reads as null and is treated as not
                    // allowed.
                    if ((vm.validateVehicleAllowed.value ?: false)) {
                        clickedValidateVehicle()
                    }
                    return true
                }
                return false
            }
        })
        findViewById<TextInputEditText>(R.id.input_company_license_number).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    CommonMethods.hideKeyboard(this@AddFineActivity, v)
                    if ((vm.validateCompanyLicenseAllowed.value ?: false)) {
                        clickedValidateCompanyNumber()
                    }
                    return true
                }
                return false
            }
        })
        // Text change
        findViewById<TextInputEditText>(R.id.input_name_title_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Text is trimmed before it reaches the view model, so leading or trailing spaces
                // never count toward the stored value.
                vm.updateEnteredViolationName(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextInputEditText>(R.id.input_fine_inspection_place_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.updateEnteredViolationPlace(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextInputEditText>(R.id.input_individual_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.updateEnteredPassportNumber(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextInputEditText>(R.id.input_company_license_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.updateEnteredCompanyLicenseNumber(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextInputEditText>(R.id.input_vehicle_plate_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.updateEnteredVehiclePlateNumber(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextInputEditText>(R.id.input_additional_comments_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.updateEnteredAdditionalNotes(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Observers
        vm.enteredCompanyLicenseSource.observe(this, object : Observer<String> {
            // Company source, plate number and passport number each re-run the suggested title, so
            // it follows whichever of them changed last; the observers stop with the activity
            // lifecycle.
            override fun onChanged(t: String?) {
                vm.updateSuggestedTitle()
            }

        })
        vm.enteredPlateNumber.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                vm.updateSuggestedTitle()
            }

        })
        vm.inputPassportNumber.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                vm.updateSuggestedTitle()
            }

        })
        vm.inputRemarks.observe(this, Observer<String> { })
    }

    fun clickedInspectionType() {
        // Focus is dropped before a selector opens so no text field keeps editing focus behind it.
        focusedInput?.clearFocus()
        // Unlike the other selectors, this one also requires a non-empty list; an empty or missing
        // list triggers a reload instead of an alert, so the user may need to tap again once types
        // arrive.
        if (vm.inspectionTypes.value != null && vm.inspectionTypes.value!!.isNotEmpty()) {
            // Convert
            val selectables = FinesInspectionTypeMapper.createSelectableItems(this, vm.inspectionTypes.value!!)
            // Select previous selection
            val e = vm.selectedInspectionType.value
            // The selectable items are rebuilt on every tap, so the previous choice is matched by
            // id rather than by reference. There is no break, so every item sharing that id is
            // marked.
            if (e != null) {
                for (i in 0 until selectables.size) {
                    if (e.id == selectables.get(i).id) {
                        selectables[i].setSelected(true)
                    }
                }
            }
            showInspectionTypeSelector(selectables)
        } else {
            vm.reloadInspectionTypes()
        }
    }

    fun clickedViolationType() {
        focusedInput?.clearFocus()
        // Only null is rejected here, so an empty list still opens a selector with no entries.
        if (vm.violationTypes.value != null) {
            // Convert
            val selectables = FinesInspectedEntityTypeMapper.createSelectableItems(this, vm.violationTypes.value!!)
            // Select previous selection
            val e = vm.selectedViolationType.value
            if (e != null) {
                for (i in 0 until selectables.size) {
                    if (e.id == selectables.get(i).id) {
                        selectables[i].setSelected(true)
                    }
                }
            }
            showViolationSelector(selectables)
        } else {
            CommonMethods.showAlert(this, R.string.error_message_no_violation_type_entries, false)
        }
    }

    fun clickedCompanyLicenseSources() {
        focusedInput?.clearFocus()
        // A null list shows an alert rather than reloading; the user must retry later.
        if (vm.companyLicenseSources.value != null) {
            // Convert
            val selectables = FinesCompanySourcesMapper.createSelectableItems(this, vm.companyLicenseSources.value!!)
            // Select previous selection
            val e = vm.selectedCompanyLicenseSource.value
            if (e != null) {
                for (i in 0 until selectables.size) {
                    if (e.id == selectables.get(i).id) {
                        selectables[i].setSelected(true)
                    }
                }
            }
            showCompanyLicenseSourceSelector(selectables)
        } else {
            CommonMethods.showAlert(this, R.string.error_message_no_company_sources_entries, false)
        }
    }

    fun clickedPlateSource() {
        focusedInput?.clearFocus()
        // Same flow as the other selectors: convert, re-mark the previous pick by id, then show; a
        // null list only raises an alert.
        if (vm.plateSources.value != null) {
            // Convert
            val selectables = FinesVehiclePlateSourceMapper.createSelectableItems(this, vm.plateSources.value!!)
            // Select previous selection
            val e = vm.selectedPlateSource.value
            if (e != null) {
                for (i in 0 until selectables.size) {
                    if (e.id == selectables.get(i).id) {
                        selectables[i].setSelected(true)
                    }
                }
            }
            showPlateSourceSelector(selectables)
        } else {
            CommonMethods.showAlert(this, R.string.error_message_no_plate_source_entries, false)
        }
    }

}
