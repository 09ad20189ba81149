package common;

import android.os.Parcel;
import java.util.Set;

/**
 * Ends a binder call: the request parcel leaves the set of parcels still held and is recycled (the
 * reply was recycled by the caller).
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static void release(Set<Parcel> held, Parcel reply, Parcel request, Parcel toRecycle) {
        synchronized (held) {
            held.remove(request);
        }
        toRecycle.recycle();
    }
}
