package callbacks;

/** Receives one value. */
public interface ValueCallback {
    void invoke(Object value);
}
