package app.pool

/** A one-value listener (androidx.core's Consumer), as CallbackAdapter's kinds call it. */
typealias CallbackHolder = androidx.core.util.Consumer<Any?>
