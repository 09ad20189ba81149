package consumers

/** Takes values one at a time. */
typealias ValueConsumer = java.util.function.Consumer<Any?>
