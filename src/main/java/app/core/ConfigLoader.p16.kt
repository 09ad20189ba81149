// Device-id piece of ConfigLoader.kt (variants 15, 16 and 17, for device/id's AndroidIdSource and
// GeneratedIdSource) while ConfigLoader.kt (a merged class whose variant 0 and others need the
// resource hub, still left out) is out. The same branches stand in ConfigLoader.kt; delete this
// piece when ConfigLoader.kt comes into the build.
package app.core

import android.media.MediaDrm
import android.os.Build
import app.util.CallUtils
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor
import device.id.AndroidIdSource
import device.id.ByteHexFormatter
import device.id.GeneratedIdSource
import kotlin.jvm.internal.Lambda
import java.security.MessageDigest
import java.util.ArrayList
import java.util.UUID

class ConfigLoader(
    val target: Any?,
    val variant: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Maps to variant 17, which reads only the UUID.
     */
    constructor(uuid: UUID, source: GeneratedIdSource) : this(uuid, 17)

    override operator fun invoke(): Any? {
        return when (variant) {
            15 -> {
                val source: AndroidIdSource = (target as AndroidIdSource)
                val androidId: String = DeviceInfoMonitor.getString(source.resolver, "android_id")
                androidId
            }
            16 -> {
                val instance = (target as GeneratedIdSource)
                var result = ""
                val list = ArrayList<UUID>()
                //事先获取有效drm
                if (Build.VERSION.SDK_INT >= 30) {
                    val availableUUID = MediaDrm.getSupportedCryptoSchemes()
                    list.addAll(availableUUID)
                }

                // 丰富drm
                if (list.isEmpty()) {
                    list.add(UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"))
                    list.add(UUID.fromString("1077efec-c0b2-4d02-ace3-3c1e52e2fb4b"))
                    list.add(UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e"))
                    list.add(UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95"))
                }
                // Each scheme runs variant 17 through CallUtils.runSafely. The first non-empty id
                // wins. If none gives one, the result stays empty.
                for (it in list) {
                    val drmResult = CallUtils.runSafely(ConfigLoader(it, instance)) as String
                    if (drmResult.isNotEmpty()) {
                        result = drmResult
                        break
                    }
                }
                result
            }
            else -> {
                val uuid = target as UUID
                val mediaDrm = MediaDrm(uuid)
                // The raw device id is never returned. Only its MD5 digest (16 bytes) is
                // formatted.
                val id = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
                if (Build.VERSION.SDK_INT >= 28) {
                    mediaDrm.release()
                } else {
                    mediaDrm.release()
                }

                val md5 = MessageDigest.getInstance("MD5")
                md5.update(id)
                val digest = md5.digest()

                digest.joinToString("", transform = ByteHexFormatter)
            }
        }
    }

}
