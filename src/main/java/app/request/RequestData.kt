package app.request

/** A request reported for a host. */
class RequestData(val values: Map<String, Any?>)
