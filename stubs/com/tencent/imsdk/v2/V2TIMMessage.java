// Stand-in for the Tencent IM SDK (com.tencent.imsdk, not served): a received message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private String msgID;
    private String sender;
    private V2TIMOfflinePushInfo offlinePushInfo;
    /** How the server sent it (5 and 6: pulled by a sync); 0, a new message, unless set. */
    private int source;

    public String getMsgID() { return msgID; }
    public void setMsgID(String id) { msgID = id; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public V2TIMOfflinePushInfo getOfflinePushInfo() { return offlinePushInfo; }
    public void setOfflinePushInfo(V2TIMOfflinePushInfo info) { offlinePushInfo = info; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
}
