package app.task;

import android.util.Log;

/** Builds a failure message from its pieces and logs it under a tag. */
public final class ExceptionMessageBuilder {
    private ExceptionMessageBuilder() {}

    public static void logFailure(String prefix, String type, String separator, String message, String tag) {
        Log.w(tag, prefix + type + separator + message);
    }
}
