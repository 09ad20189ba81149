package app.text;

/** Outlined string helper: prefix + value + suffix. */
public final class ByteFormatter {
    private ByteFormatter() {}

    public static String format(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
