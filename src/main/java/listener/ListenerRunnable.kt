package listener

/** A type that MonitorHelper implements; no file calls a member of it. */
interface ListenerRunnable
