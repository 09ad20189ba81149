/*
 * Holds a device and app description as a tagged message of 69 fields with tags 0 to 68, read and
 * written through the ProtoMessage reader and writer. readFields pulls every field by tag in
 * ascending order; for numeric and boolean fields it passes the current value along with the tag.
 * writeFields emits fields in the same order, skipping null strings and numbers equal to their
 * initial value. It always emits pkgName and the four booleans. The tag in each trailing comment
 * is the one both methods use, so a field's declaration, read and write must carry the same
 * number.
 */
package com.obdarel.sdk.pri_mini;

public final class DeviceProfile extends ProtoMessage {
    /**
     * pkgName is the only field read with true as the reader's last argument, and the only string
     * written without a null check.
     */
    public String pkgName = "";              // field 0
    public String appVersion = "";           // field 1
    public String osVersion = "";            // field 2
    public String model = "";                // field 3
    public String brand = "";                // field 4
    /**
     * sdkType starts at 1, and writeFields omits it when it is still 1, so only a changed value
     * reaches the output.
     */
    public int sdkType = 1;                  // field 5
    public String imei = "";                 // field 6
    /**
     * Int fields that start at 0 are written only when nonzero; for example, networkType 0
     * produces no tag 7.
     */
    public int networkType = 0;              // field 7
    public String ssid = "";                 // field 8
    public int screenWidth = 0;              // field 9
    public int screenHeight = 0;             // field 10
    /**
     * Booleans are always written as one byte, 1 or 0, so tag 11 is present even when false.
     */
    public boolean rooted = false;           // field 11
    public String mac = "";                  // field 12
    public String androidId = "";            // field 13
    public int dpi = 0;                      // field 14
    public String simOperator = "";          // field 15
    /**
     * batteryLevel is the only short field; it uses readShort and writeShort and is skipped when
     * 0.
     */
    public short batteryLevel = 0;           // field 16
    public int batteryStatus = 0;            // field 17
    public String cpuInfo = "";              // field 18
    public String memInfo = "";              // field 19
    public int ramSize = 0;                  // field 20
    public String bootTime = "";             // field 21
    /**
     * The long fields use readLong and writeLong and are written only when nonzero.
     */
    public long diskTotal = 0;               // field 22
    public long diskFree = 0;                // field 23
    public long sysMemFree = 0;              // field 24
    public String language = "";             // field 25
    public String timezone = "";             // field 26
    public String country = "";              // field 27
    public String locale = "";               // field 28
    public String resolution = "";           // field 29
    public String ipAddress = "";            // field 30
    public String gpsLatitude = "";          // field 31
    public String gpsLongitude = "";         // field 32
    public int sensorCount = 0;              // field 33
    public int cameraCount = 0;              // field 34
    public boolean isEmulator = false;       // field 35
    public String bluetoothName = "";        // field 36
    public String wifiBssid = "";            // field 37
    public String carrierName = "";          // field 38
    public boolean hasRoot = false;          // field 39
    public boolean debugger = false;         // field 40
    public String proxyHost = "";            // field 41
    /**
     * Like sdkType, connectionType starts at 1 and is written only when it differs from 1.
     */
    public int connectionType = 1;           // field 42
    public String accelerometer = "";        // field 43
    public String gyroscope = "";            // field 44
    public String magnetometer = "";         // field 45
    public String lightSensor = "";          // field 46
    public String proximitySensor = "";      // field 47
    public String kernelVersion = "";        // field 48
    public String buildFingerprint = "";     // field 49
    public String buildTags = "";            // field 50
    public String hardwareId = "";           // field 51
    public long installTime = 0;             // field 52
    public String installerPackage = "";     // field 53
    public String firstLaunchTime = "";      // field 54
    public int launchCount = 0;              // field 55
    public String sessionId = "";            // field 56
    public String userAgent = "";            // field 57
    public String referrer = "";             // field 58
    /**
     * protocolVersion also starts at 1 and is omitted on write while it remains 1.
     */
    public int protocolVersion = 1;          // field 59
    /**
     * extraA through extraI occupy tags 60 to 68 as plain strings, handled like every other string
     * field.
     */
    public String extraA = "";               // field 60
    public String extraB = "";               // field 61
    public String extraC = "";               // field 62
    public String extraD = "";               // field 63
    public String extraE = "";               // field 64
    public String extraF = "";               // field 65
    public String extraG = "";               // field 66
    public String extraH = "";               // field 67
    public String extraI = "";               // field 68

