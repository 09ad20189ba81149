// Stand-in for the Beacon SDK's properties store (com.tencent.beacon.base.store, not in the tree):
// a text buffer of properties kept in one file, written under a file lock; the file starts with the
// buffer's version (8 bytes) and holds the buffer's bytes base64-encoded.
package com.tencent.beacon.base.store;

import android.util.Base64;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.atomic.AtomicLong;

public final class PropertiesStore {
    private final Object lock = new Object();
    private final Object fileLockMonitor = new Object();
    private final AtomicLong version = new AtomicLong();
    private final StringBuffer buffer = new StringBuffer();
    private final RandomAccessFile file;

    public PropertiesStore(File path) throws IOException {
        this.file = new RandomAccessFile(path, "rw");
    }

    public void put(String key, String value) {
        synchronized (lock) {
            buffer.append(key).append('=').append(value).append('\n');
            version.incrementAndGet();
        }
    }

    public void flush() {
        new LockedFileTask(this, new PropertiesFlushTask(this)).run();
    }

    static Object getLock(PropertiesStore store) {
        return store.lock;
    }

    static Object getFileLockMonitor(PropertiesStore store) {
        return store.fileLockMonitor;
    }

    static StringBuffer getBuffer(PropertiesStore store) {
        return store.buffer;
    }

    static AtomicLong getVersion(PropertiesStore store) {
        return store.version;
    }

    static FileLock getFileLock(PropertiesStore store) {
        try {
            return store.file.getChannel().tryLock();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static void releaseFileLock(PropertiesStore store, FileLock lock) {
        try {
            lock.release();
        } catch (IOException ignored) {
        }
    }

    static byte[] encode(byte[] content) {
        return Base64.encode(content, Base64.NO_WRAP);
    }

    static void writeToFile(PropertiesStore store, byte[] content, long version) throws IOException {
        FileChannel channel = store.file.getChannel();
        channel.truncate(0);
        ByteBuffer out = ByteBuffer.allocate(8 + content.length);
        out.putLong(version).put(content).flip();
        channel.write(out, 0);
    }
}
