// Stand-in for the Tencent IM SDK (com.tencent.imsdk, not served): one push event (arrived, clicked ...) for reporting.
package com.tencent.imsdk.offlinepush;

public class OfflinePushEventItem {
    private String pushId;
    private int eventType;
    private long eventTime;
    private int status;

    public String getPushId() { return pushId; }
    public void setPushId(String id) { pushId = id; }
    public int getEventType() { return eventType; }
    public void setEventType(int type) { eventType = type; }
    public long getEventTime() { return eventTime; }
    public void setEventTime(long time) { eventTime = time; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
