/*
 * Declares the host operations the channels call: six setters, six getters by key, and three calls
 * scoped by an allow list. Each takes the options that choose the preferences file.
 */
package wa

/** The shared_preferences SharedPreferencesAsyncApi, as the Pigeon channels of [e_2] call it. */
interface f_2 {
    fun k(key: String, value: Boolean, options: g_2)
    fun u(key: String, value: String, options: g_2)
    fun c(key: String, value: Long, options: g_2)
    fun v(key: String, value: Double, options: g_2)
    /**
     * Receives the already encoded list string from setEncodedStringList.
     */
    fun h(key: String, value: String, options: g_2)
    fun o(key: String, value: MutableList<String?>, options: g_2)
    fun s(key: String, options: g_2): String?
    fun f(key: String, options: g_2): Boolean?
    fun l(key: String, options: g_2): Double?
    fun q(key: String, options: g_2): Long?
    fun r(key: String, options: g_2): ArrayList<String>?
    fun n(key: String, options: g_2): E_2?
    fun t(allowList: MutableList<String?>?, options: g_2)
    fun m(allowList: MutableList<String?>?, options: g_2): Map<String?, Any?>
    fun i(allowList: MutableList<String?>?, options: g_2): List<String>
}
