/*
 * A Function0 continuation that completes a Flutter MethodChannel result, chosen by kind. Kinds 0
 * to 3 reply success with null. Any other kind replies with a map whose "scheduled" key is false.
 * Because it returns Unit, it can be passed wherever a Kotlin Function0 is expected, such as a
 * ConfigOrUnregisterCallback's next.
 */
package app.notify;

import android.os.Handler;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0<Unit> {
    public final int kind;
    public final MethodChannel.Result promise;

    public DeferredAction(MethodChannel.Result resultCallback, int i) {
        this.kind = i;
        this.promise = resultCallback;
    }

    @Override
    public final Unit invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        MethodChannel.Result promise = this.promise;
        switch (i) {
            case 0:

                Handler handler = ButtonDataBuilder.mainHandler;
                promise.success((Object) null);
                return unit;
            case 1:
                promise.success((Object) null);
                return unit;
            case 2:
                promise.success((Object) null);
                return unit;
            case 3:
                promise.success((Object) null);
                return unit;
            default:
                promise.success(MapsKt.mapOf(new Pair("scheduled", Boolean.FALSE)));
                return unit;
        }
    }
}
