// Stand-in for the overseas risk SDK (the maker's, not served): the handler the touch wrapper hands each
// record to (message 2). It keeps the last touches for the next token request (NetworkClient) and gives
// the record back to the pool. The init's last step (m2_2.b) creates it and registers the tracking.
package com.obdarel.sdk.pri_mini;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import java.util.ArrayDeque;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LifecycleDelegate extends Handler {
    static final int MAX_TOUCHES = 50;
    public static volatile LifecycleDelegate instance;

    private final ArrayDeque<JSONObject> touches = new ArrayDeque<>();

    public LifecycleDelegate(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 2 || !(msg.obj instanceof TouchEventRecord)) {
            return;
        }
        TouchEventRecord record = (TouchEventRecord) msg.obj;
        try {
            JSONObject touch = record.toJson();
            synchronized (touches) {
                if (touches.size() == MAX_TOUCHES) {
                    touches.removeFirst();
                }
                touches.addLast(touch);
            }
        } catch (JSONException ignored) {
        }
        record.recycle();
    }

    /** The touches kept since the last call, oldest first. */
    public JSONArray drain() {
        JSONArray out = new JSONArray();
        synchronized (touches) {
            for (JSONObject touch : touches) {
                out.put(touch);
            }
            touches.clear();
        }
        return out;
    }
}
