/*
 * A Runnable that sends a prepared LinkedHashMap as the success reply of a Flutter MethodChannel
 * result. Every kind value takes the same path, so kind does not change the reply. Posting it to a
 * Handler sends the reply on that handler's thread.
 */
package app.notify;

import java.util.LinkedHashMap;

import io.flutter.plugin.common.MethodChannel;

public final class MapCallbackTask implements Runnable {
    public final int kind;
    public final MethodChannel.Result callback;
    public final LinkedHashMap result;

    public MapCallbackTask(MethodChannel.Result resultCallback, LinkedHashMap linkedHashMap, int i) {
        this.kind = i;
        this.callback = resultCallback;
        this.result = linkedHashMap;
    }

    @Override
    public final void run() {
        int i = this.kind;
        LinkedHashMap linkedHashMap = this.result;
        MethodChannel.Result promise = this.callback;
        switch (i) {
            case 0:
                promise.success(linkedHashMap);
                return;
            case 1:
                promise.success(linkedHashMap);
                return;
            default:
                promise.success(linkedHashMap);
                return;
        }
    }
}
