package app.insta360.bridge;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * The bridge's coroutine exception handler body (kind 0): an uncaught failure of a download or
 * upgrade job is logged, not rethrown.
 */
public final class ActionReceiver implements Function2<CoroutineContext, Throwable, Unit> {
    public final int kind;

    public ActionReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(CoroutineContext context, Throwable error) {
        Log.e("Insta360MicPlugin", "Uncaught SDK coroutine failure", error);
        return Unit.INSTANCE;
    }
}
