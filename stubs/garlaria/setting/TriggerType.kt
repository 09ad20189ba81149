// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): when the client pulls
// configs; flags are or-ed into the setting.
package garlaria.setting

enum class TriggerType(private val bit: Int) {
    START_UP(1),
    PERIODIC(2);

    fun flag(): Int = bit
}
