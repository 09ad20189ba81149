package app.logupload

import com.tencent.cylaza.protocol.DeviceInfoAdapter
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

// Values the diagnose reports (DiagHelper) carry about this device and process.

/** Reports go out one at a time on their own thread. */
internal fun provideUploadExecutor(): ExecutorService =
    Executors.newSingleThreadExecutor { r -> Thread(r, "cylaza_report") }

internal fun provideHostName(): String = android.os.Build.HOST ?: ""

/** The first non-loopback IPv4 address, or "" when there is none. */
internal fun provideHostAddress(): String {
    return try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }
}

/** The installation uuid of the log SDK (CylaZa's "cylaza_uuid"), "" before init. */
internal fun provideInstallId(): String =
    CylaZa.appContext?.getSharedPreferences("cylaza_uuid", 0)?.getString("uuid", null) ?: ""

internal fun provideDeviceInfo(): DeviceInfoAdapter = CylaZa.deviceInfoAdapter

/** Build switches of the log SDK. */
internal object BuildConfig {
    const val DEBUG = false
}

/** Report settings; debug marks the reports as coming from a test device. */
internal class ReporterConfigurator {
    @JvmField
    var debug: Boolean = java.lang.Boolean.getBoolean("cylaza.report.debug")

    companion object {
        private val instance = ReporterConfigurator()

        @JvmStatic
        fun get(): ReporterConfigurator = instance
    }
}
