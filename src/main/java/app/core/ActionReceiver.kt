package app.core

/** The hub's request as its listeners' tasks name it. */
typealias ActionReceiver = DownloadRequest
