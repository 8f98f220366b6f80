/*
 * Builds fine-attachment payloads from images. Each one gets a random UUID file name ending in
 * .jpg, and imageData is set to ImageUtils.convert of the bitmap. createFromUri decodes the bitmap
 * through MediaStore, while createFromBitmap also writes it to a JPEG in the app's private Images
 * directory via bitmapToFile and records that path. Both return null instead of throwing when any
 * step fails.
 */
package ae.gov.dm.smart_inspection.models.attachments

import ae.gov.dm.smart_inspection.utils.ImageUtils

import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.UUID

import timber.log.Timber

class PostFineAttachment {

    @SerializedName("FineId")
    var fineID: Int = 0

    @Expose(deserialize = false)
    var uploading: Boolean = false

    @SerializedName("FileName")
    var fileName: String = ""

    @SerializedName("Description")
    var description: String = ""

    @SerializedName("ImageData")
    var imageData: String = ""

    // Local path of the attachment image.
    @Expose(deserialize = false)
    var uri: String = ""

    companion object {

        // Builds an attachment from an image URI, encoding the image as the attachment data.
        fun createFromUri(contentResolver: ContentResolver, uri: Uri): PostFineAttachment? {
            try {
                val attachment = PostFineAttachment()
                attachment.fileName = UUID.randomUUID().toString() + ".jpg"
                // A URI with no path makes !! throw here, and the catch below turns that into
                // null.
                attachment.uri = uri.path!!
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                attachment.imageData = ImageUtils.convert(bitmap)
                return attachment
            } catch (e: Exception) {
                Timber.e(e)
                return null
            }
        }

        // Builds an attachment from a bitmap and also saves the bitmap as a JPEG file on the device.
        fun createFromBitmap(context: Context, bitmap: Bitmap): PostFineAttachment? {
            try {
                val attachment = PostFineAttachment()
                val fileName = UUID.randomUUID().toString() + ".jpg"
                // Only this factory sets a description; createFromUri leaves it empty.
                attachment.description = "Uploaded from SmartInspection-Android"
                attachment.fileName = fileName
                attachment.imageData = ImageUtils.convert(bitmap)
                val uri = bitmapToFile(context, bitmap, fileName)
                attachment.uri = uri.path!!
                return attachment
            } catch (e: Exception) {
                Timber.e(e)
                return null
            }
        }

        private fun bitmapToFile(context: Context, bitmap: Bitmap, fileName: String): Uri {
            val wrapper = ContextWrapper(context)
            // getDir creates the private directory if it does not exist yet.
            var file = wrapper.getDir("Images", Context.MODE_PRIVATE)
            file = File(file, fileName)
            try {
                val stream: OutputStream = FileOutputStream(file)
                stream.use {
                    // Quality 100 is the highest JPEG quality setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    stream.flush()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Parsing an absolute path gives a URI whose path is that file path, which the caller
            // stores in uri.
            return Uri.parse(file.absolutePath)
        }
    }
}
