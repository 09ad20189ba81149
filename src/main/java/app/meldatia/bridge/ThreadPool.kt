package app.meldatia.bridge

/** The helper KeepAlivePrefs keeps (its field helper); no file reads a member of it. */
interface ThreadPool
