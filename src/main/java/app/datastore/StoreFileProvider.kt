package app.datastore

import android.content.Context
import com.tencent.qmethod.pandoraex.monitor.u_2
import java.io.File

internal class StoreFileProvider(
    private val context: Context
) : () -> File {
    /**
     * A new File is built on each call, under the application context's files directory so any
     * context gives the same path.
     */
    override operator fun invoke(): File = File(
        context.applicationContext.filesDir,
        "datastore/FlutterSharedPreferences.preferences_pb",
    )
}

/**
 * Reads the device name from the global settings through the privacy monitor.
 */
internal class DeviceNameProvider(
    private val context: Context
) : () -> String {
    override operator fun invoke(): String = u_2.b(context.contentResolver, "device_name")
}
