package ae.gov.dm.smart_inspection.utils.lingver.store

import org.json.JSONException
import java.util.Locale

/**
 * Store that persists and provides the current locale.
 */
interface LocaleStore {
    /**
     * Persists the given locale.
     */
    @Throws(JSONException::class)
    fun persistLocale(locale: Locale?)

    /**
     * The current locale.
     */
    val locale: Locale
}
