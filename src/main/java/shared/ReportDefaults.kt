package shared

import android.os.Build
import java.util.Properties

/** Parameters every load-event report carries unless the caller set them. */
object ReportDefaults {
    @JvmField
    val params: Lazy<Properties> = lazy {
        Properties().apply {
            this["platform"] = "Android"
            this["os_version"] = Build.VERSION.RELEASE ?: ""
            this["device_model"] = Build.MODEL ?: ""
        }
    }
}
