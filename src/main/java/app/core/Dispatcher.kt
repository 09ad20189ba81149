package app.core

import app.payload.Payload
import app.request.RequestData

/** Publishes events and reports requests under a host key. */
interface Dispatcher {
    fun publish(key: String, payload: Payload)
    fun report(key: String, data: RequestData)
}
