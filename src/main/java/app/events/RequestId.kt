package app.events

import app.remote.ViewRegistry

/** A view's event callback: kind 2 hands the view's events to the registry's stream to Dart. */
class RequestId(val registry: ViewRegistry, val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(event: Any?) {
        registry.dispatchEvent(event as Map<String, Any?>)
    }
}
