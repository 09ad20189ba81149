package onetap.share;

import app.core.AppGlobals;
import app.util.GaldeRelUtils;
import com.tencent.raft.standard.net.IRDownload;
import java.util.Map;

/**
 * The one-tap share client: holds the process's one ObneNoDelegate (the binding to the vendor's
 * one-tap service). ObneNoPlugin, MainActivity and the share callbacks reach it here.
 * Merged (R8) with the resource hub's downloader of one resource (app/bravotra's tasks build it with
 * the resource id): it hands a download to the host's IRDownload (GaldeRelCenter.init).
 */
public final class Downloader {
    private static volatile Downloader instance;

    public final ObneNoDelegate impl;
    private final String resId;

    private Downloader() {
        impl = new ObneNoDelegate();
        resId = null;
    }

    public Downloader(String resId) {
        impl = null;
        this.resId = resId;
    }

    /** Starts the download of [url] to [path]; [callback] gets its progress and its result. */
    public IRDownload.IRDownloadTask download(String url, String path, IRDownload.IDownloadCallback callback,
            long size, Map<String, String> headers) {
        GaldeRelUtils.i("Downloader", "Res(" + resId + ") " + url + " -> " + path + " size " + size + " " + headers);
        return AppGlobals.downloader.startDownload(url, path, callback);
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
