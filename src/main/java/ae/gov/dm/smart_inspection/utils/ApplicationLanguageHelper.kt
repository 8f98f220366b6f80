/*
 * Applies a language to a context's resources and returns the context wrapped with the app theme.
 * wrap sets the default locale and writes it into the resources' configuration, using the method
 * suited to the running Android version. It then pushes the edited configuration back into the
 * resources.
 */
package ae.gov.dm.smart_inspection.utils

import ae.gov.dm.smart_inspection.R
import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.ContextThemeWrapper
import java.util.Locale

class ApplicationLanguageHelper(base: Context) :
    ContextThemeWrapper(base, R.style.AppTheme) {

    companion object {

        fun wrap(context: Context, language: String): ContextThemeWrapper {

            val res = context.resources
            val configuration = res.configuration
            // An empty language leaves the locale and configuration untouched, but the context is
            // still wrapped.
            if (language != "") {
                val locale = Locale(language)
                Locale.setDefault(locale)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    setSystemLocale(configuration, locale)
                } else {
                    setSystemLocaleLegacy(configuration, locale)
                }
                // Writing the configuration back makes later string and layout lookups through
                // this context use the new locale.
                context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
            }
            return ApplicationLanguageHelper(context)
        }

        @Suppress("DEPRECATION")
        fun setSystemLocaleLegacy(config: Configuration, locale: Locale) {
            config.locale = locale
        }

        @TargetApi(Build.VERSION_CODES.N)
        fun setSystemLocale(config: Configuration, locale: Locale) {
            config.setLocale(locale)
        }
    }

}
