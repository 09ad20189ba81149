// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): its R8-named server URL
// of a request path. The code names no host: the server is the system property "garlaria.server".
package e4

import garlaria.setting.RequestSetting

object a_2 {
    @JvmStatic
    fun v(setting: RequestSetting, path: w8.w_2): String =
        (System.getProperty("garlaria.server") ?: "").trimEnd('/') + path.path
}
