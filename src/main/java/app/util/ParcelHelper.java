package app.util;

import android.os.Parcel;
import android.util.Log;

import java.io.File;
import java.util.Set;

/** Outlined log and string helpers shared by several call sites. */
public final class ParcelHelper {
    private ParcelHelper() {}

    /** Logs prefix + value at info level under tag. */
    public static void logDetail(String prefix, String value, String tag) {
        Log.i(tag, prefix + value);
    }

    /** Logs prefix + value at error level under tag. */
    public static void logFailure(String prefix, String value, String tag) {
        Log.e(tag, prefix + value);
    }

    /** Logs prefix + value at error level under tag. */
    public static void log(String prefix, String value, String tag) {
        Log.e(tag, prefix + value);
    }

    /** Logs prefix + value at debug level under tag. */
    public static void logMessage(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** A builder holding the parts in order, ready for more to be appended. */
    public static StringBuilder newBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** Starts prefix + first + middle + second + suffix, for the caller to go on appending. */
    public static StringBuilder joinLengths(int first, int second, String prefix, String middle, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }

    /** Drops reply from the tracked parcels, recycles data and drops it too. */
    public static void releaseParcels(Set<Parcel> tracked, Parcel reply, Parcel data, Parcel trackedData) {
        tracked.remove(reply);
        data.recycle();
        tracked.remove(trackedData);
    }

    /** Drops reply from the tracked parcels, recycles data and drops it too. */
    public static void recycleParcels(Set<Parcel> tracked, Parcel reply, Parcel data, Parcel trackedData) {
        releaseParcels(tracked, reply, data, trackedData);
    }

    /**
     * Ends a binder call: the parcels are no longer tracked in [tracked], and the request parcel is
     * recycled (the reply was recycled by the caller).
     */
    public static void finishParcels(Set<Parcel> tracked, Parcel reply, Parcel data, Parcel request) {
        synchronized (tracked) {
            tracked.remove(reply);
            tracked.remove(data);
        }
        request.recycle();
    }
}
