package ae.gov.dm.smart_inspection.models.remote_config

import ae.gov.dm.smart_inspection.utils.CommonMethods

import android.content.Context

/**
 * In-app message with English and Arabic text, read from the remote configuration.
 */
class InAppMessage {
    /**
     * Two messages count as missing if they are blank after trimming, so whitespace-only text
     * never shows.
     */
    var enabled: Boolean = false
    var messageEn: String = ""
    var messageAr: String = ""

    /**
     * Returns the localized message based on the current app language.
     * Falls back to English if Arabic translation is not available.
     */
    fun getMessageLocalized(context: Context): String {
        if (messageAr.trim().isEmpty() && messageEn.trim().isEmpty()) return ""
        // The Arabic text is used only in an Arabic UI. An English UI gets the English text even
        // when it is blank.
        return if (CommonMethods.isAppArabic(context) && messageAr.trim().isNotEmpty()) {
            messageAr.trim()
        } else {
            messageEn.trim()
        }
    }

    override fun toString(): String {
        return "InAppMessage(enabled=$enabled, messageEn='$messageEn', messageAr='$messageAr')"
    }
}
