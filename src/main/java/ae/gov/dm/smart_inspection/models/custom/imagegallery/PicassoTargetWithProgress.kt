/*
 * Wraps another Picasso Target to show a progress view during loading; every callback goes to the
 * delegate first, then the progress view is shown on prepare and hidden after success or failure.
 */
package ae.gov.dm.smart_inspection.models.custom.imagegallery

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

internal class PicassoTargetWithProgress(private val delegate: Target, private val progressView: View) : Target {

  override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    delegate.onPrepareLoad(placeHolderDrawable)
    progressView.visibility = View.VISIBLE
  }

  override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
    delegate.onBitmapFailed(e, errorDrawable)
    // Failure hides it too.
    progressView.visibility = View.GONE
  }

  override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
    delegate.onBitmapLoaded(bitmap, from)
    progressView.visibility = View.GONE
  }
}
