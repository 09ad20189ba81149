package com.tencent.callenia.app

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The IO executor on which files are copied into Downloads (saveToDownloads). */
object DownloadsFileSaver {
    @JvmField
    val ioExecutor: ExecutorService = Executors.newSingleThreadExecutor()
}
