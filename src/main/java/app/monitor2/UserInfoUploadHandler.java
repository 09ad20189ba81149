/*
 * A Handler that, for message code 1, logs and then reflectively calls the static no-argument
 * CrashReport.triggerUserInfoUpload on this handler's looper thread; it ignores every other code.
 */
package app.monitor2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.feedback.eup.CrashReport;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Method;

public final class UserInfoUploadHandler extends Handler {
    public UserInfoUploadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        try {
            Logger.INSTANCE.i("RMonitorFeatureHelper", "triggerUserInfoUpload");
            // Invoke CrashReport.triggerUserInfoUpload reflectively.
            Method method = CrashReport.class.getDeclaredMethod("triggerUserInfoUpload");
            // setAccessible lets the call reach the declared method even when that method is not
            // public.
            method.setAccessible(true);
            // A null receiver only works for a static method. Any lookup or invocation failure is
            // swallowed silently.
            method.invoke(null);
        } catch (Throwable ignored) {
        }
    }
}
