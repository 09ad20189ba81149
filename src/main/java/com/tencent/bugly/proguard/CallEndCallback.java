/*
 * Callback reporting when an OkHttp call ends, with success flag and any IOException.
 */
package com.tencent.bugly.proguard;

import okhttp3.Call;

import java.io.IOException;

public interface CallEndCallback {
    void onCallEnd(Call call, boolean successful, IOException exception);
}
