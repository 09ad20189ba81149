/*
 * A shared completion handler that logs a surface setup failure at error level and returns Unit in
 * every case.
 */
package app.task3;

import app.logging.AppLog;

import android.util.Log;

import java.util.concurrent.CancellationException;

public final class SurfaceErrorLogger implements kotlin.jvm.functions.Function1 {
    public static final SurfaceErrorLogger INSTANCE = new SurfaceErrorLogger();

    @Override
    public final Object invoke(Object value) {
        Throwable it = (Throwable) value;
        // Null results and cancellations are filtered out, so only other failures reach the log,
        // and only when error logging is enabled.
        if (it != null && !(it instanceof CancellationException) && AppLog.isErrorEnabled()) {
            Log.e("CXCP", "Surface setup error!", it);
        }
        return kotlin.Unit.INSTANCE;
    }
}
