package onetap.share;

/**
 * The one-tap share client: holds the process's one ObneNoDelegate (the binding to the vendor's
 * one-tap service). ObneNoPlugin, MainActivity and the share callbacks reach it here.
 */
public final class Downloader {
    private static volatile Downloader instance;

    public final ObneNoDelegate impl = new ObneNoDelegate();

    private Downloader() {
    }

    public static Downloader requireImpl() {
        Downloader current = instance;
        if (current == null) {
            synchronized (Downloader.class) {
                current = instance;
                if (current == null) {
                    current = new Downloader();
                    instance = current;
                }
            }
        }
        return current;
    }
}
