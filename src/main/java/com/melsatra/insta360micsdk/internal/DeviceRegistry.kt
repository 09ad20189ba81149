/*
 * Keeps the scanned devices keyed by name, with a monotonic mark of when each was last updated.
 * Both maps sit behind one Mutex, so they always change together. Callers add or replace entries
 * through updateDevice, and removeExpired drops entries not updated within the timeout.
 * clearDevices empties both maps, and it and removeExpired return the removed keys.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

class DeviceRegistry {
    private val mutex = Mutex()
    private val devices = mutableMapOf<String, ScanDeviceItem2>()
    private val lastSeen = mutableMapOf<String, TimeSource.Monotonic.ValueTimeMark>()

    suspend fun getDevice(name: String): ScanDeviceItem2? =
        mutex.withLock { devices[name] }

    /**
     * The transform gets null for a name not yet seen. Every call refreshes the last-seen mark,
     * even one that returns an unchanged item.
     */
    suspend fun updateDevice(name: String, transform: (ScanDeviceItem2?) -> ScanDeviceItem2) =
        mutex.withLock {
            devices[name] = transform(devices[name])
            lastSeen[name] = TimeSource.Monotonic.markNow()
        }

    suspend fun clearDevices(): List<String> =
        mutex.withLock {
            val existingIds = devices.keys.toList()
            devices.clear()
            lastSeen.clear()
            existingIds
        }

    suspend fun removeExpired(timeout: Duration): List<String> =
        mutex.withLock {
            val expired = lastSeen.filter { it.value.elapsedNow() > timeout }.keys.toList()
            expired.forEach {
                devices.remove(it)
                lastSeen.remove(it)
            }
            return@withLock expired
        }

    suspend fun getAllDevices(): List<ScanDeviceItem2> =
        mutex.withLock { devices.values.toList() }

    companion object {
        val defaultTimeout = 12.seconds
    }
}
