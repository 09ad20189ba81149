package audio

/** What KeepAlivePrefs.onEvent is told of; no file reads a member of it. */
interface AudioRoutingListener
