package app.payload

/** An event body published for a host. */
class Payload(val values: Map<String, Any?>)
