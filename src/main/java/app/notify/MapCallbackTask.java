package app.notify;

import java.util.LinkedHashMap;

import callback.ResultCallback;

/**
 * Posts a ready result map to a callback. Every kind resolves with the same map, so kind does not
 * change behaviour.
 */
public final class MapCallbackTask implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final LinkedHashMap result;

    public MapCallbackTask(ResultCallback resultCallback, LinkedHashMap linkedHashMap, int i) {
        this.kind = i;
        this.callback = resultCallback;
        this.result = linkedHashMap;
    }

    @Override
    public final void run() {
        int i = this.kind;
        LinkedHashMap linkedHashMap = this.result;
        ResultCallback promise = this.callback;
        switch (i) {
            case 0:
                promise.resolve(linkedHashMap);
                return;
            case 1:
                promise.resolve(linkedHashMap);
                return;
            default:
                promise.resolve(linkedHashMap);
                return;
        }
    }
}
