package text;

/** Finishes a toString: appends a flag and a tail, then gives the text. */
public final class Strings {
    private Strings() {
    }

    public static String appendAndBuild(StringBuilder builder, boolean value, String tail) {
        return builder.append(value).append(tail).toString();
    }
}
