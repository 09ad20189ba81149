package text;

/** Finishes a log line: appends a number and a tail, then gives the text. */
public final class BuilderText {
    private BuilderText() {
    }

    public static String appendAndToString(StringBuilder builder, long value, String tail) {
        return builder.append(value).append(tail).toString();
    }
}
