package com.tencent.bugly.proguard;

/**
 * 特性开关
 */
public interface FeatureSwitches {
    /**
     * 特性开关控制变量
     */
    boolean enabled = false;
}
