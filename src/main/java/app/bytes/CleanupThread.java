/*
 * Loops forever, taking the next timeout from Serializer.awaitTimeout while holding the shared
 * DateTimeParseException lock. It cancels that timeout's socket after releasing the lock, and ends
 * only when the lookup returns the current head.
 */
package app.bytes;

import app.launch2.Serializer;

import java.util.concurrent.locks.ReentrantLock;

public final class CleanupThread extends Thread {
    @Override
    public final void run() {
        while (true) {
            // An InterruptedException is swallowed, so an interrupt does not stop the thread and
            // the loop simply retries.
            try {
                ReentrantLock reentrantLock = DateTimeParseException.lock;
                reentrantLock.lock();
                DateTimeParseException awaitTimeout;
                try {
                    awaitTimeout = Serializer.awaitTimeout();
                    // Getting the head itself back clears DateTimeParseException.head and ends the
                    // thread; the finally block still releases the lock.
                    if (awaitTimeout == DateTimeParseException.head) {
                        DateTimeParseException.head = null;
                        return;
                    }
                } finally {
                    reentrantLock.unlock();
                }
                // cancelSocket runs after unlocking, so a slow socket close never holds the shared
                // lock; a null result just loops again.
                if (awaitTimeout != null) {
                    awaitTimeout.cancelSocket();
                }
            } catch (InterruptedException unused) {
            }
        }
    }

    public CleanupThread(String name) {
        super(name);
    }
}
