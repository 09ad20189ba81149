package helper;

import android.os.Parcel;
import java.util.Set;

/**
 * Ends a binder call after the reply was recycled: the request parcel is recorded as recycled and
 * recycled.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static void onRecycled(Set<Parcel> recycled, Parcel reply, Parcel request, Parcel toRecycle) {
        synchronized (recycled) {
            recycled.add(request);
        }
        toRecycle.recycle();
    }
}
