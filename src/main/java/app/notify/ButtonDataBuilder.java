package app.notify;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler on which the push log feed is delivered. */
public final class ButtonDataBuilder {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ButtonDataBuilder() {
    }
}
