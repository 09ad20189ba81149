// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): the host's log sink that a
// client writes its own lines to, with their level.
package garlaria.log

enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
}

abstract class LogInjector {
    abstract fun log(tag: String?, logLevel: LogLevel, message: String?)

    abstract fun log(tag: String?, logLevel: LogLevel, message: String?, e: Throwable?)
}
