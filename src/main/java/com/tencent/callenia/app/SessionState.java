/*
 * Uses one lock for changed and pending, so each check and the queueing or throwing that follows
 * it happen atomically with respect to other callers.
 */
package com.tencent.callenia.app;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import util.CloseUtil;

/**
 * 会话守卫：会话切换后 changed=true，之后提交的操作不再排队而是立即执行。
 */
public final class SessionState {
    public final Object lock = new Object();
    public boolean changed;

    /** 会话未切换时排队等待的操作。 */
    public final ArrayList<Function0<?>> pending = new ArrayList<>();

    /** 会话已切换时抛出 SessionChangedException。 */
    public final void throwIfChanged() throws SessionChangedException {
        synchronized (lock) {
            if (changed) throw new SessionChangedException("SESSION_CHANGED");
        }
    }

    /**
     * 会话未切换时把操作加入队列；已切换时立即执行，异常交给 CloseUtil 处理。
     */
    public final void runOrDefer(final Function0<?> action) {
        boolean runNow;
        synchronized (lock) {
            if (changed) {
                runNow = true;
            } else {
                pending.add(action);
                runNow = false;
            }
        }
        // The action runs after the lock is released, so a slow or reentrant action does not hold
        // up other users of lock.
        if (runNow) {
            try {
                action.invoke();
            } catch (Throwable e) {
                CloseUtil.handle(e);
            }
        }
    }
}
