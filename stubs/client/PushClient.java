// Stand-in for the push SDK's client (not in the tree; the tree shows only its init and start at app
// start, and not what start brings up): init keeps the context and config, start runs once per process
// (after init) and logs.
package client;

import android.content.Context;
import android.util.Log;

import push.PushCallbacks;

/**
 * The push client started at app start once privacy consent is given: init keeps the context and
 * config, start brings the push SDK up once per process.
 */
public final class PushClient {
    private static volatile Context context;
    private static volatile Object config;

    public volatile boolean started;

    public static void init(Object pushConfig, Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        config = pushConfig;
    }

    public static Context getContext() {
        return context;
    }

    public void start() {
        synchronized (PushCallbacks.lock) {
            if (started) {
                return;
            }
            if (context == null) {
                throw new IllegalStateException("PushClient.init was not called");
            }
            started = true;
        }
        Log.i("PushClient", "push client started, foreground=" + PushCallbacks.isAppForeground());
    }
}
