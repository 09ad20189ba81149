package logging;

/** The logger that PrivacyProtection hands to the privacy monitor (PMonitor). */
public interface CacheStore {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg, Throwable th);

    void e(String tag, String msg, Throwable th);

    void i(String tag, String msg, Throwable th);
}
