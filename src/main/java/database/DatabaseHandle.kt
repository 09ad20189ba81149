package database

import android.database.sqlite.SQLiteDatabase

/** One open database of the sqflite plugin: its id, path and SQLite connection. */
class DatabaseHandle(@JvmField val id: Int, @JvmField val path: String, @JvmField var sqliteDatabase: SQLiteDatabase?) {
    fun close() {
        sqliteDatabase?.close()
        sqliteDatabase = null
    }
}
