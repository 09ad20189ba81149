// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): one notification to show.
package com.tencent.qcloud.tim.push.bean;

import java.util.Map;

public class NotificationBean {
    private Map<String, String> data;
    private String title;
    private String content;
    private String channelId;
    private String channelName;
    private String smallIcon;
    private String sound;
    private String bigPicture;
    private String ext;
    private String clickExt;
    private int action;
    private int notificationId;
    private boolean onlineMessage;

    public Map<String, String> getData() { return data; }
    public void setData(Map<String, String> data) { this.data = data; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getChannelName() { return channelName; }
    public String getSmallIcon() { return smallIcon; }
    public void setSmallIcon(String smallIcon) { this.smallIcon = smallIcon; }
    public String getSound() { return sound; }
    public void setSound(String sound) { this.sound = sound; }
    public String getBigPicture() { return bigPicture; }
    public void setBigPicture(String bigPicture) { this.bigPicture = bigPicture; }
    public boolean hasBigPicture() { return bigPicture != null && !bigPicture.isEmpty(); }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public String getClickExt() { return clickExt; }
    public void setClickExt(String clickExt) { this.clickExt = clickExt; }
    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public int getNotificationId() { return notificationId; }
    public void setNotificationId(int id) { notificationId = id; }
    public boolean isOnlineMessage() { return onlineMessage; }
    public void setOnlineMessage(boolean online) { onlineMessage = online; }
}
