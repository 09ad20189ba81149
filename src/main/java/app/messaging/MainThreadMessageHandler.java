/*
 * Posts each DispatchTask to the main looper's message queue.
 */
package app.messaging;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import runtime.dispatch.DispatchTask;

/// <summary>
/// 使用 [Handler] 将回调消息分发到主线程。
/// </summary>
public final class MainThreadMessageHandler implements MessageHandler {
    /// 主线程处理器，用于分发回调到主线程。
    public final Handler mainHandler;

    public MainThreadMessageHandler() {
        // From API 28 (P) an asynchronous Handler is created, whose messages are not held back by
        // synchronization barriers; older releases use a plain Handler on the main looper.
        boolean isOrApiHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        Looper mainLooper = Looper.getMainLooper();
        mainHandler = isOrApiHigher ? Handler.createAsync(mainLooper) : new Handler(mainLooper);
    }

    @Override
    public void handle(DispatchTask dispatchTask) {
        mainHandler.post(dispatchTask);
    }
}
