package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.cache.FinesDataCache
import ae.gov.dm.smart_inspection.fragments.BaseBottomSheetDialogFragment
import ae.gov.dm.smart_inspection.fragments.NumberInputSheetDialogFragment
import ae.gov.dm.smart_inspection.fragments.SelectSimpleItemBottomSheetDialogFragment
import ae.gov.dm.smart_inspection.mapper.FinesVehiclePlateCodeMapper
import ae.gov.dm.smart_inspection.mapper.FinesVehiclePlateTypeMapper
import ae.gov.dm.smart_inspection.mapper.FinesViolationCategoryMapper
import ae.gov.dm.smart_inspection.models.custom.SelectableItem
import ae.gov.dm.smart_inspection.models.ded.DedActivity
import ae.gov.dm.smart_inspection.models.fines.InspectedEntityType
import ae.gov.dm.smart_inspection.models.fines.PlateCode
import ae.gov.dm.smart_inspection.models.fines.PlateType
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.viewmodels.AddFineViewModel
import android.content.Context
import android.content.Intent
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import java.util.ArrayList
import timber.log.Timber

/**
 * Screen for entering a fine. It offers pickers for plate, violation and license-source values, an
 * extra-fees amount, and checks of a company license number and a vehicle plate through the view
 * model.
 */
class AddFineActivity : BaseActivity() {

	private lateinit var vm: AddFineViewModel

	/**
	 * The view that last held focus. Each handler clears it before opening a sheet, and null means
	 * there is nothing to clear.
	 */
	private var focusedInput: View? = null

	companion object {
		/**
		 * Start this screen through here so the fine flag always travels under the "fineFlag"
		 * extra key.
		 */
		fun createIntent(context: Context, fineFlag: String): Intent {
			val intent = Intent(context, AddFineActivity::class.java)
			intent.putExtra("fineFlag", fineFlag)
			return intent
		}
	}

	/* ---------------------------------------------------------------------------------
	 * Event Handlers
	 * --------------------------------------------------------------------------------- */



	private fun clickedPlateType() {
		// Drop focus from the last edited field so no text input stays focused behind the sheet.
		focusedInput?.clearFocus()

		// A null list means the entries are not available, so an alert is shown instead. An empty
		// but non-null list still opens an empty picker.
		if (vm.plateTypes.value != null) {

			val items = FinesVehiclePlateTypeMapper.createSelectableItems(this, vm.plateTypes.value!!)

			val selected = vm.selectedPlateType.value

			if (selected != null) {
				// Found existing plate type
				for (i in 0 until items.size) {
					// Matching is by id, so the sheet opens with the current choice marked. If the
					// stored choice is no longer in the list, nothing is marked.
					if (selected.id == items[i].id) {
						items[i].setSelected(true)
					}
				}

			}

			showPlateTypeSelector(items)

		} else {
			CommonMethods.showAlert(this, R.string.error_message_no_plate_type_entries, false)
		}

	}

	private fun clickedPlateCode() {
		focusedInput?.clearFocus()

		if (vm.plateCodes.value != null) {

			val items = FinesVehiclePlateCodeMapper.createSelectableItems(this, vm.plateCodes.value!!)

			val selected = vm.selectedPlateCode.value
			if (selected != null) {
				// Found existing plate code
				for (i in 0 until items.size) {
					if (selected.id == items[i].id) {
						items[i].setSelected(true)
					}
				}
			}

			showPlateCodeSelector(items)
		} else {
			CommonMethods.showAlert(this, R.string.error_message_no_plate_code_entries, false)
		}
	}

	private fun clickedViolationCategory() {
		focusedInput?.clearFocus()

		if (vm.violationCategories.value != null) {

			val items = FinesViolationCategoryMapper.createSelectableItems(this, vm.violationCategories.value!!)

			val selected = vm.selectedViolationCategory.value
			if (selected != null) {
				// Found existing violation category
				for (i in 0 until items.size) {
					if (selected.id == items[i].id) {
						items[i].setSelected(true)
					}
				}
			}

			showViolationCategorySelector(items)
		} else {
			CommonMethods.showAlert(this, R.string.error_message_no_violation_category_entries, false)
		}
	}

	private fun clickedFineExtraFees() {
		focusedInput?.clearFocus()

		// No stored amount counts as zero.
		val existingValue = vm.selectedFineExtraFees.value ?: 0.0

		val title = getString(R.string.fine_extra_fees)
		val description = getString(R.string.description_extra_fine_fees)
		val label = getString(R.string.fine_extra_fees)
		// A zero or negative amount opens the field blank instead of showing "0.0". For example,
		// 12.5 is shown as "12.5" and 0.0 as "".
		val existingInputAmount = if (existingValue > 0.00) existingValue.toString() else ""
		val buttonText = getString(R.string.apply)

		val fragment = NumberInputSheetDialogFragment.newInstance(title, description, label, existingInputAmount, false, buttonText, object : NumberInputSheetDialogFragment.OnAppliedInputListener {
			override fun onAppliedInput(applied: Boolean, value: Double) {
				// Store the amount entered if applied
				if(applied) {
					// The amount is stored only when the sheet reports it was applied, so
					// dismissing the sheet keeps the previous amount. postValue delivers the value
					// asynchronously, not before this call returns.
					vm.selectedFineExtraFees.postValue(value)
				}
			}
		})
		fragment.show(supportFragmentManager, "NumberInputSheetDialogFragment")
	}

