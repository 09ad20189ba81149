/*
 * MessageHandler that queues each DispatchTask in a concurrent queue and hands work to a
 * caller-supplied ExecutorService. The queue is thread-safe, so handle may be called from any
 * thread; the scheduled flag starts false.
 */
package app.messaging;

import com.facebook.react.bridge.queue.b_2;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import runtime.dispatch.DispatchTask;

/// <summary>
/// 直接使用现有的 ExecutorService 分发回调消息。
/// </summary>
public final class ExecutorMessageHandler implements MessageHandler {
    /// 业务线程池实例。
    public final ExecutorService executor;
    /// 待处理消息队列。
    public final ConcurrentLinkedQueue pendingMessages;
    /// 标记当前是否有消息处理中。
    public final AtomicBoolean scheduled;

    /// <summary>
    /// 使用现有的 ExecutorService 实例构造 DispatchHandler
    /// 作为业务回调的消息分发器。</summary>
    /// <param name="executorService">ExecutorService 实例</param>
    public ExecutorMessageHandler(ExecutorService executorService) {
        executor = executorService;
        pendingMessages = new ConcurrentLinkedQueue();
        scheduled = new AtomicBoolean(false);
    }

    @Override
    public void handle(DispatchTask dispatchTask) {
        // The task is enqueued before the executor work is built, so it is already in
        // pendingMessages when that work runs on another thread.
        pendingMessages.add(dispatchTask);

        b_2 drainTask = new b_2(this, 26);
        // One executor submission is made per handle call, even when earlier submissions are still
        // pending.
        executor.execute(drainTask);
    }
}
