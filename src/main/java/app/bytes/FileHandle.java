/*
 * Wraps a file with a closed flag and a count of open streams, both read and changed only under
 * lock. Each public operation first checks readWrite (for writes) and closed under the lock, then
 * releases it. It then does the file work inside synchronized on this object cast to
 * TouchDispatcher, whose file field backs size, resize, flush and close. source increments
 * openStreamCount before returning a CacheStore, and close only closes the file while that count
 * is zero. Checked exceptions escape unchecked through sneakyThrow.
 */
package app.bytes;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public abstract class FileHandle implements Closeable {

    /**
     * When false, resize, write and flush throw IllegalStateException before touching the lock or
     * the file.
     */
    public final boolean readWrite;
    public final ReentrantLock lock;

    /**
     * Set only by close; resize, source, write, flush and size throw IllegalStateException once it
     * is true.
     */
    public boolean closed;

    /**
     * Raised by source; while it is non-zero, close marks the handle closed but leaves the file
     * open.
     */
    public int openStreamCount;

    public FileHandle(boolean readWrite) {
        this.readWrite = readWrite;
        this.lock = new ReentrantLock();
    }

    /**
     * Grows the file by writing zero bytes at the current end, or shrinks it with setLength. For
     * example, size 100 and j8 150 gives j10 = 50, so new byte[50] is written at offset 100. With
     * j8 80, setLength(80) truncates the file, and j8 equal to size also goes through setLength.
     */
    public final void resize(long j8) {
        try {
            if (!this.readWrite) {
                throw new IllegalStateException("file handle is read-only");
            }
            ReentrantLock reentrantLock = this.lock;
            reentrantLock.lock();
            try {
                if (this.closed) {
                    throw new IllegalStateException("closed");
                }
            } finally {
                reentrantLock.unlock();
            }
            // Assumes every subclass is a TouchDispatcher; any other subclass fails here with
            // ClassCastException.
            TouchDispatcher byteStrings = (TouchDispatcher) this;
            // Reading the size and writing happen in one synchronized block, so other synchronized
            // file work cannot change the length between them.
            synchronized (byteStrings) {
                long size = byteStrings.size();
                long j10 = j8 - size;
                if (j10 > 0) {
                    int i10 = (int) j10;
                    byteStrings.writeAt(size, new byte[i10], i10);
                } else {
                    byteStrings.file.setLength(j8);
                }
            }
        } catch (Throwable th) {
            // Every Throwable, including the IllegalStateExceptions above and I/O failures, is
            // rethrown unchanged and unwrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * The closed check and the increment share one lock hold, so close cannot close the file
     * between them and strand the new CacheStore.
     */
    public final CacheStore source(long j8) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
            this.openStreamCount++;
        } finally {
            reentrantLock.unlock();
        }
        return new CacheStore(this, j8);
    }

    public final void write(long j8, byte[] bArr, int i10) {
        if (!this.readWrite) {
            throw new IllegalStateException("file handle is read-only");
        }
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            reentrantLock.unlock();
        }
        // Only the permission and closed checks are done here; the write itself runs outside the
        // lock in the subclass's writeAt.
        writeAt(j8, bArr, i10);
    }

    public abstract int readAt(long j8, byte[] bArr, int i10, int i11);

    public abstract void writeAt(long j8, byte[] bArr, int i10);

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        try {
            ReentrantLock reentrantLock = this.lock;
            reentrantLock.lock();
            try {
                // A repeated close returns at once, so closing twice is harmless.
                if (this.closed) {
                    return;
                }
                // closed is set before the stream check, so new operations fail from now on even
                // when open streams keep the file open.
                this.closed = true;
                if (this.openStreamCount != 0) {
                    return;
                }
            } finally {
                reentrantLock.unlock();
            }
            TouchDispatcher byteStrings = (TouchDispatcher) this;
            synchronized (byteStrings) {
                byteStrings.file.close();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final void flush() {
        try {
            if (!this.readWrite) {
                throw new IllegalStateException("file handle is read-only");
            }
            ReentrantLock reentrantLock = this.lock;
            reentrantLock.lock();
            try {
                if (this.closed) {
                    throw new IllegalStateException("closed");
                }
            } finally {
                reentrantLock.unlock();
            }
            TouchDispatcher byteStrings = (TouchDispatcher) this;
            synchronized (byteStrings) {
                // FileDescriptor.sync forces the data already written to reach the storage device
                // before returning.
                byteStrings.file.getFD().sync();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final long size() throws IOException {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            reentrantLock.unlock();
        }
        TouchDispatcher byteStrings = (TouchDispatcher) this;
        synchronized (byteStrings) {
            // Unlike the other methods, IOException from length is declared rather than tunnelled
            // through sneakyThrow.
            return byteStrings.file.length();
        }
    }

    // Rethrows checked I/O exceptions from methods that do not declare them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable propagates as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
