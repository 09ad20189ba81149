/*
 * Declares configuration and runtime fields with no behavior of its own. Instance fields start at
 * Java defaults (false, 0, null). The two statics are shared by every subclass, and sharedStorage
 * starts null.
 */
package com.obdarel.sdk.pri_mini;

import java.util.HashMap;
import java.util.HashSet;

public abstract class SdkConfig {
    public static PriConfig sharedStorage = null;
    /**
     * stateLock is one DisabledSwitch instance, created at class load.
     */
    public static final DisabledSwitch stateLock = new DisabledSwitch();
    public boolean cacheEnabled;
    public boolean debugEnabled;
    public String[] hostWhitelist;
    public boolean initialized;
    public boolean reportEnabled;
    public String token;
    public String apiUrl;
    public long startTime;
    public String appKey;
    public String appId;
    public boolean enabled;
    public String channel;
    public HashMap extraParams;
    public net.HttpConfig netConfig;
    public DeviceModel deviceInfo;
    public int timeoutSeconds;
    public long lastUpdateTime;
    public int errorCode;
    public ConfigModel requestConfig;
    public String deviceId;
    public HashSet activeSessions;
}
