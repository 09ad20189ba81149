package app.notify;

import android.os.Handler;

import base.Pair2;
import base.UnitValue;
import callback.ResultCallback;
import collect.MapFactory;
import function.BindAction;

/**
 * A deferred completion that settles a promise when invoked. Kinds 0 to 3 resolve with null. Any
 * other kind resolves with {scheduled=false}.
 */
public final class DeferredAction implements BindAction {
    public final int kind;
    public final ResultCallback promise;

    public DeferredAction(ResultCallback resultCallback, int i) {
        this.kind = i;
        this.promise = resultCallback;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        ResultCallback promise = this.promise;
        switch (i) {
            case 0:

                Handler handler = ButtonDataBuilder.mainHandler;
                promise.resolve((Object) null);
                return unit;
            case 1:
                promise.resolve((Object) null);
                return unit;
            case 2:
                promise.resolve((Object) null);
                return unit;
            case 3:
                promise.resolve((Object) null);
                return unit;
            default:
                promise.resolve(MapFactory.mapOf(new Pair2("scheduled", Boolean.FALSE)));
                return unit;
        }
    }
}
