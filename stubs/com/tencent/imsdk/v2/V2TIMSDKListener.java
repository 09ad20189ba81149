// Stand-in for the Tencent IM SDK (com.tencent.imsdk, not served): the SDK's connection and account events.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onExperimentalNotify(String key, Object param) {
    }
}
