package callback

/**
 * The load-event reporter; host holds the galderel.ReporterHost whose log reporter sends events. The
 * resource hub's callback handler (support.CallbackHandler kind 2, host: the hub) is one.
 */
open class ShiplyReporter(@JvmField val host: Any?)
