/*
 * Immutable record of five int storage and recording-time figures with value equality. toString
 * prints every figure as unsigned, while equals and hashCode compare the raw signed ints. It
 * extends neither info base type.
 */
package com.melsatra.insta360micsdk.internal;

public final class StorageInfo3 {

    /**
     * All five ints are printed unsigned, so a stored -1 shows as 4294967295 in the text.
     */
    public final int freeSpace;
    public final int totalSpace;
    public final int freeRecordTime;
    public final int currentRecordTime;
    public final int totalRecordTime;

    public StorageInfo3(
            int freeSpace,
            int totalSpace,
            int freeRecordTime,
            int currentRecordTime,
            int totalRecordTime) {
        this.freeSpace = freeSpace;
        this.totalSpace = totalSpace;
        this.freeRecordTime = freeRecordTime;
        this.currentRecordTime = currentRecordTime;
        this.totalRecordTime = totalRecordTime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StorageInfo3)) {
            return false;
        }
        StorageInfo3 otherInfo = (StorageInfo3) other;
        // Compares the fields in declaration order and returns false at the first difference.
        if (this.freeSpace != otherInfo.freeSpace) {
            return false;
        }
        if (this.totalSpace != otherInfo.totalSpace) {
            return false;
        }
        if (this.freeRecordTime != otherInfo.freeRecordTime) {
            return false;
        }
        if (this.currentRecordTime != otherInfo.currentRecordTime) {
            return false;
        }
        return this.totalRecordTime == otherInfo.totalRecordTime;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31; with all fields equal to 1 the steps give 31, 992,
        // 30783 and 954304, then 954305, and int overflow wraps silently.
        int result = Integer.hashCode(this.freeSpace) * 31;
        // Objects.hashCode boxes the int, and Integer's hash equals its value, so each step
        // matches Integer.hashCode.
        result = ((result + java.util.Objects.hashCode(this.totalSpace)) * 31);
        result = ((result + java.util.Objects.hashCode(this.freeRecordTime)) * 31);
        result = ((result + java.util.Objects.hashCode(this.currentRecordTime)) * 31);
        return Integer.hashCode(this.totalRecordTime) + result;
    }

    @Override
    public String toString() {
        // toUnsignedString reads the 32 bits as 0 to 4294967295, so -1 prints as 4294967295.
        String freeSpace = Integer.toUnsignedString(this.freeSpace);
        String totalSpace = Integer.toUnsignedString(this.totalSpace);
        String freeRecordTime = Integer.toUnsignedString(this.freeRecordTime);
        String currentRecordTime = Integer.toUnsignedString(this.currentRecordTime);
        String totalRecordTime = Integer.toUnsignedString(this.totalRecordTime);

        StringBuilder sb = new StringBuilder();
        // The printed label is TRCStorageInfo, not the class name.
        sb.append("TRCStorageInfo(freeSpace=");
        sb.append(freeSpace);
        sb.append(", totalSpace=");
        sb.append(totalSpace);
        sb.append(", freeRecordTime=");
        sb.append(freeRecordTime);
        sb.append(", currentRecordTime=");
        sb.append(currentRecordTime);
        sb.append(", totalRecordTime=");
        sb.append(totalRecordTime);
        sb.append(")");

        return sb.toString();
    }
}
