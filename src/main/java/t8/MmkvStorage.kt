/*
 * Implements the IRStorage key-value interface on top of MMKV, passing each call straight to the
 * matching MMKV method. The store opens lazily on first use. A null or empty id selects the
 * default store, and any other id selects the store with that id. Every interface method is
 * synchronized on this wrapper, so calls through one instance never overlap.
 */
package t8

import android.text.TextUtils
import com.tencent.mmkv.MMKV
import com.tencent.raft.standard.storage.IRStorage

class MmkvStorage(val storeId: String?) : IRStorage {
    /**
     * Kotlin's default lazy is synchronized, so the store is opened once even when several threads
     * touch it first.
     */
    val mmkvLazy: Lazy<MMKV> = lazy {
        if (TextUtils.isEmpty(storeId)) {
            MMKV.defaultMMKV()
        } else {
            MMKV.mmkvWithID(storeId)
        }
    }

    val mmkv: MMKV
        get() = mmkvLazy.value

    @Synchronized
    override fun allKeys(): Array<String>? {
        return mmkv.allKeys()
    }

    @Synchronized
    override fun clear() {
        mmkv.clearAll()
    }

    @Synchronized
    override fun getByteArray(key: String): ByteArray? {
        return mmkv.decodeBytes(key)
    }

    @Synchronized
    override fun getLong(key: String, def: Long): Long {
        // def is returned when the key is absent.
        return mmkv.decodeLong(key, def)
    }

    @Synchronized
    override fun getString(key: String, def: String?): String? {
        return mmkv.decodeString(key, def)
    }

    @Synchronized
    override fun lock() {
        mmkv.lock()
    }

    @Synchronized
    override fun putByteArray(key: String, value: ByteArray?) {
        mmkv.encode(key, value)
    }

    @Synchronized
    override fun putLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    @Synchronized
    override fun putString(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    @Synchronized
    override fun remove(key: String) {
        mmkv.remove(key)
    }

    @Synchronized
    override fun trim() {
        mmkv.trim()
    }

    @Synchronized
    override fun unlock() {
        mmkv.unlock()
    }
}
