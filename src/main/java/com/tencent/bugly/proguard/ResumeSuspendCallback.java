/*
 * Two no-argument callbacks, one for resume and one for suspend.
 */
package com.tencent.bugly.proguard;

public interface ResumeSuspendCallback {
    void onResume();

    void onSuspend();
}
