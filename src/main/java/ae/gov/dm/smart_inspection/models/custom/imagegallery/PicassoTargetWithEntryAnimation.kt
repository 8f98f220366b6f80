/*
 * Shows a Picasso-loaded bitmap in an ImageView with an entry animation: the view starts hidden,
 * lowered and tilted, then animates back to rest; failure and preparation callbacks do nothing.
 */
package ae.gov.dm.smart_inspection.models.custom.imagegallery

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import me.saket.flick.FlickGestureListener

internal class PicassoTargetWithEntryAnimation(private val imageView: ImageView) : Target {

  override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
    imageView.alpha = 0f
    // Offset uses bitmap height, so a 400 px bitmap starts 20 px lower.
    imageView.translationY = bitmap.height / 20f
    imageView.rotation = -2f
    imageView.setImageBitmap(bitmap)
    imageView.animate()
        .alpha(1f)
        .translationY(0f)
        .rotation(0f)
        .setInterpolator(FlickGestureListener.ANIM_INTERPOLATOR)
        .start()
  }

  override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {}

  override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
}