    @Override
    public final void readFields(ProtoReader r) {
        // Each string field is replaced by whatever readString returns for its tag, rather than
        // kept at its "" initializer.
        this.pkgName = r.readString(0, true);
        this.appVersion = r.readString(1, false);
        this.osVersion = r.readString(2, false);
        this.model = r.readString(3, false);
        this.brand = r.readString(4, false);
        // Numeric reads pass the field's current value first; with tag 5 holding 3, sdkType
        // becomes 3.
        this.sdkType = r.readInt(this.sdkType, 5, false);
        this.imei = r.readString(6, false);
        this.networkType = r.readInt(this.networkType, 7, false);
        this.ssid = r.readString(8, false);
        this.screenWidth = r.readInt(this.screenWidth, 9, false);
        this.screenHeight = r.readInt(this.screenHeight, 10, false);
        this.rooted = r.readBoolean(this.rooted, 11, false);
        this.mac = r.readString(12, false);
        this.androidId = r.readString(13, false);
        this.dpi = r.readInt(this.dpi, 14, false);
        this.simOperator = r.readString(15, false);
        // Tag 16 is read through readShort, so the field keeps its short width.
        this.batteryLevel = r.readShort(this.batteryLevel, 16, false);
        this.batteryStatus = r.readInt(this.batteryStatus, 17, false);
        this.cpuInfo = r.readString(18, false);
        this.memInfo = r.readString(19, false);
        this.ramSize = r.readInt(this.ramSize, 20, false);
        this.bootTime = r.readString(21, false);
        this.diskTotal = r.readLong(this.diskTotal, 22, false);
        this.diskFree = r.readLong(this.diskFree, 23, false);
        this.sysMemFree = r.readLong(this.sysMemFree, 24, false);
        this.language = r.readString(25, false);
        this.timezone = r.readString(26, false);
        this.country = r.readString(27, false);
        this.locale = r.readString(28, false);
        this.resolution = r.readString(29, false);
        this.ipAddress = r.readString(30, false);
        this.gpsLatitude = r.readString(31, false);
        this.gpsLongitude = r.readString(32, false);
        this.sensorCount = r.readInt(this.sensorCount, 33, false);
        this.cameraCount = r.readInt(this.cameraCount, 34, false);
        this.isEmulator = r.readBoolean(this.isEmulator, 35, false);
        this.bluetoothName = r.readString(36, false);
        this.wifiBssid = r.readString(37, false);
        this.carrierName = r.readString(38, false);
        this.hasRoot = r.readBoolean(this.hasRoot, 39, false);
        this.debugger = r.readBoolean(this.debugger, 40, false);
        this.proxyHost = r.readString(41, false);
        this.connectionType = r.readInt(this.connectionType, 42, false);
        this.accelerometer = r.readString(43, false);
        this.gyroscope = r.readString(44, false);
        this.magnetometer = r.readString(45, false);
        this.lightSensor = r.readString(46, false);
        this.proximitySensor = r.readString(47, false);
        this.kernelVersion = r.readString(48, false);
        this.buildFingerprint = r.readString(49, false);
        this.buildTags = r.readString(50, false);
        this.hardwareId = r.readString(51, false);
        this.installTime = r.readLong(this.installTime, 52, false);
        this.installerPackage = r.readString(53, false);
        this.firstLaunchTime = r.readString(54, false);
        this.launchCount = r.readInt(this.launchCount, 55, false);
        this.sessionId = r.readString(56, false);
        this.userAgent = r.readString(57, false);
        this.referrer = r.readString(58, false);
        this.protocolVersion = r.readInt(this.protocolVersion, 59, false);
        this.extraA = r.readString(60, false);
        this.extraB = r.readString(61, false);
        this.extraC = r.readString(62, false);
        this.extraD = r.readString(63, false);
        this.extraE = r.readString(64, false);
        this.extraF = r.readString(65, false);
        this.extraG = r.readString(66, false);
        this.extraH = r.readString(67, false);
        this.extraI = r.readString(68, false);
    }

