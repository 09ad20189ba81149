// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.LoginRecord, not in the tree): one
// login attempt's device and outcome columns.
package com.zalvetia.sdk;

public class LoginRecord {
    public String sdkVersion;
    public String appId;
    public int simType;
    public String deviceModel;
    public String osVersion;
    public String carrier;
    public String locale;
    public String networkType;
    public String ipAddress;
    public String imsi;
    public String iccid;
    public String macAddress;
    public int batteryLevel;
    public float screenDensity;
    public long startTime;
    public long endTime;
    public long durationMs;
    public int retryCount;
    public int resultCode;
    public String errorMessage;
    public int stepIndex;
    public String token;
    public int pageCount;
    public String extra;
}
