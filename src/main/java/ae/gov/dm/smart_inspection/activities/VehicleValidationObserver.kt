/*
 * Restyles the validate vehicle button and the keyboard action of the plate number field from a
 * nullable Boolean flag. Null hides the button. False shows it disabled with no click listener.
 * True shows it enabled, with a listener that calls the activity's vehicle validation.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText

internal class VehicleValidationObserver constructor(val activity: AddFineActivity): Observer<Boolean> {
    override fun onChanged(allowed: Boolean?) {
        val plateNumberInput = activity.findViewById<TextInputEditText>(R.id.input_vehicle_plate_number)
        // True gives the keyboard a Go action, while false and null both give Done.
        plateNumberInput.imeOptions = if (allowed == true)
            EditorInfo.IME_ACTION_GO
        else
            EditorInfo.IME_ACTION_DONE

        activity.findViewById<CardView>(R.id.validate_vehicle_button).visibility = if (allowed == null)
            View.GONE
        else View.VISIBLE

        activity.findViewById<CardView>(R.id.validate_vehicle_button).isEnabled = allowed == true
        // On null the background image is left alone and keeps whatever enabled state it last had.
        if (allowed != null)
            activity.findViewById<ImageView>(R.id.validate_vehicle_button_background).isEnabled = allowed

        // Clicking "Validate Vehicle" only runs validation while the flag is true.
        if (allowed == true)
            activity.findViewById<CardView>(R.id.validate_vehicle_button).setOnClickListener(
                ValidateVehicleClickListener(this)
            )
        else
            activity.findViewById<CardView>(R.id.validate_vehicle_button).setOnClickListener(null)
    }
}
