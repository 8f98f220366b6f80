/*
 * Lets the user draw a signature on a canvas and returns it to the caller as a bitmap. The result
 * is RESULT_OK with the drawing under CONTENT_IMAGE, or RESULT_CANCELED via back. createIntent
 * optionally attaches a bitmap under ARG_IMAGE.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import androidx.core.graphics.drawable.toBitmap

import kotlinx.android.synthetic.main.activity_signature_input.*

class SignatureInputActivity : BaseActivity() {
    companion object {
        const val ARG_IMAGE = "image"
        const val CONTENT_IMAGE = "resultImage"

        fun createIntent(context: Context, preFillSignature: Bitmap? = null): Intent {
            return Intent(context, SignatureInputActivity::class.java).apply {
                // Bitmap is Parcelable, so it travels as an extra; null is allowed.
                putExtra(ARG_IMAGE, preFillSignature)
            }
        }
    }

    override val activityLayout = R.layout.activity_signature_input

    override val activityTrackingName = "SignatureInput"

    override val shouldEnableBackButton = true

    override fun onScrollToTop() {}

    override fun onBackPressed() {
        // The cancel result is set before super finishes the activity, so the caller receives it.
        this.setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        signature_canvas.setInEditMode(true)

        button_back.setOnClickListener {
            // This goes through onBackPressed so that the cancel result is also set here.
            this.onBackPressed()
        }

        undo_button.setOnClickListener {
            signature_canvas.undo()
        }

        clear_all_button.setOnClickListener {
            signature_canvas.clear()
        }

        submit_button.setOnClickListener {
            // Submitting an untouched canvas shows an alert, and the activity stays open.
            if(signature_canvas.isModified) {
                val returnIntent = Intent()
                // The drawable is rendered to a fixed 350x350 bitmap whatever the canvas size; a
                // null drawable still returns RESULT_OK with a null extra.
                returnIntent.putExtra(CONTENT_IMAGE, signature_canvas.drawable?.toBitmap(350, 350))
                this.setResult(Activity.RESULT_OK, returnIntent)
                this.finish()
            } else {
                CommonMethods.showAlert(this, R.string.no_signature_detected, false)
            }
        }
    }


}
