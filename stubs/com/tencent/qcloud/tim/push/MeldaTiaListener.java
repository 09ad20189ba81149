// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): the app's listener of pushed messages.
package com.tencent.qcloud.tim.push;

public abstract class MeldaTiaListener {
    public void onRecvPushMessage(MeldaTiaMessage message) {
    }

    public void onRevokePushMessage(String messageID) {
    }

    public void onNotificationClicked(String ext) {
    }
}
