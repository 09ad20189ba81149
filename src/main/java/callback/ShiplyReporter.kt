package callback

/** The load-event reporter; host holds the galderel.ReporterHost whose log reporter sends events. */
class ShiplyReporter(@JvmField val host: Any?)
