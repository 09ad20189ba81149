// Stand-in for Bugly's delayed session check (Tencent's, not served): once the session threshold
// has passed after enabling, a cold start may open a new session.
package com.tencent.bugly.proguard;

public class SessionCheckTask implements Runnable {
    @Override
    public void run() {
        SessionManager.getInstance().checkColdStart();
    }
}
