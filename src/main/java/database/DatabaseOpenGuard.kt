package database

/** The sqflite plugin's log levels: 2 and above log every operation. */
object DatabaseOpenGuard {
    @JvmStatic
    fun isVerbose(level: Int): Boolean = level >= 2
}
