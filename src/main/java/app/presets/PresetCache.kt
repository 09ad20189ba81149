package app.presets

/** Presets fetched for a session, by name. */
class PresetCache {
    val presets = HashMap<String, Any?>()
}
