/*
 * Fieldless SettingInfo with a shared instance; with no equals override, identity decides
 * equality.
 */
package com.melsatra.insta360micsdk.internal;

public final class UnsetSettingInfo extends SettingInfo {

    public static final UnsetSettingInfo instance = new UnsetSettingInfo();
}
