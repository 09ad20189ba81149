/*
 * Holds one string per numbered slot, 1 to 11. SharedMemoryCache keeps an instance in memory and
 * serializes it to shared memory under the keys "1" to "11". get and set address the fields by
 * slot number; any other number yields null or false. set is write-once: it stores a value only
 * into an empty slot or when the value equals the stored one, and it never stores null. equals
 * compares all eleven fields null-safely, and SharedMemoryCache uses it to decide whether a
 * snapshot read back replaces its own.
 */
package com.tencent.qimei.identity;

public class IdSnapshot {
    public String imei;
    public String meid;
    public String androidId;
    public String oaid;
    public String imsi;
    public String model;
    public String serialNumber;
    public String secureId;
    public String bootId;
    public String vaid;
    public String ipAddress;

    /**
     * True when both arguments are null or str2.equals(str). For example ("a", null) gives false
     * and (null, null) gives true.
     */
    public final boolean isSame(String str, String str2) {
        if (str2 == null) {
            return str == null;
        }
        return str2.equals(str);
    }

    /**
     * Returns true when set must refuse: the new value str2 is null, or the stored value str is
     * non-null and differs. Examples: (null, "x") gives false, so "x" is stored; ("x", "x") gives
     * false; ("x", "y") gives true and "x" is kept.
     */
    public final boolean isChanged(String str, String str2) {
        if (str2 == null) {
            return true;
        }
        return str != null && !str2.equals(str);
    }

    public IdSnapshot() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // an IdSnapshot.
        if (obj == null || IdSnapshot.class != obj.getClass()) {
            return false;
        }
        IdSnapshot idSnapshot = (IdSnapshot) obj;
        return isSame(this.imei, idSnapshot.imei) && isSame(this.meid, idSnapshot.meid) && isSame(this.androidId, idSnapshot.androidId) && isSame(this.oaid, idSnapshot.oaid) && isSame(this.imsi, idSnapshot.imsi) && isSame(this.model, idSnapshot.model) && isSame(this.serialNumber, idSnapshot.serialNumber) && isSame(this.secureId, idSnapshot.secureId) && isSame(this.bootId, idSnapshot.bootId) && isSame(this.vaid, idSnapshot.vaid) && isSame(this.ipAddress, idSnapshot.ipAddress);
    }

    /**
     * Slot numbers match the ones DeviceInfoCache passes to SharedMemoryCache, for example 6 for
     * model and 11 for ipAddress.
     */
    public String get(int i) {
        switch (i) {
            case 1:
                return this.imei;
            case 2:
                return this.meid;
            case 3:
                return this.androidId;
            case 4:
                return this.oaid;
            case 5:
                return this.imsi;
            case 6:
                return this.model;
            case 7:
                return this.serialNumber;
            case 8:
                return this.secureId;
            case 9:
                return this.bootId;
            case 10:
                return this.vaid;
            case 11:
                return this.ipAddress;
            default:
                return null;
        }
    }

    /**
     * Returns true only when the field ends up holding str. Unknown slots return false and change
     * nothing.
     */
    public boolean set(int i, String str) {
        switch (i) {
            case 1:
                if (isChanged(this.imei, str)) {
                    return false;
                }
                this.imei = str;
                return true;
            case 2:
                if (isChanged(this.meid, str)) {
                    return false;
                }
                this.meid = str;
                return true;
            case 3:
                if (isChanged(this.androidId, str)) {
                    return false;
                }
                this.androidId = str;
                return true;
            case 4:
                if (isChanged(this.oaid, str)) {
                    return false;
                }
                this.oaid = str;
                return true;
            case 5:
                if (isChanged(this.imsi, str)) {
                    return false;
                }
                this.imsi = str;
                return true;
            case 6:
                if (isChanged(this.model, str)) {
                    return false;
                }
                this.model = str;
                return true;
            case 7:
                if (isChanged(this.serialNumber, str)) {
                    return false;
                }
                this.serialNumber = str;
                return true;
            case 8:
                if (isChanged(this.secureId, str)) {
                    return false;
                }
                this.secureId = str;
                return true;
            case 9:
                if (isChanged(this.bootId, str)) {
                    return false;
                }
                this.bootId = str;
                return true;
            case 10:
                if (isChanged(this.vaid, str)) {
                    return false;
                }
                this.vaid = str;
                return true;
            case 11:
                if (isChanged(this.ipAddress, str)) {
                    return false;
                }
                this.ipAddress = str;
                return true;
            default:
                return false;
        }
    }
}
