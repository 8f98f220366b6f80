// Stand-in for the Leku location picker (not served by any registry; its map and geocoding need
// Google's servers): a plain form with an address and its latitude and longitude, prefilled from the
// last known location (else the search zone's centre). It returns the address under
// LOCATION_ADDRESS (the coordinates, as "lat, lng", when no address is typed) and the coordinates
// under LATITUDE and LONGITUDE.
package com.schibstedspain.leku

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.schibstedspain.leku.locale.SearchZoneRect

class LocationPickerActivity : Activity() {

    private lateinit var address: EditText
    private lateinit var latitude: EditText
    private lateinit var longitude: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (16 * resources.displayMetrics.density).toInt()
        address = EditText(this).apply {
            hint = "Address"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
        }
        latitude = coordinateField("Latitude")
        longitude = coordinateField("Longitude")
        val done = Button(this).apply {
            setText(android.R.string.ok)
            setOnClickListener { returnSelection() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            listOf(address, latitude, longitude, done).forEach { addView(it) }
        })
        if (savedInstanceState == null) prefill()
    }

    private fun coordinateField(hint: String) = EditText(this).apply {
        this.hint = hint
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
    }

    private fun prefill() {
        val last = lastKnownLocation()
        val zone = intent.getDoubleArrayExtra(EXTRA_SEARCH_ZONE)
        val (lat, lng) = when {
            last != null -> last.latitude to last.longitude
            zone != null -> (zone[0] + zone[2]) / 2 to (zone[1] + zone[3]) / 2
            else -> return
        }
        latitude.setText(lat.toString())
        longitude.setText(lng.toString())
    }

    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(): Location? {
        val permitted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
        if (!permitted) return null
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    private fun returnSelection() {
        // Typed values are not held to -90..90 and -180..180, which points picked on Leku's map
        // always keep.
        val lat = latitude.text.toString().trim().toDoubleOrNull()
        val lng = longitude.text.toString().trim().toDoubleOrNull()
        val typed = address.text.toString().trim()
        val text = if (typed.isEmpty() && lat != null && lng != null) "$lat, $lng" else typed
        if (text.isEmpty()) {
            address.requestFocus()
            return
        }
        val result = Intent().putExtra(LOCATION_ADDRESS, text)
        // Coordinates that do not parse leave LATITUDE and LONGITUDE out, so a caller's
        // getDoubleExtra gets its default; Leku, picking from its map, always returns both.
        if (lat != null && lng != null) result.putExtra(LATITUDE, lat).putExtra(LONGITUDE, lng)
        setResult(RESULT_OK, result)
        finish()
    }

    class Builder {
        private var searchZone: SearchZoneRect? = null

        /** The key is for Google's geocoding, which the stand-in does not call. */
        fun withGeolocApiKey(apiKey: String) = this

        fun withSearchZone(zone: SearchZoneRect) = apply { searchZone = zone }

        /** The stand-in has no voice search, unnamed-road suggestions or map to style. */
        fun withVoiceSearchHidden() = this
        fun withUnnamedRoadHidden() = this
        fun withMapStyle(styleRes: Int) = this

        fun build(context: Context): Intent {
            val intent = Intent(context, LocationPickerActivity::class.java)
            searchZone?.let {
                intent.putExtra(EXTRA_SEARCH_ZONE, doubleArrayOf(
                    it.lowerLeft.latitude, it.lowerLeft.longitude, it.upperRight.latitude, it.upperRight.longitude))
            }
            return intent
        }
    }

    companion object {
        const val LOCATION_ADDRESS = "location_address"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        private const val EXTRA_SEARCH_ZONE = "search_zone"
    }
}
