/*
 * A ThreadFactory whose kind picks the thread name and the daemon flag. Kinds 0, 2 and any other
 * value outside 0 to 2 create daemon threads, which do not keep the JVM from exiting, while kind 1
 * creates an ordinary non-daemon thread. Each kind uses one fixed name, so all threads from one
 * factory share a name.
 */
package app.insta360.bridge;

import com.tencent.callenia.app.keepalive.CalleNiaKeepAliveJobService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    public final Thread newThread(Runnable r) {
        switch (kind) {
            case 0: {
                Thread thread = new Thread(r, "insta360-waveform");
                thread.setDaemon(true);
                return thread;
            }
            case 1:
                return new Thread(r, "ExoPlayer:AudioTrackReleaseThread");
            case 2: {
                Thread thread = new Thread(r, "wb-keepalive-io");
                thread.setDaemon(true);
                return thread;
            }
            default: {
                ExecutorService executor = CalleNiaKeepAliveJobService.singleThreadExecutor;
                Thread thread = new Thread(r, "wb-keepalive-job");
                thread.setDaemon(true);
                return thread;
            }
        }
    }
}
