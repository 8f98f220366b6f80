package ae.gov.dm.smart_inspection.utils.lingver

import ae.gov.dm.smart_inspection.utils.ApplicationLanguageHelper
import ae.gov.dm.smart_inspection.utils.lingver.store.LocaleStore
import ae.gov.dm.smart_inspection.utils.lingver.store.PreferenceLocaleStore
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import java.util.Locale

/**
 * Applies the app's chosen language to the process and to the resources of the application and
 * of the screen that changes it. [init] must run once, in Application.onCreate, before
 * [getInstance] is used.
 */
class Lingver private constructor(private val store: LocaleStore) {

    companion object {

        private var instance: Lingver? = null

        /**
         * Applies the stored language, or [defaultLanguage] when none is stored.
         */
        @JvmStatic
        fun init(application: Application, defaultLanguage: String): Lingver {
            val lingver = Lingver(PreferenceLocaleStore(application, Locale(defaultLanguage)))
            instance = lingver
            lingver.applyLocale(application, lingver.store.locale)
            return lingver
        }

        @JvmStatic
        fun getInstance(): Lingver {
            return instance ?: throw IllegalStateException("Lingver.init must be called first")
        }
    }

    /**
     * Stores [language] and applies it to [context] and to the application.
     */
    fun setLocale(context: Context, language: String) {
        val locale = Locale(language)
        store.persistLocale(locale)
        applyLocale(context, locale)
    }

    private fun applyLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        updateResources(context, locale)
        if (context.applicationContext != null && context.applicationContext !== context) {
            updateResources(context.applicationContext, locale)
        }
    }

    @Suppress("DEPRECATION")
    private fun updateResources(context: Context, locale: Locale) {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ApplicationLanguageHelper.setSystemLocale(configuration, locale)
        } else {
            ApplicationLanguageHelper.setSystemLocaleLegacy(configuration, locale)
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
