// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): kinds of config item.
package garlaria.type

enum class ConfigType {
    /** A text value (configValue). */
    CONFIG,

    /** An on/off value (switchValue). */
    SWITCH,
}
