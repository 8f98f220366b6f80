/*
 * Builds an upload payload for an inspection image. Each factory gives the image a random UUID
 * name ending in .jpg, stamps a fixed description, encodes the bitmap into imageData through
 * ImageUtils.convert, and records a local path in localUri. Any exception inside either factory is
 * logged and becomes null, so callers must check the result. Equality and hashing cover all five
 * fields.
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

class PostInspectionAttachment {

    @SerializedName("InspectionId")
    var inspectionId: Int = 1

    @SerializedName("FileName")
    var fileName: String = ""

    @SerializedName("Description")
    var description: String = ""

    @SerializedName("ImageData")
    var imageData: String = ""

    /**
     * Expose is set for serialization only, so a Gson instance that honors Expose writes this
     * field but never reads it back.
     */
    @Expose(deserialize = false, serialize = true)
    var localUri: String = ""

    companion object {

        fun createFromUri(
            contentResolver: ContentResolver,
            uri: Uri
        ) : PostInspectionAttachment? {
            return try {
                val newAttachment = PostInspectionAttachment()
                newAttachment.description = DESCRIPTION
                val fileName = "${UUID.randomUUID()}.jpg"
                newAttachment.fileName = fileName
                // The whole image is decoded here through the content resolver, so an unreadable
                // uri throws and ends in the null return.
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                newAttachment.imageData = ImageUtils.convert(bitmap)
                // Only the path part of the uri is kept; a uri without a path makes !! throw,
                // which the catch also turns into null.
                newAttachment.localUri = uri.path!!
                newAttachment
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }

        fun createFromBitmap(
            context: Context,
            bitmap: Bitmap
        ) : PostInspectionAttachment? {
            return try {
                val newAttachment = PostInspectionAttachment()
                val fileName = "${UUID.randomUUID()}.jpg"
                newAttachment.description = DESCRIPTION
                newAttachment.fileName = fileName
                newAttachment.imageData = ImageUtils.convert(bitmap)
                // Unlike createFromUri, this writes the bitmap to app storage first, and localUri
                // becomes that file's absolute path, under the same random name used for the
                // upload.
                newAttachment.localUri = bitmapToFile(context, bitmap, fileName).path!!
                newAttachment
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }

        private const val DESCRIPTION = "Uploaded from SmartInspection-Android"

        /**
         * Writes the bitmap as a JPEG at quality 100 into the app-private Images directory, which
         * getDir creates if it is absent, and returns the file's absolute path as a Uri. An
         * IOException while writing is only printed, and the path is returned either way.
         */
        private fun bitmapToFile(
            context: Context,
            bitmap: Bitmap,
            fileNameToSave: String
        ): Uri {
            //create a file to write bitmap data
            val file = File(ContextWrapper(context).getDir("Images", Context.MODE_PRIVATE), fileNameToSave)
            try {
                //write the compressed bitmap to the file
                val fos: OutputStream = FileOutputStream(file)
                fos.use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return Uri.parse(file.absolutePath)
        }
    }

    /**
     * The full encoded imageData and the generated fileName are both compared, so two attachments
     * of the same picture are unequal when their names differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostInspectionAttachment

        if (inspectionId != other.inspectionId) return false
        if (fileName != other.fileName) return false
        if (description != other.description) return false
        if (imageData != other.imageData) return false
        if (localUri != other.localUri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = inspectionId
        result = 31 * result + fileName.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + imageData.hashCode()
        result = 31 * result + localUri.hashCode()
        return result
    }

    override fun toString(): String {
        // Only reports whether imageData is present, which keeps the encoded image out of log
        // output.
        val imageAvailable = this.imageData.isNotEmpty()
        return "PostInspectionAttachment(" +
                "inspectionId=$inspectionId, " +
                "fileName='$fileName', " +
                "localUri='$localUri', " +
                "description='$description', " +
                "imageData='${if (imageAvailable) "available" else "not available"}')"
    }
}
