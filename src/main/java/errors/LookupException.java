package errors;

/** A value could not be looked up under its key. */
public class LookupException extends RuntimeException {
    public final String key;
    public final int code;
    public final boolean retryable;

    public LookupException(String key, int code, boolean retryable) {
        super("lookup failed for " + key + " (code " + code + ")");
        this.key = key;
        this.code = code;
        this.retryable = retryable;
    }
}
