/*
 * An Android Parcelable error record carrying a status id, message, key and device id. It is
 * flattened and rebuilt field by field in the fixed order status_id, msg, key, device_id.
 * writeToParcel and the Parcel constructor must keep that order in step. A default-constructed
 * instance has status_id -1.
 */
package com.tencent.itlogin.network

import android.os.Parcel
import android.os.Parcelable

class ITLoginError : Parcelable {
    var status_id = -1
    var msg: String? = ""
    var key: String? = ""
    var device_id = 0

    constructor() {}
    /**
     * Reads must mirror the write order in writeToParcel exactly, or values land in the wrong
     * fields.
     */
    constructor(source: Parcel) {
        status_id = source.readInt()
        msg = source.readString()
        key = source.readString()
        device_id = source.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status_id)
        dest.writeString(msg)
        dest.writeString(key)
        dest.writeInt(device_id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ITLoginError> = object : Parcelable.Creator<ITLoginError> {
            override fun createFromParcel(source: Parcel): ITLoginError {
                return ITLoginError(source)
            }

            override fun newArray(size: Int): Array<ITLoginError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
