// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): the result of a push call.
package com.tencent.qcloud.tim.push;

public abstract class MeldaTiaCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onError(int errCode, String errMsg, T extraInfo);
}
