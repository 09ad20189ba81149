// Stand-in for the Honor push SDK (com.hihonor.push.sdk, vendor SDK, not served): an asynchronous result.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
