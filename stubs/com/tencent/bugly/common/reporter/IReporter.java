// Stand-in for Bugly's reporter interface (Tencent's, not served): how a report's upload ended.
package com.tencent.bugly.common.reporter;

public interface IReporter {
    interface ReportCallback {
        void onSuccess(int dbId, int responseLength);

        void onFailure(int errorCode, String errorMsg, int dbId, int responseLength);

        void onBlocked(int dbId);

        void onCached();
    }
}
