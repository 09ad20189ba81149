/*
 * Completes the session's pending location request with the first update that
 * ErrorReporter.isLocationFresh accepts, sent as locationToMap's map; rejected updates are
 * ignored.
 */
package app.device

import android.location.Location
import android.location.LocationListener
import app.platform2.ErrorReporter

class LocationUpdateListener(
    val session: ErrorReporter,
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        if (!ErrorReporter.isLocationFresh(location)) return
        session.completeRequest(ErrorReporter.locationToMap(location))
    }
}
