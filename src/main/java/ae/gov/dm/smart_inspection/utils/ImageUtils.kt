/*
 * Converts images between Bitmap and Base64 text in both directions, using Android's Base64 codec
 * and BitmapFactory.
 */
package ae.gov.dm.smart_inspection.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream

class ImageUtils {

    companion object {

        @Throws(IllegalArgumentException::class)
        fun convert(base64Str: String): Bitmap {
            val pureBase64Encoded = base64Str.substring(base64Str.indexOf(",") + 1)
            val decodedBytes = Base64.decode(pureBase64Encoded, Base64.DEFAULT)

            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        }

        fun convert(bitmap: Bitmap): String {
            val outputStream = ByteArrayOutputStream()
            // Encodes as JPEG at quality 60 with no prefix. The DEFAULT flag inserts line breaks
            // into the output.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream)
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
        }

    }

}