	private fun clickedValidateCompanyNumber() {
		focusedInput?.clearFocus()
		CommonMethods.hideKeyboard(this,null)

		// Trigger validation of company number
		val numberValue = findViewById<TextInputEditText>(R.id.input_company_license_number)
		val number = numberValue.text.toString()
		// Surrounding spaces are trimmed so they never reach validation.
		vm.validateCompanyNumber(number.trim())
	}

	private fun clickedValidateVehicle() {
		focusedInput?.clearFocus()
		CommonMethods.hideKeyboard(this,null)

		// Trigger validation of vehicle
		val numberValue = findViewById<TextInputEditText>(R.id.input_vehicle_plate_number)
		val number = numberValue.text.toString()
		// Surrounding spaces are trimmed so they never reach validation.
		vm.validateVehicle(number.trim())
	}

	private fun clickedViewCompanyActivity(activities: ArrayList<DedActivity>) {
		CommonMethods.showAlert(this,"Work in progress: Display company activities", null)
		Timber.d("Activities: $activities")
	}

	private fun showInspectionTypeSelector(items: ArrayList<SelectableItem>) {
		val title = getString(R.string.title_select_inspection_type)

		val viewListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
			// The picked id is resolved through the shared FinesDataCache rather than a view model
			// list.
			override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
				// Update view model with data
				vm.updateInspectionType(FinesDataCache.getInstance().getInspectionTypeByID(selectedItem.id))
			}
		}

		// Every selector shares the "SELECT_ITEM" tag with the fragment manager.
		val dialogFragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
			title, true, true, items, listener = viewListener
		)

		dialogFragment.show(supportFragmentManager, "SELECT_ITEM")
	}

	private fun showViolationSelector(items: ArrayList<SelectableItem>) {
		val title = getString(R.string.title_select_violation_type)

		val viewListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
			override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
				// Update view model with data
				var foundItem: InspectedEntityType? = null

				// The list is read when an item is picked, not when the sheet was opened. If it is
				// null or holds no matching id, null is passed on.
				if (vm.violationTypes.value != null) {

					// The loop does not stop at the first hit, so if ids repeat, the last matching
					// entry wins.
					for (entry in vm.violationTypes.value!!) {
						if (entry.id == selectedItem.id) {
							foundItem = entry
						}
					}
				}

				vm.updateViolationType(foundItem)
			}
		}

		val dialogFragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
			title, true, true, items, listener = viewListener
		)

		dialogFragment.show(supportFragmentManager, "SELECT_ITEM")
	}

	private fun showCompanyLicenseSourceSelector(items: ArrayList<SelectableItem>) {
		val title = getString(R.string.title_select_company_license_source)

		val viewListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
			override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
				// Update view model with data
				vm.updateCompanyLicenseSource(FinesDataCache.getInstance().getCompanyLicenseSource(selectedItem.id))
			}
		}

		val dialogFragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
			title, true, true, items, listener = viewListener
		)

		dialogFragment.show(supportFragmentManager, "SELECT_ITEM")
	}

	private fun showPlateSourceSelector(items: ArrayList<SelectableItem>) {
		val title = getString(R.string.title_select_plate_source)

		val viewListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
			override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
				// Update view model with data
				vm.updatePlateSource(FinesDataCache.getInstance().getPlateSourceByID(selectedItem.id))
			}
		}

		val dialogFragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
			title, true, true, items, listener = viewListener
		)

		dialogFragment.show(supportFragmentManager, "SELECT_ITEM")
	}

	private fun showPlateTypeSelector(items: ArrayList<SelectableItem>) {
		val title = getString(R.string.title_select_plate_type)

		val viewListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
			override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {

				// Update view model with data
				var foundItem: PlateType? = null

				// The list is read when an item is picked, not when the sheet was opened. If it is
				// null or holds no matching id, null is passed on, and with repeated ids the last
				// match wins.
				if (vm.plateTypes.value != null) {

					for (entry in vm.plateTypes.value!!) {
						if (entry.id == selectedItem.id) {
							foundItem = entry
						}
					}
				}

				vm.updatePlateType(foundItem)
			}
		}

		val dialogFragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
			title, true, true, items, listener = viewListener
		)

		dialogFragment.show(supportFragmentManager, "SELECT_ITEM")

	}

	private fun showPlateCodeSelector(items: ArrayList<SelectableItem>) {
		val title = getString(R.string.title_select_plate_code)

		val viewListener = object : SelectSimpleItemBottomSheetDialogFragment.OnSelectedItemListener {
			override fun onSelectedItem(dialog: BaseBottomSheetDialogFragment, selectedItem: SelectableItem) {
				// Update view model with data
				var foundItem: PlateCode? = null

				// The list is read when an item is picked, not when the sheet was opened. If it is
				// null or holds no matching id, null is passed on, and with repeated ids the last
				// match wins.
				if (vm.plateCodes.value != null) {

					for (entry in vm.plateCodes.value!!) {
						if (entry.id == selectedItem.id) {
							foundItem = entry
						}
					}
				}

				vm.updatePlateCode(foundItem)
			}
		}


		val dialogFragment = SelectSimpleItemBottomSheetDialogFragment.newInstance(
			title, true, true, items, listener = viewListener
		)

		dialogFragment.show(supportFragmentManager, "SELECT_ITEM")
	}



}
