package app.core2;

/**
 * Holds one shared success Status, built once with code 0.
 */
public abstract class OkStatusHolder {
    public static final Status okStatus;
    /** The same status, under the name the config-dispatch step reads. */
    public static final Status OK;
    static {
        Status status = new Status();
        status.code = 0;
        okStatus = status;
        OK = status;
    }
}
