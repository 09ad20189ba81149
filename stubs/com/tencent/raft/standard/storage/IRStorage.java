// Stand-in for the RAFT standard storage interface (Tencent RAFT SDK, not served): a key-value
// store the SDKs persist through, and the factory that opens one per storage id.
package com.tencent.raft.standard.storage;

public interface IRStorage {
  String[] allKeys();

  void clear();

  byte[] getByteArray(String key);

  long getLong(String key, long def);

  String getString(String key, String def);

  void lock();

  void putByteArray(String key, byte[] value);

  void putLong(String key, long value);

  void putString(String key, String value);

  void remove(String key);

  void trim();

  void unlock();

  interface IRStorageFactory {
    IRStorage createIRStorage(String storageId);
  }
}
