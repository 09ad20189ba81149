/*
 * Holds one crash report's fields as a JceStruct and converts them to and from the tagged JCE
 * encoding. Each of the 24 fields owns a fixed tag, 0 through 23 in declaration order. readFrom
 * and writeTo must agree on every field's tag and type, or stored records stop decoding. Tags 0–3
 * and 5–7 are read as required and written without null checks. The other strings and the
 * attributes map are read as optional and skipped on write when null.
 */
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Map;

public final class CrashRecord extends JceStruct {
    public int type = 0;
    public String appId = "";
    public String appVersion = "";
    public String packageName = "";
    public String processName = "";
    public String deviceId = "";
    public int platform = 0;
    /**
     * Unlike the string fields, data and attributes start out null. A record made with the
     * no-argument constructor has neither until they are assigned.
     */
    public byte[] data = null;
    public String extra = "";
    public String message = "";
    public Map<String, String> attributes = null;
    public String stackTrace = "";
    public long timestamp = 0;
    public String imei = "";
    public String osVersion = "";
    public String model = "";
    public long duration = 0;
    public String uin = "";
    public String regionCode = "";
    public String country = "";
    public String language = "";
    public String channel = "";
    public String buildId = "";
    public String extraInfo = "";

    public CrashRecord() {

    }

    /**
     * Assigns every field in tag order. The byte array and the map are stored by reference, so
     * later changes the caller makes to them show through in this record.
     */
    public CrashRecord(int therdType, String therdAppId, String therdAppVersion, String therdPackageName, String therdProcessName, String therdDeviceId, int therdPlatform, byte[] therdData, String therdExtra, String therdMessage, Map<String, String> therdAttributes, String therdStackTrace, long therdTimestamp, String therdImei, String therdOsVersion, String therdModel, long therdDuration, String therdUin, String therdRegionCode, String therdCountry, String therdLanguage, String therdChannel, String therdBuildId, String therdExtraInfo) {
        this.type = therdType;
        this.appId = therdAppId;
        this.appVersion = therdAppVersion;
        this.packageName = therdPackageName;
        this.processName = therdProcessName;
        this.deviceId = therdDeviceId;
        this.platform = therdPlatform;
        this.data = therdData;
        this.extra = therdExtra;
        this.message = therdMessage;
        this.attributes = therdAttributes;
        this.stackTrace = therdStackTrace;
        this.timestamp = therdTimestamp;
        this.imei = therdImei;
        this.osVersion = therdOsVersion;
        this.model = therdModel;
        this.duration = therdDuration;
        this.uin = therdUin;
        this.regionCode = therdRegionCode;
        this.country = therdCountry;
        this.language = therdLanguage;
        this.channel = therdChannel;
        this.buildId = therdBuildId;
        this.extraInfo = therdExtraInfo;
    }


    @Override
    public void readFrom(JceReader jceInputStream) {
        // Fields are read in ascending tag order, the same order in which writeTo emits them.
        this.type = jceInputStream.read(this.type, 0, true);
        this.appId = jceInputStream.readString(1, true);
        this.appVersion = jceInputStream.readString(2, true);
        this.packageName = jceInputStream.readString(3, true);
        this.processName = jceInputStream.readString(4, false);
        this.deviceId = jceInputStream.readString(5, true);
        this.platform = jceInputStream.read(this.platform, 6, true);
        // The shared static EMPTY_BYTES and EMPTY_MAP are passed to read for tags 7 and 10. They
        // are public and used by every instance, so changing their contents affects each later
        // readFrom.
        this.data = jceInputStream.read(EMPTY_BYTES, 7, true);
        this.extra = jceInputStream.readString(8, false);
        this.message = jceInputStream.readString(9, false);
        this.attributes = (Map) jceInputStream.read((Object) EMPTY_MAP, 10, false);
        this.stackTrace = jceInputStream.readString(11, false);
        this.timestamp = jceInputStream.read(this.timestamp, 12, false);
        this.imei = jceInputStream.readString(13, false);
        this.osVersion = jceInputStream.readString(14, false);
        this.model = jceInputStream.readString(15, false);
        this.duration = jceInputStream.read(this.duration, 16, false);
        this.uin = jceInputStream.readString(17, false);
        this.regionCode = jceInputStream.readString(18, false);
        this.country = jceInputStream.readString(19, false);
        this.language = jceInputStream.readString(20, false);
        this.channel = jceInputStream.readString(21, false);
        this.buildId = jceInputStream.readString(22, false);
        this.extraInfo = jceInputStream.readString(23, false);
    }

    @Override
    public void writeTo(JceWriter jceOutputStream) {
        jceOutputStream.write(this.type, 0);
        jceOutputStream.write(this.appId, 1);
        jceOutputStream.write(this.appVersion, 2);
        jceOutputStream.write(this.packageName, 3);
        // A null processName leaves tag 4 out of the output. readFrom accepts that because it
        // reads tag 4 as not required.
        if (this.processName != null) {
            jceOutputStream.write(this.processName, 4);
        }
        jceOutputStream.write(this.deviceId, 5);
        jceOutputStream.write(this.platform, 6);
        // data gets no null check, matching readFrom, which treats tag 7 as required.
        jceOutputStream.write(this.data, 7);
        if (this.extra != null) {
            jceOutputStream.write(this.extra, 8);
        }
        if (this.message != null) {
            jceOutputStream.write(this.message, 9);
        }
        if (this.attributes != null) {
            jceOutputStream.write(this.attributes, 10);
        }
        if (this.stackTrace != null) {
            jceOutputStream.write(this.stackTrace, 11);
        }
        // timestamp and duration are primitives, so they are always written, even though readFrom
        // treats tags 12 and 16 as optional.
        jceOutputStream.write(this.timestamp, 12);
        if (this.imei != null) {
            jceOutputStream.write(this.imei, 13);
        }
        if (this.osVersion != null) {
            jceOutputStream.write(this.osVersion, 14);
        }
        if (this.model != null) {
            jceOutputStream.write(this.model, 15);
        }
        jceOutputStream.write(this.duration, 16);
        if (this.uin != null) {
            jceOutputStream.write(this.uin, 17);
        }
        if (this.regionCode != null) {
            jceOutputStream.write(this.regionCode, 18);
        }
        if (this.country != null) {
            jceOutputStream.write(this.country, 19);
        }
        if (this.language != null) {
            jceOutputStream.write(this.language, 20);
        }
        if (this.channel != null) {
            jceOutputStream.write(this.channel, 21);
        }
        if (this.buildId != null) {
            jceOutputStream.write(this.buildId, 22);
        }
        if (this.extraInfo != null) {
            jceOutputStream.write(this.extraInfo, 23);
        }
    }

    /**
     * Shared across all instances and used only as arguments in readFrom. The static block below
     * gives each of them exactly one element.
     */
    public static byte[] EMPTY_BYTES;
    public static Map<String, String> EMPTY_MAP;

    static {
        byte[] bArr = new byte[1];
        EMPTY_BYTES = bArr;
        bArr[0] = 0;
        Map<String, String> hashMap = new HashMap<>();
        EMPTY_MAP = hashMap;
        hashMap.put("", "");
    }
}
