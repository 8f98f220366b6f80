package ae.gov.dm.smart_inspection.models.custom.imagegallery

import android.graphics.Bitmap
import android.graphics.Canvas
import com.squareup.picasso.Transformation
import kotlin.math.ceil

/**
 * Adds a border of [paddingPx] pixels in [paddingColor] around the loaded bitmap. A transparent
 * border keeps the image's edges smooth while it is rotated or moved by the gallery animations.
 */
internal class PicassoPaddingTransformation(private val paddingPx: Float, private val paddingColor: Int) : Transformation {

  override fun transform(source: Bitmap): Bitmap {
    val padding = ceil(paddingPx).toInt()
    if (padding <= 0) {
      return source
    }
    val padded = Bitmap.createBitmap(source.width + 2 * padding, source.height + 2 * padding, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(padded)
    canvas.drawColor(paddingColor)
    canvas.drawBitmap(source, padding.toFloat(), padding.toFloat(), null)
    // Picasso requires the input to be recycled when a new bitmap is returned.
    source.recycle()
    return padded
  }

  override fun key(): String = "padding($paddingPx, $paddingColor)"
}
