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

/**
 * The same as call.enqueue { }, for callers that pass the call as an argument.
 */
@JvmName("enqueueCall")
fun <T> enqueue(call: Call<T>, callback: (CallBackKt<T>.() -> Unit)) = call.enqueue(callback)
