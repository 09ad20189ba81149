package push;

import callbacks.TaggedCallback;

/** The app-state listener the push client asks whether the app is in the foreground. */
public final class PushCallbacks {
    public static final Object lock = new Object();
    public static volatile TaggedCallback listener;

    private PushCallbacks() {
    }

    /** True when the listener reports a started activity; false without a listener. */
    public static boolean isAppForeground() {
        TaggedCallback l;
        synchronized (lock) {
            l = listener;
        }
        return l != null && l.isForeground();
    }
}
