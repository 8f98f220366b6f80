package ae.gov.dm.smart_inspection.utils.lingver.store

import ae.gov.dm.smart_inspection.utils.AppPreferences
import android.content.Context
import java.util.Locale

/**
 * Keeps the locale in the app's own language preference ([AppPreferences.selectedLanguage]), the
 * same value the screens are built from, so there is a single stored choice.
 */
class PreferenceLocaleStore(private val context: Context, private val defaultLocale: Locale) : LocaleStore {

    override fun persistLocale(locale: Locale?) {
        AppPreferences.getInstance(context).selectedLanguage = (locale ?: defaultLocale).language
    }

    override val locale: Locale
        get() {
            val language = AppPreferences.getInstance(context).selectedLanguage
            return if (language.isEmpty()) defaultLocale else Locale(language)
        }
}
