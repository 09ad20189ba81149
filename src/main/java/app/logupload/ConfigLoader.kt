package app.logupload

import app.config.ConfigManager2

/** Restores the colour level saved with the last log config when the SDK starts. */
class ConfigLoader {
    fun load(manager: ConfigManager2) {
        val level = manager.preferences().getInt("color_level", 0)
        if (level > 0) {
            CylaZa.loggerAdapter.setColorLevel(level)
        }
    }
}
