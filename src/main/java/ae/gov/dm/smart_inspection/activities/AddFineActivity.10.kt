package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.models.fines.VehicleDetails
import ae.gov.dm.smart_inspection.viewmodels.AddFineViewModel
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.textfield.TextInputEditText
import `in`.arunkumarsampath.transitionx.easing.Easing
import `in`.arunkumarsampath.transitionx.transition.common.ChangeBoundsBuilder
import `in`.arunkumarsampath.transitionx.transition.set.AutoTransitionBuilder

class AddFineActivity : BaseActivity() {

    lateinit var vm: AddFineViewModel

    private fun expandVehicleDetails(expand: Boolean) {
        val newStatus = if (expand) View.VISIBLE else View.GONE

        // The icon's selected state follows the expand flag, so its drawable can show open or
        // closed.
        findViewById<ImageView>(R.id.vehicle_expand_icon).isSelected = expand

        val tag = getString(R.string.tagToExpand)

        val steady = mutableListOf<View>()
        val toExpand = mutableListOf<View>()

        // Children carrying the expand tag are toggled; the rest always stay visible
        for (i in 0 until findViewById<FlexboxLayout>(R.id.vehicle_details_flex_container).childCount) {
            val c = findViewById<FlexboxLayout>(R.id.vehicle_details_flex_container).getChildAt(i)
            // Kotlin == compares the tag by equals, so a String tag with the same text as the
            // resource matches. Children with no tag or any other tag count as steady.
            if (c.tag == tag)
                toExpand.add(c)
            else steady.add(c)
        }

        // The transition must begin before any visibility changes so it records the start bounds.
        // Each child gets its own bounds change, so the untagged rows slide into place while the
        // tagged ones appear or disappear.
        TransitionManager.beginDelayedTransition(findViewById<ScrollView>(R.id.scrollView), AutoTransitionBuilder().also { ab ->
            ab.interpolator = Easing.standardEasing
            steady.forEach {
                ab += ChangeBoundsBuilder().also { cb ->
                    cb += it
                }.build()
            }
            toExpand.forEach {
                ab += ChangeBoundsBuilder().also { cb ->
                    cb += it
                }.build()
            }
        }.build())

        // Setting visibility after beginDelayedTransition makes this the layout change that gets
        // animated.
        toExpand.forEach { it.visibility = newStatus }

        // Steady children are made visible on every call, even if something hid them earlier.
        steady.forEach { it.visibility = View.VISIBLE }
    }

    /**
     * A null value blanks all twelve fields. This keeps a previous vehicle's data from staying on
     * screen.
     */
    private fun setVehicleDetails(details: VehicleDetails?) {

        // Vehicle Details Panel
        if (details != null) {
            with(findViewById<TextView>(R.id.vehicle_details_plate_info_text)) {
                text = details.plateNumber
            }
            with(findViewById<TextView>(R.id.vehicle_details_plate_source_text)) {
                text = details.source
            }
            with(findViewById<TextView>(R.id.vehicle_details_plate_type_text)) {
                text = details.type
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_class_text)) {
                text = details.vehicleClass
            }
            with(findViewById<TextView>(R.id.vehicle_details_brand_text)) {
                text = details.brand
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_color_text)) {
                text = details.color
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_year_text)) {
                text = details.modelYear
            }
            with(findViewById<TextView>(R.id.vehicle_details_file_text)) {
                text = details.fileNo
            }
            with(findViewById<TextView>(R.id.vehicle_details_chassis_text)) {
                text = details.chassisNumber
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_weight_text)) {
                text = details.unloadedWeight
            }
            with(findViewById<TextView>(R.id.vehicle_details_registration_date_text)) {
                text = details.registrationDate
            }
            with(findViewById<TextView>(R.id.vehicle_details_registration_expiry_date_text)) {
                text = details.registrationExpiryDate
            }
        } else {
            with(findViewById<TextView>(R.id.vehicle_details_plate_info_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_plate_source_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_plate_type_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_class_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_brand_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_color_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_year_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_file_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_chassis_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_vehicle_weight_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_registration_date_text)) {
                text = ""
            }
            with(findViewById<TextView>(R.id.vehicle_details_registration_expiry_date_text)) {
                text = ""
            }
        }
    }

    private fun receivedAddressSelection(address: String) {
        // A blank or whitespace-only selection is ignored, and the current place stays as it is.
        if (address.trim().isEmpty()) return

        // Trimming means a field holding only spaces counts as empty and is overwritten without a
        // prompt.
        val filledAddress = findViewById<TextInputEditText>(R.id.input_fine_inspection_place_text).text?.trim()

        // Check if the address is already filled
        if (filledAddress!!.isNotEmpty()) {
            // Show the Replace Alert
            MaterialDialog(this).show {
                title(R.string.replace_address_title)
                message(text = getString(R.string.replace_address_message, address))
                positiveButton(R.string.replace) {
                    // The place changes only on confirm. Cancel leaves both the field and the view
                    // model untouched.
                    updateViolationPlace(address)
                }
                negativeButton(R.string.cancel)
            }
        } else updateViolationPlace(address)
    }

    /**
     * The field and the view model are updated together so both always hold the same place.
     */
    private fun updateViolationPlace(address: String) {
        findViewById<TextInputEditText>(R.id.input_fine_inspection_place_text).setText(address)
        vm.updateEnteredViolationPlace(address)
    }
}