    @Override
    public final void writeFields(ProtoWriter w) {
        // pkgName goes to writeString unconditionally; a null value here is handed to the writer
        // as is.
        w.writeString(this.pkgName, 0);
        // v is reused for every string field. A string is skipped only when null, so an empty
        // string is still written with its tag.
        String v = this.appVersion;
        if (v != null) {
            w.writeString(v, 1);
        }
        v = this.osVersion;
        if (v != null) {
            w.writeString(v, 2);
        }
        v = this.model;
        if (v != null) {
            w.writeString(v, 3);
        }
        v = this.brand;
        if (v != null) {
            w.writeString(v, 4);
        }
        // iv is reused for int fields; sdkType 1 writes nothing, while sdkType 2 writes 2 under
        // tag 5.
        int iv = this.sdkType;
        if (1 != iv) {
            w.writeInt(iv, 5);
        }
        v = this.imei;
        if (v != null) {
            w.writeString(v, 6);
        }
        iv = this.networkType;
        if (iv != 0) {
            w.writeInt(iv, 7);
        }
        v = this.ssid;
        if (v != null) {
            w.writeString(v, 8);
        }
        iv = this.screenWidth;
        if (iv != 0) {
            w.writeInt(iv, 9);
        }
        iv = this.screenHeight;
        if (iv != 0) {
            w.writeInt(iv, 10);
        }
        // A true value is written as byte 1 and false as byte 0, so tag 11 always appears.
        w.writeByte((byte) (this.rooted ? 1 : 0), 11);
        v = this.mac;
        if (v != null) {
            w.writeString(v, 12);
        }
        v = this.androidId;
        if (v != null) {
            w.writeString(v, 13);
        }
        iv = this.dpi;
        if (iv != 0) {
            w.writeInt(iv, 14);
        }
        v = this.simOperator;
        if (v != null) {
            w.writeString(v, 15);
        }
        // The short is written only when nonzero; batteryLevel 0 leaves tag 16 out.
        short sh = this.batteryLevel;
        if (sh != 0) {
            w.writeShort(sh, 16);
        }
        iv = this.batteryStatus;
        if (iv != 0) {
            w.writeInt(iv, 17);
        }
        v = this.cpuInfo;
        if (v != null) {
            w.writeString(v, 18);
        }
        v = this.memInfo;
        if (v != null) {
            w.writeString(v, 19);
        }
        iv = this.ramSize;
        if (iv != 0) {
            w.writeInt(iv, 20);
        }
        v = this.bootTime;
        if (v != null) {
            w.writeString(v, 21);
        }
        // lv is reused for long fields; diskTotal 0 is skipped and any other value is written
        // under tag 22.
        long lv = this.diskTotal;
        if (lv != 0) {
            w.writeLong(lv, 22);
        }
        lv = this.diskFree;
        if (lv != 0) {
            w.writeLong(lv, 23);
        }
        lv = this.sysMemFree;
        if (lv != 0) {
            w.writeLong(lv, 24);
        }
        v = this.language;
        if (v != null) {
            w.writeString(v, 25);
        }
        v = this.timezone;
        if (v != null) {
            w.writeString(v, 26);
        }
        v = this.country;
        if (v != null) {
            w.writeString(v, 27);
        }
        v = this.locale;
        if (v != null) {
            w.writeString(v, 28);
        }
        v = this.resolution;
        if (v != null) {
            w.writeString(v, 29);
        }
        v = this.ipAddress;
        if (v != null) {
            w.writeString(v, 30);
        }
        v = this.gpsLatitude;
        if (v != null) {
            w.writeString(v, 31);
        }
        v = this.gpsLongitude;
        if (v != null) {
            w.writeString(v, 32);
        }
        iv = this.sensorCount;
        if (iv != 0) {
            w.writeInt(iv, 33);
        }
        iv = this.cameraCount;
        if (iv != 0) {
            w.writeInt(iv, 34);
        }
        // isEmulator, tag 35, is always written as a byte.
        w.writeByte((byte) (this.isEmulator ? 1 : 0), 35);
        v = this.bluetoothName;
        if (v != null) {
            w.writeString(v, 36);
        }
        v = this.wifiBssid;
        if (v != null) {
            w.writeString(v, 37);
        }
        v = this.carrierName;
        if (v != null) {
            w.writeString(v, 38);
        }
        // hasRoot and debugger, tags 39 and 40, are always written as bytes, like rooted and
        // isEmulator.
        w.writeByte((byte) (this.hasRoot ? 1 : 0), 39);
        w.writeByte((byte) (this.debugger ? 1 : 0), 40);
        v = this.proxyHost;
        if (v != null) {
            w.writeString(v, 41);
        }
        iv = this.connectionType;
        // This is the same rule as sdkType: connectionType 1 is left out, so only other values
        // reach tag 42.
        if (1 != iv) {
            w.writeInt(iv, 42);
        }
        v = this.accelerometer;
        if (v != null) {
            w.writeString(v, 43);
        }
        v = this.gyroscope;
        if (v != null) {
            w.writeString(v, 44);
        }
        v = this.magnetometer;
        if (v != null) {
            w.writeString(v, 45);
        }
        v = this.lightSensor;
        if (v != null) {
            w.writeString(v, 46);
        }
        v = this.proximitySensor;
        if (v != null) {
            w.writeString(v, 47);
        }
        v = this.kernelVersion;
        if (v != null) {
            w.writeString(v, 48);
        }
        v = this.buildFingerprint;
        if (v != null) {
            w.writeString(v, 49);
        }
        v = this.buildTags;
        if (v != null) {
            w.writeString(v, 50);
        }
        v = this.hardwareId;
        if (v != null) {
            w.writeString(v, 51);
        }
        // installTime, tag 52, is written only when nonzero.
        lv = this.installTime;
        if (lv != 0) {
            w.writeLong(lv, 52);
        }
        v = this.installerPackage;
        if (v != null) {
            w.writeString(v, 53);
        }
        v = this.firstLaunchTime;
        if (v != null) {
            w.writeString(v, 54);
        }
        iv = this.launchCount;
        if (iv != 0) {
            w.writeInt(iv, 55);
        }
        v = this.sessionId;
        if (v != null) {
            w.writeString(v, 56);
        }
        v = this.userAgent;
        if (v != null) {
            w.writeString(v, 57);
        }
        v = this.referrer;
        if (v != null) {
            w.writeString(v, 58);
        }
        iv = this.protocolVersion;
        // protocolVersion is written only when it differs from its initial 1.
        if (1 != iv) {
            w.writeInt(iv, 59);
        }
        v = this.extraA;
        if (v != null) {
            w.writeString(v, 60);
        }
        v = this.extraB;
        if (v != null) {
            w.writeString(v, 61);
        }
        v = this.extraC;
        if (v != null) {
            w.writeString(v, 62);
        }
        v = this.extraD;
        if (v != null) {
            w.writeString(v, 63);
        }
        v = this.extraE;
        if (v != null) {
            w.writeString(v, 64);
        }
        v = this.extraF;
        if (v != null) {
            w.writeString(v, 65);
        }
        v = this.extraG;
        if (v != null) {
            w.writeString(v, 66);
        }
        v = this.extraH;
        if (v != null) {
            w.writeString(v, 67);
        }
        // Tag 68 is the last; a new field needs the next tag in its declaration, in readFields and
        // in writeFields.
        v = this.extraI;
        if (v != null) {
            w.writeString(v, 68);
        }
    }
}
