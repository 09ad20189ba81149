/*
 * Holds a config apply request, its result and a flag saying whether the config should be updated.
 * The full constructor fills a new ConfigApplyParam through copyFrom and copies the result's six
 * fields one by one into a new ConfigApplyResult. isApplyParamChange then tests a later param
 * against the stored one, field by field.
 */
package com.tencent.rmonitor.base.config.impl;

import configapply.ConfigApplyParam;
import configapply.ConfigApplyResult;

import android.text.TextUtils;

/**
 * [ConfigApplyParam] & [ConfigApplyResult] info
 */
public class ConfigApplyData {

    /**
     * Whether the config should be updated.
     */
    private final boolean shouldUpdateConfig;

    private final ConfigApplyParam applyParam;

    private final ConfigApplyResult applyResult;

    /**
     * Default state: the update flag is true and both param and result are freshly constructed
     * objects.
     */
    public ConfigApplyData() {
        shouldUpdateConfig = true;
        applyParam = new ConfigApplyParam();
        applyResult = new ConfigApplyResult();
    }

    /**
     * create object from ConfigApplyParam and [ConfigApplyResult], with shouldUpdateConfig info
     */
    public ConfigApplyData(ConfigApplyParam applyParam,
                           ConfigApplyResult applyResult,
                           boolean shouldUpdateConfig) {
        this.shouldUpdateConfig = shouldUpdateConfig;

        // A new param object is always built, so getApplyParam never returns the caller's own
        // instance.
        this.applyParam = new ConfigApplyParam();
        this.applyParam.copyFrom(applyParam);

        this.applyResult = new ConfigApplyResult();

        // A null result leaves the empty result built above in place rather than failing.
        if (applyResult == null) {
            return;
        }

        this.applyResult.result = applyResult.result;
        this.applyResult.code = applyResult.code;
        this.applyResult.message = applyResult.message;
        this.applyResult.data = applyResult.data;
        this.applyResult.version = applyResult.version;
        this.applyResult.timestamp = applyResult.timestamp;
    }

    public ConfigApplyParam getApplyParam() {
        return applyParam;
    }

    public ConfigApplyResult getApplyResult() {
        return applyResult;
    }

    /**
     * param changes? A null param always counts as a change.
     */
    public boolean isApplyParamChange(ConfigApplyParam param) {
        if (param == null) {
            return true;
        }

        // Eight identifying fields are compared. TextUtils.equals treats two nulls as equal, so a
        // change is reported only when some field actually differs. For example, params that match
        // except for region "a" versus "b" give true.
        String docId = applyParam.docId;
        String sdkVersion = applyParam.sdkVersion;
        String packageName = applyParam.packageName;
        String packageVersionCode = applyParam.packageVersionCode;
        String versionCode = applyParam.versionCode;
        String versionName = applyParam.versionName;
        String thirdId = applyParam.thirdId;
        String region = applyParam.region;


        return !TextUtils.equals(docId, param.docId)
                || !TextUtils.equals(sdkVersion, param.sdkVersion)
                || !TextUtils.equals(packageName, param.packageName)
                || !TextUtils.equals(packageVersionCode, param.packageVersionCode)
                || !TextUtils.equals(versionCode, param.versionCode)
                || !TextUtils.equals(versionName, param.versionName)
                || !TextUtils.equals(thirdId, param.thirdId)
                || !TextUtils.equals(region, param.region);
    }

    public boolean shouldUpdateConfig() {
        return shouldUpdateConfig;
    }
}
