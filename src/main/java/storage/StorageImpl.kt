package storage

import com.tencent.raft.standard.storage.IRStorage
import t8.MmkvStorage

/** The default storage: the default MMKV store (or the one named by [storeId]); it also makes named stores. */
class StorageImpl(storeId: String? = null) : IRStorage by MmkvStorage(storeId), IRStorage.IRStorageFactory {
    override fun createIRStorage(storageId: String): IRStorage = StorageImpl(storageId)
}
