package com.tencent.rmonitor.base.config.impl;

/**
 * ConfigApply Result
 */
public interface IConfigApply$Result {

    /**
     * The config should be fetched and applied again.
     */
    int UPDATE_CONFIG = 1;

    /**
     * use local config cached.
     */
    int USE_LOCAL_CONFIG = 2;

    /**
     * error occurred.
     */
    int ERROR = 3;
}
