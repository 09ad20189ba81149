package database

/** The sqflite plugin's open databases by id; opening, closing and deleting run under `lock`. */
class DatabaseRegistry {
    @JvmField
    val databases = HashMap<Int, DatabaseHandle>()

    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var logLevel = 0

        @JvmField
        var databaseId = 0

        /** Keeps an opened handle by its id. */
        @JvmStatic
        fun register(registry: DatabaseRegistry, handle: DatabaseHandle) {
            registry.databases[handle.id] = handle
        }

        /** Closes the handle and forgets it. */
        @JvmStatic
        fun closeDatabase(registry: DatabaseRegistry, handle: DatabaseHandle) {
            handle.close()
            registry.databases.remove(handle.id)
        }
    }
}
