package app.references

/** The closeable reference type under whose name leaks are logged (Serializer.reportLeak). */
abstract class DeviceMotionMessageBuilder : KeepAlivePrefs, java.io.Closeable
