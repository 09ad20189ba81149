// Stand-in for the Qimei SDK's provider executor holder (com.tencent.qimei.executor, not in the
// tree): the executor that fetch tasks run on once a vendor service connects.
package com.tencent.qimei.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public static final ExecutorHolder INSTANCE = new ExecutorHolder();
    public volatile Executor executor = Executors.newSingleThreadExecutor();
}
