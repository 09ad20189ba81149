package com.tencent.rmonitor.base.config.data;

/**
 * Config data entity.
 */
public abstract class ConfigData {
}
