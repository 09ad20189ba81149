// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore, not served): the asynchronous result of a service call.
package com.tencent.qcloud.tuicore.interfaces;

import android.os.Bundle;

public abstract class TUIServiceCallback {
    public abstract void onServiceCallback(int errorCode, String errorMessage, Bundle bundle);
}
