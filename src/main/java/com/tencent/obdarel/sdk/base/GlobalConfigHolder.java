package com.tencent.obdarel.sdk.base;

import app.turing.MediaPickerHelper;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The settings every SdkConfig carries; instance is the config in force (under SdkConfig's lock),
 * null until the app installs one.
 */
public abstract class GlobalConfigHolder {
    public static SdkConfig instance;

    public int retries;
    public String channel;
    public boolean reportEnabled;
    public String[] urls;
    public String appKey;
    public String version;
    public String scene;
    public String extraInfo;
    public HashMap extras;
    public String appId;
    public boolean testMode;
    public boolean cacheEnabled;
    public boolean logEnabled;
    public int requestTimeoutMs;
    public int refreshIntervalMs;
    public int maxAttempts;
    public boolean customTransport;
    public ResultCallback2 callback;
    public Listener listener;
    public CipherTransport transport;
    public HashSet registeredKeys;
    public MediaPickerHelper mediaPickerHelper;
}
