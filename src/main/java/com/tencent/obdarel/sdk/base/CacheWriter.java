/*
 * Appends one record's text to a comma-separated cache file in the app's private "obdarel"
 * directory, and runs as a Runnable. The run method holds the RecordCache.cacheLock monitor and an
 * exclusive file lock while it works. It reads the whole file and puts the old content in front of
 * the new record. Once the text is too long, it trims the oldest entries and removes each trimmed
 * entry's key from RecordCache.cache. It then rewrites the file from offset zero. The context
 * comes from StoreHolder.appContext, which must be set before run is called.
 */
package com.tencent.obdarel.sdk.base;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.StringTokenizer;

public final class CacheWriter implements Runnable {
    public final CacheRecord record;

    public CacheWriter(
            CacheRecord record) {
        this.record = record;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        String record = this.record.toString();
        Context appContext;
        synchronized (StoreHolder.class) {
            appContext = StoreHolder.appContext;
        }
        // Mode 0 is Context.MODE_PRIVATE, so the directory belongs to this app only.
        File file = new File(appContext.getDir("obdarel", 0), StorageConfig.cacheFileName);
        // The length is taken before the old content is added, so the size cap depends only on
        // this one record.
        int length = record.length();
        FileLock lock = null;
        FileChannel ch = null;
        RandomAccessFile raf = null;
        // The monitor keeps threads in this process from asking for an overlapping FileLock, which
        // would throw; the FileLock taken below guards against other processes.
        synchronized (RecordCache.cacheLock) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                raf = new RandomAccessFile(file, "rw");
                ch = raf.getChannel();
                lock = ch.lock();
                // For an empty file, reading and trimming are skipped and the file ends up holding
                // just the new record.
                boolean empty = raf.length() == 0;
                if (!empty) {
                    // 读取已有内容
                    ByteBuffer bb = ByteBuffer
                            .allocate(1024);
                    while (true) {
                        // A freshly opened channel reads from position 0; read returns -1 at end
                        // of file, which ends the loop.
                        int len = ch.read(bb);
                        if (len <= 0) {
                            break;
                        }
                        baos.write(bb.array(), 0, len);
                        bb.clear();
                    }
                    record = baos + "," + record;
                    // For example, a 20-character record caps the combined text at (20 + 1) * 50 =
                    // 1050 characters.
                    int maxLen = (length + 1) * 50;
                    // 内容过长时丢弃最旧的记录，并从缓存中移除对应项
                    while (record.length() > maxLen) {
                        int index = record.indexOf(",");
                        // With no comma left, only one entry remains, so the loop stops even if
                        // that entry alone is over the cap.
                        if (index < 0) {
                            break;
                        }
                        String piece = record.substring(0, index);
                        CacheRecord op = null;
                        try {
                            // Each entry is expected as "timestamp:udid"; an entry that fails to
                            // parse is still dropped, but no key is removed from the map.
                            StringTokenizer st = new StringTokenizer(piece, ":");
                            long timestamp = Long
                                    .parseLong(st.nextToken());
                            String udid = st.nextToken();
                            op = new CacheRecord(timestamp, udid);
                        } catch (Throwable th) {
                        }
                        if (op != null) {
                            // The key must be built the same way as the keys in RecordCache.cache,
                            // from StoreHolder.hash over the udid bytes, or the removal misses.
                            String reportId = String.valueOf(StoreHolder
                                .hash(op.udid.getBytes()));
                            final HashMap reportPoints = RecordCache.cache;
                            synchronized (reportPoints) {
                                reportPoints.remove(reportId);
                            }
                        }
                        record = record.substring(index + 1);
                    }
                }
                // Reading left the position at the end, so it is reset before the whole text is
                // written back.
                ch.position(0);
                ByteBuffer bb = ByteBuffer.wrap(record.getBytes());
                while (bb.hasRemaining()) {
                    ch.write(bb);
                }
                // Cuts off any old bytes past the new content; bb.position() counts bytes written,
                // not characters.
                ch.truncate(bb.position());
            } catch (Throwable th) {
            }
            if (lock != null) {
                if (lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException ioe) {
                    }
                }
            }
            CloseUtil.closeQuietly(ch);
            CloseUtil.closeQuietly(raf);
        }
    }
}
