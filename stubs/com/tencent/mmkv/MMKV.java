// Stand-in for MMKV (Tencent's native key-value store; native, not served). Each store is a map
// kept in memory and written through to one file under <filesDir>/mmkv, so values survive a new
// instance of the same id. Only the members the app calls.
package com.tencent.mmkv;

import android.content.Context;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class MMKV {
  private static File rootDir;
  private static final Map<String, MMKV> OPEN = new HashMap<>();

  private final File file;
  private final LinkedHashMap<String, byte[]> values = new LinkedHashMap<>();
  private final ReentrantLock processLock = new ReentrantLock();

  private MMKV(File file) {
    this.file = file;
    load();
  }

  /** Sets the root directory to <filesDir>/mmkv and returns it. */
  public static synchronized String initialize(Context context) {
    rootDir = new File(context.getFilesDir(), "mmkv");
    rootDir.mkdirs();
    return rootDir.getAbsolutePath();
  }

  public static MMKV defaultMMKV() {
    return mmkvWithID("mmkv.default");
  }

  /**
   * Each id is a plain file rewritten in full by save on every change, unlike MMKV, which appends
   * to a memory-mapped file and writes it in full only when that file runs out of space.
   */
  public static synchronized MMKV mmkvWithID(String mmapID) {
    if (rootDir == null) {
      throw new IllegalStateException("You should Call MMKV.initialize() first.");
    }
    MMKV kv = OPEN.get(mmapID);
    if (kv == null) {
      kv = new MMKV(new File(rootDir, mmapID));
      OPEN.put(mmapID, kv);
    }
    return kv;
  }

  public synchronized String[] allKeys() {
    return values.isEmpty() ? null : values.keySet().toArray(new String[0]);
  }

  public synchronized boolean containsKey(String key) {
    return values.containsKey(key);
  }

  public synchronized void clearAll() {
    values.clear();
    save();
  }

  public synchronized boolean encode(String key, String value) {
    return put(key, value == null ? null : tagged('S', value.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
  }

  public synchronized boolean encode(String key, long value) {
    return put(key, tagged('L', java.nio.ByteBuffer.allocate(8).putLong(value).array()));
  }

  public synchronized boolean encode(String key, byte[] value) {
    return put(key, value == null ? null : tagged('B', value));
  }

  public synchronized String decodeString(String key, String defaultValue) {
    byte[] v = get(key, 'S');
    return v == null ? defaultValue : new String(v, java.nio.charset.StandardCharsets.UTF_8);
  }

  public synchronized long decodeLong(String key, long defaultValue) {
    byte[] v = get(key, 'L');
    return v == null ? defaultValue : java.nio.ByteBuffer.wrap(v).getLong();
  }

  public synchronized byte[] decodeBytes(String key) {
    return get(key, 'B');
  }

  public synchronized void removeValueForKey(String key) {
    if (values.remove(key) != null) save();
  }

  public void remove(String key) {
    removeValueForKey(key);
  }

  /** Compacts the file: rewrites it with the live values only. */
  public synchronized void trim() {
    save();
  }

  /**
   * The ReentrantLock holds only threads in this process, unlike MMKV, whose lock() is an
   * inter-process file lock for multi-process instances.
   */
  public void lock() {
    processLock.lock();
  }

  public void unlock() {
    processLock.unlock();
  }

  private static byte[] tagged(char tag, byte[] data) {
    byte[] out = new byte[data.length + 1];
    out[0] = (byte) tag;
    System.arraycopy(data, 0, out, 1, data.length);
    return out;
  }

  private byte[] get(String key, char tag) {
    byte[] v = values.get(key);
    if (v == null || v.length == 0 || v[0] != (byte) tag) return null;
    return java.util.Arrays.copyOfRange(v, 1, v.length);
  }

  private boolean put(String key, byte[] value) {
    if (value == null) values.remove(key);
    else values.put(key, value);
    return save();
  }

  private void load() {
    if (!file.exists()) return;
    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
      int n = in.readInt();
      for (int i = 0; i < n; i++) {
        String k = in.readUTF();
        byte[] v = new byte[in.readInt()];
        in.readFully(v);
        values.put(k, v);
      }
    } catch (IOException e) {
      values.clear();
    }
  }

  private boolean save() {
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
      out.writeInt(values.size());
      for (Map.Entry<String, byte[]> e : values.entrySet()) {
        out.writeUTF(e.getKey());
        out.writeInt(e.getValue().length);
        out.write(e.getValue());
      }
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
