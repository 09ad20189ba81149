/*
 * Holds process-wide shared objects (storage, parsers, a serializer, a name builder, optional
 * network and download handles, a log implementation, a map and a list) in one singleton. JvmField
 * and JvmStatic let Java callers read them as plain static members. context is lateinit, so it
 * must be assigned before any read.
 */
package app.core

import android.app.Application
import pool.ContentRangeParser
import com.tencent.raft.standard.log.IRLog
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.rdelivery.reshub.net.ResHubDefaultDownloadImpl
import storage.StorageImpl
import app.launch2.Serializer
import app.meldatia.bridge.FileNameBuilder
import io.flutter.plugins.imagepicker.RunnableComparator as LogImpl

object KeepAliveLogger {

    @JvmField
    val cacheMap = hashMapOf<Any, Any>()
    @JvmField
    val policy = ErrorPolicy.OVERRIDE

    @JvmStatic
    lateinit var context: Application
    @JvmField
    val config = ContentRangeParser(22)

    @JvmField
    val storage = StorageImpl()
    @JvmField
    val dispatcher = ContentRangeParser(1)
    @JvmField
    val builder = Serializer()

    @JvmField
    var loader = FileNameBuilder(1)
    /**
     * Starts null and may be reassigned, so readers must null-check it.
     */
    @JvmField
    var controller: ContentRangeParser? = null

    @JvmField
    val pendingList = arrayListOf<Any>()
    @JvmField
    var network: IRNetwork? = null
    @JvmField
    var downloadImpl: ResHubDefaultDownloadImpl? = null
    @JvmField
    val enabled = true

    @JvmField
    var appInfo: IRLog = LogImpl(0)

    @JvmStatic
    fun getOrNull(thumbnail: AppInfo2?): String {
        // A null thumbnail or a null name both yield an empty string.
        return (thumbnail?.name as String?) ?: ""
    }
}
