// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): its R8-named read of a
// config item the client holds (d: the item of a key, or null).
package p8

import garlaria.setting.DeliveryClient
import garlaria.type.ConfigType

object e_2 {
    @JvmStatic
    fun d(client: DeliveryClient, key: String): d_2? =
        client.getStore().getConfig(key, ConfigType.CONFIG)?.let { d_2(it.key, it.configValue) }
}

/** A config item: a its key, c its value. */
class d_2(@JvmField val a: String, @JvmField val c: String?)
