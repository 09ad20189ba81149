// Stand-in for the Qimei SDK's worker thread (com.tencent.qimei.thread, not in the tree): binds and
// other provider work run on it in order.
package com.tencent.qimei.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public static final ExecutorService instance = Executors.newSingleThreadExecutor();

    private ExecutorHolder() {
    }
}
