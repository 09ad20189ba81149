// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.listener.OneKeyLoginLogListener):
// receives the SDK's log lines.
package com.zalvetia.sdk.listener;

public interface OneKeyLoginLogListener {
    void onLog(String level, String tag, String message);
}
