package app.device

import android.location.Location
import android.location.LocationListener
import reporting.ErrorReporter

class LocationUpdateListener(
    val session: ErrorReporter,
) : LocationListener {
    /**
     * Fixes the session rejects are ignored, so the request waits for a later fix or the timeout.
     */
    override fun onLocationChanged(location: Location) {
        if (!ErrorReporter.isValid(location)) return
        session.complete(ErrorReporter.toPayload(location))
    }
}
