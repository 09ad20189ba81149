/*
 * Wraps one of three small actions on a target object as a Function0 chosen by kind. Anything the
 * action throws is rethrown unwrapped, including checked exceptions.
 */
package com.tencent.callenia.app;

import android.os.CancellationSignal;

import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CleanupAction implements Function0<Object> {
    public final Object target;
    public final int kind;

    /**
     * target must be of the type its kind expects, otherwise invoke throws ClassCastException,
     * which is rethrown as is.
     */
    public CleanupAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 reads the activity's ohos launch-params switch. Kind 1 closes a stream. Any other kind cancels a
     * CancellationSignal.
     */
    @Override
    public Object invoke() {
        try {
            switch (kind) {
                case 0:
                    return ((MainActivity) target).getHasLaunchParams();
                case 1:
                    // inputStream
                    ((InputStream) target).close();
                    return Unit.INSTANCE;
                default:
                    // cancellationSignal
                    ((CancellationSignal) target).cancel();
                    return Unit.INSTANCE;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** 不经包装地重新抛出（含受检异常）。 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased T is unchecked, so an IOException from close, for example, leaves
        // invoke as itself even though invoke declares no checked exceptions.
        throw (T) thrown;
    }
}
