package ae.gov.dm.smart_inspection.client

import retrofit2.Call

/**
 * The lambda runs before enqueue, so handlers are set before any response.
 */
fun <T> Call<T>.enqueue(callback: (CallBackKt<T>.() -> Unit)) {
    val kt = CallBackKt<T>()
    callback(kt)
    enqueue(kt)
}
