package app.filters

import okio.Path

/**
 * Which class path entries are kept as resources: compiled classes are not resources.
 */
object PathFilters {
    fun keep(path: Path): Boolean = !path.name.endsWith(".class", ignoreCase = true)
}
