package ae.gov.dm.smart_inspection.models.remote_config

import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.content.Context

/**
 * Startup alert with English and Arabic title and message, read from the remote configuration.
 */
class StartupAlert {
    var enabled: Boolean = false
    var blocking: Boolean = false
    var titleEn: String = ""
    var titleAr: String = ""
    var messageEn: String = ""
    var messageAr: String = ""

    /**
     * Returns the localized title based on the current app language.
     * Falls back to English if Arabic translation is not available.
     */
    fun getTitleLocalized(context: Context): String {
        if (titleAr.trim().isEmpty() && titleEn.trim().isEmpty()) return ""
        // Arabic is chosen only when the app is Arabic and the Arabic title is not blank.
        // Otherwise the trimmed English title is returned, even if it is empty.
        return if (CommonMethods.isAppArabic(context) && titleAr.trim().isNotEmpty()) {
            titleAr.trim()
        } else {
            titleEn.trim()
        }
    }

    /**
     * Returns the localized message based on the current app language.
     * Falls back to English if Arabic translation is not available.
     */
    fun getMessageLocalized(context: Context): String {
        // Returns an empty string only when both messages are blank after trimming. A blank
        // English message with Arabic present still yields an empty string in an English UI.
        if (messageAr.trim().isEmpty() && messageEn.trim().isEmpty()) return ""
        return if (CommonMethods.isAppArabic(context) && messageAr.trim().isNotEmpty()) {
            messageAr.trim()
        } else {
            messageEn.trim()
        }
    }

    /**
     * Prints the raw, untrimmed fields.
     */
    override fun toString(): String {
        return "StartupAlert(enabled=$enabled, blocking=$blocking, titleEn='$titleEn', titleAr='$titleAr', messageEn='$messageEn', messageAr='$messageAr')"
    }
}
