/*
 * Logs each new remarks value at debug level and changes nothing else.
 */
package ae.gov.dm.smart_inspection.activities

import androidx.lifecycle.Observer
import timber.log.Timber

internal object RemarksObserver : Observer<String> {

    override fun onChanged(s: String?) {
        Timber.d("Updated remarks: $s")
    }

}
