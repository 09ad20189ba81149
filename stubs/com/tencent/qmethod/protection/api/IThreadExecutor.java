// Stand-in for the qmethod protection SDK API (com.tencent.qmethod.protection.api, not served):
// where the SDK runs its background work.
package com.tencent.qmethod.protection.api;

public interface IThreadExecutor {
    void execute(Runnable runnable);
}
