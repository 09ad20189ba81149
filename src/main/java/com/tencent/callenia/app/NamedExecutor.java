/*
 * Adapts the plugin's binder into an Executor: each submitted Runnable is wrapped, with the plugin
 * and the fixed name, in a PendingCallback before binder.execute receives it.
 */
package com.tencent.callenia.app;

import app.bridge.PendingCallback;

import java.util.concurrent.Executor;

/**
 * 把任务连同名称包装为 PendingCallback 后交给 ImHtmlPreparationPlugin 的 executor 执行。
 */
public final class NamedExecutor implements Executor {
    public final ImHtmlPreparationPlugin delegate;
    public final String name;

    public NamedExecutor(ImHtmlPreparationPlugin delegate, String name) {
        this.delegate = delegate;
        this.name = name;
    }

    @Override
    public void execute(Runnable command) {
        delegate.binder.execute(new PendingCallback(command, delegate, name, 23));
    }
}
