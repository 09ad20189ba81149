// Stand-in for the Huawei HMS tasks library (com.huawei.hmf.tasks, vendor SDK, not served): told when a task completes.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
