package app.report

import app.core2.Status
import app.media.ObjectWrapper
import java.util.Properties

/**
 * The resource hub's event reports (kind 15) for the hub [host] they concern: request results and
 * errors, through the hub reporter (ObjectWrapper kind 15).
 */
class EventReporter(val host: Any?, val kind: Int) {
    fun reportError(status: Status) {
        ObjectWrapper(host, 15).reportErrorCode(status)
    }

    fun report(eventName: String, params: Properties) {
        ObjectWrapper(host, 15).reportEvent(eventName, params)
    }
}
