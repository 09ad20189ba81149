// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): setting value types that
// GarlaRiaSetting copies from its builder.
package model

/** The user a config client pulls for; its text form goes into the setting's cache key. */
class ServerProjectType(@JvmField @Volatile var userId: String) {
    fun setUserId(id: String) {
        userId = id
    }

    override fun toString(): String = userId
}

/** How pulled configs are applied; the default applies them at once. */
class StrategyConfig

enum class TabType(private val text: String) {
    TAB("tab"),
    DEFAULT("default");

    fun value(): String = text
}
