package app.core2;

/**
 * Holds one shared success Status, built once with code 0.
 */
public abstract class OkStatusHolder {
    public static final Status okStatus;
    /** The same status, under the name the config-dispatch step reads. */
    public static final Status OK;
    /** The same status, as the hub's local load hands it to the listener. */
    public static final Status success;
    static {
        Status status = new Status();
        status.code = 0;
        okStatus = status;
        OK = status;
        success = status;
    }
}
