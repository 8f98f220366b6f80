// Stand-in for the GoogleDirection library (not served by any registry). Its directions server is not
// reachable here, so a request answers, asynchronously on the main thread, with one route (the
// straight segment from the origin to the destination) and no raw body. No network call is made.
package com.akexorcist.googledirection

import android.os.Handler
import android.os.Looper
import com.akexorcist.googledirection.model.Direction
import com.akexorcist.googledirection.model.Polyline
import com.akexorcist.googledirection.model.Route
import com.google.android.gms.maps.model.LatLng

object GoogleDirection {
    /** The key is for the directions server, which the stand-in does not call. */
    @JvmStatic
    fun withServerKey(serverKey: String) = DirectionRequest()
}

interface DirectionCallback {
    fun onDirectionSuccess(direction: Direction?, rawBody: String?)
    fun onDirectionFailure(t: Throwable?)
}

class DirectionRequest internal constructor() {
    private var origin: LatLng? = null
    private var destination: LatLng? = null

    fun from(origin: LatLng?) = apply { this.origin = origin }
    fun to(destination: LatLng?) = apply { this.destination = destination }
    /** A straight segment is the same for every mode. */
    fun transportMode(mode: String) = this

    fun execute(callback: DirectionCallback?) {
        val from = origin
        val to = destination
        Handler(Looper.getMainLooper()).post {
            if (from == null || to == null) {
                callback?.onDirectionFailure(IllegalStateException("origin and destination are required"))
            } else {
                callback?.onDirectionSuccess(Direction(listOf(Route(Polyline(listOf(from, to))))), null)
            }
        }
    }
}
