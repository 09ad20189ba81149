// Stand-in for the overseas risk SDK (the maker's, not served): the parcel helpers RemoteServiceProxy
// releases its parcels through: each parcel still tracked in the set (handed to the binder wrapper) is
// taken out of it and recycled, once.
package com.obdarel.sdk.pri_mini;

import android.os.Parcel;
import java.util.Set;

public final class Tools {
    private Tools() {
    }

    public static final class ParcelUtils {
        private ParcelUtils() {
        }

        public static void release(Set<Parcel> tracked, Parcel... parcels) {
            for (Parcel parcel : parcels) {
                boolean held;
                synchronized (tracked) {
                    held = parcel != null && tracked.remove(parcel);
                }
                if (held) {
                    parcel.recycle();
                }
            }
        }
    }
}
