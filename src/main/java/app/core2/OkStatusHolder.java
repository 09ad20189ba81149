package app.core2;

/**
 * Holds one shared success Status, built once with code 0.
 */
public abstract class OkStatusHolder {
    public static final Status okStatus;
    static {
        Status status = new Status();
        status.code = 0;
        okStatus = status;
    }
}
