package app.task;

/** Builds exception messages from a prefix and a detail. */
public final class ExceptionMessageBuilder {
    private ExceptionMessageBuilder() {
    }

    public static String concat(String prefix, String detail) {
        return prefix + detail;
    }
}
