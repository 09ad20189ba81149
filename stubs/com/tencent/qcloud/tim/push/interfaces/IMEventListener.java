// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): IM events the push core follows.
package com.tencent.qcloud.tim.push.interfaces;

public abstract class IMEventListener {
    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
