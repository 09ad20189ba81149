package app.system

/**
 * Collects the app's state for the monitor; made once, lazily (InitTask 14).
 */
class AppStateCollector
