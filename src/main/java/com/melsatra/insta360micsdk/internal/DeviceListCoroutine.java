/*
 * Continuation object for the suspending AccessoryManager.prepareWallPaper call: L$0 to L$2 keep
 * locals across suspension points, label records where to continue, and result holds the value the
 * call is resumed with.
 */
package com.melsatra.insta360micsdk.internal;

public final class DeviceListCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object result;
    public int label;
    public final AccessoryManager owner;

    public DeviceListCoroutine(AccessoryManager owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.prepareWallPaper((ReadySendWallpaperInfo) null, (kotlin.coroutines.Continuation) this);
    }
}
