// Stand-in for the overseas risk SDK (the maker's, not served): the object RemoteServiceProxy.queryInfo reads from a
// reply; no member of it is read, so it keeps nothing of the parcel.
package com.obdarel.sdk.pri_mini;

import android.os.Parcel;

public final class White {
    public White(Parcel in) {
    }
}
