// Stand-in for the qmethod protection SDK API (com.tencent.qmethod.protection.api, not served):
// the logger that the app hands to PrivacyProtection.init.
package com.tencent.qmethod.protection.api;

public interface ILogger {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);

    void i(String tag, String msg, Throwable tr);
}
