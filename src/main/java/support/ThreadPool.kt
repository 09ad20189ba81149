package support

/** The resource hub's pool size (its executor); no file calls a member of it. */
class ThreadPool(@JvmField val size: Int) : app.meldatia.bridge.ThreadPool
