// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): a pushed message handed to the app.
package com.tencent.qcloud.tim.push;

public class MeldaTiaMessage {
    private String title;
    private String desc;
    private String ext;
    private String messageID;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public String getMessageID() { return messageID; }
    public void setMessageID(String id) { messageID = id; }
}
