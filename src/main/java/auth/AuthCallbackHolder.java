package auth;

import com.tencent.callenia.app.TimestampedEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Lambda bodies selected by {@link #kind} (one class for a predicate and an initializer, so the
 * function types are raw). Kind 9, a predicate over queued entries, matches shares whose time ran out.
 * Kind 11 is the initializer of DeviceManifestLoader's lazy value: nothing reads that value and its
 * body stands nowhere, so it makes nothing.
 */
@SuppressWarnings("rawtypes")
public final class AuthCallbackHolder implements Function1, Function0 {
    public final int kind;

    public AuthCallbackHolder(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object entry) {
        switch (kind) {
            default:
                return !((TimestampedEntry) entry).isAlive();
        }
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
