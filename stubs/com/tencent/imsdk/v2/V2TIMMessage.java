// Stand-in for the Tencent IM SDK (com.tencent.imsdk, not served): a received message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private String msgID;
    private String sender;
    private V2TIMOfflinePushInfo offlinePushInfo;

    public String getMsgID() { return msgID; }
    public void setMsgID(String id) { msgID = id; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public V2TIMOfflinePushInfo getOfflinePushInfo() { return offlinePushInfo; }
    public void setOfflinePushInfo(V2TIMOfflinePushInfo info) { offlinePushInfo = info; }
}
