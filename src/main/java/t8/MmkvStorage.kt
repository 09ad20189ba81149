package t8

import android.text.TextUtils
import com.tencent.mmkv.MMKV
import com.tencent.raft.standard.storage.IRStorage
import androidx.datastore.preferences.protobuf.v0_2
import gb.Lazy2

class MmkvStorage(val storeId: String?) : IRStorage {
    /**
     * The store is opened on first access of mmkv, not at construction; a null or empty storeId
     * selects the default MMKV instance instead of a named one.
     */
    val mmkvLazy: Lazy2<MMKV> = v0_2.w {
        if (TextUtils.isEmpty(storeId)) {
            MMKV.defaultMMKV()
        } else {
            MMKV.mmkvWithID(storeId)
        }
    }

    val mmkv: MMKV
        get() = mmkvLazy.value

    /**
     * Every method synchronizes on this wrapper, so calls through one MmkvStorage never
     * interleave; other handles to the same store are not covered.
     */
    @Synchronized
    override fun allKeys(): Array<String>? {
        return mmkv.a()
    }

    @Synchronized
    override fun clear() {
        mmkv.clearAll()
    }

    @Synchronized
    override fun getByteArray(key: String): ByteArray? {
        return mmkv.c(key)
    }

    @Synchronized
    override fun getLong(key: String, def: Long): Long {
        // The default comes before the key here, unlike getString.
        return mmkv.e(def, key)
    }

    @Synchronized
    override fun getString(key: String, def: String?): String? {
        return mmkv.i(key, def)
    }

    @Synchronized
    override fun lock() {
        mmkv.lock()
    }

    @Synchronized
    override fun putByteArray(key: String, value: ByteArray?) {
        mmkv.p(key, value)
    }

    @Synchronized
    override fun putLong(key: String, value: Long) {
        // The value comes before the key, matching getLong's argument order.
        mmkv.l(value, key)
    }

    @Synchronized
    override fun putString(key: String, value: String?) {
        mmkv.n(key, value)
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
