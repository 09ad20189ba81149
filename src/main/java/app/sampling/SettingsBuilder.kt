package app.sampling

import cameraimpl.ConfigOption
import cameraimpl.ConfigValues

/** Mutable capture settings: an inserted option replaces the one under the same key. */
class SettingsBuilder : ConfigValues {
    private val options = LinkedHashMap<ConfigOption, Pair<Int, Any?>>()

    fun insert(key: ConfigOption, priority: Int, value: Any?) {
        options[key] = Pair(priority, value)
    }

    override fun listOptions(): Collection<Any?> = ArrayList(options.keys)
    override fun priorityOf(key: ConfigOption): Int = options[key]?.first ?: 0
    override fun retrieve(key: ConfigOption): Any? = options[key]?.second

    companion object {
        @JvmStatic
        fun create(): SettingsBuilder = SettingsBuilder()
    }
}
