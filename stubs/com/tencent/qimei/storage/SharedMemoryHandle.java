// Stand-in for the Qimei SDK's shared memory region (com.tencent.qimei.storage, not in the tree): a
// file of the given size in the app's cache directory, mapped read-write; ready once mapped.
package com.tencent.qimei.storage;

import android.content.Context;
import com.tencent.qimei.device.DeviceState;
import com.tencent.qimei.log.ErrorLogger;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class SharedMemoryHandle {
    public boolean ready;
    public ByteBuffer buffer;
    public int capacity;
    public FileChannel channel;
    public RandomAccessFile file;

    public void open(String name, int size) {
        Context context = DeviceState.instance.context;
        if (context == null) {
            return;
        }
        try {
            file = new RandomAccessFile(new File(context.getCacheDir(), name), "rw");
            if (file.length() < size) {
                file.setLength(size);
            }
            channel = file.getChannel();
            buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, size);
            capacity = size;
            ready = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
