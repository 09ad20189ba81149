package app.core;

import android.app.Application;
import android.content.Context;

import com.tencent.raft.standard.net.IRDownload;
import com.tencent.raft.standard.net.IRNetwork;
import com.tencent.raft.standard.storage.IRStorage;

import java.util.HashMap;

/**
 * The resource hub's (GaldeRel's) process-wide state: the host's application, storage, downloader,
 * network and config, set once by {@link GaldeRelCenter#init}, and the hubs made so far by key.
 */
public final class AppGlobals {

    /** How a remote config that changed its file under the same version is taken. */
    public enum ConflictMode { ERROR, OVERRIDE, IGNORE }

    public static volatile Application context;
    public static volatile Application application;
    public static volatile IRStorage storage;
    public static volatile IRDownload downloader;
    public static volatile IRNetwork network;
    public static volatile Object config;
    public static volatile ConflictMode conflictMode = ConflictMode.ERROR;
    /** Results are handed to their callbacks on the main thread. */
    public static volatile boolean enabled = true;
    public static volatile boolean debug;
    public static final HashMap<String, Object> cacheMap = new HashMap<>();

    private AppGlobals() {
    }

    public static Context getContext() {
        return context;
    }

    /** The host app version the hub was given, else the installed version name. */
    public static String getAppVersion(AppInfo2 appInfo) {
        return GaldeRelCenter.hostAppVersion(appInfo);
    }
}
