package helpers;

/** Small string helpers shared by the log writers. */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** Logs prefix + value at warning level under the tag. */
    public static void logValue(int value, String prefix, String tag) {
        android.util.Log.w(tag, prefix + value);
    }

    /** Logs the exception appended to the message under the tag. */
    public static void logException(Throwable e, StringBuilder message, String tag) {
        message.append(e);
        android.util.Log.e(tag, message.toString());
    }
}
