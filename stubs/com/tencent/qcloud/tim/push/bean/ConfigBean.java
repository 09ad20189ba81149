// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): the vendor keys read from the push config.
package com.tencent.qcloud.tim.push.bean;

public class ConfigBean {
    private String xiaomiPushAppId;
    private String xiaomiPushAppKey;
    private String meizuPushAppId;
    private String meizuPushAppKey;
    private String oppoPushAppKey;
    private String oppoPushAppSecret;
    private String fcmPushChannelId;
    private String fcmPushChannelSoundName;
    private long xiaomiPushBusinessId;
    private long huaweiPushBusinessId;
    private long meizuPushBusinessId;
    private long oppoPushBusinessId;
    private long vivoPushBusinessId;
    private long honorPushBusinessId;
    private long fcmPushBusinessId;

    /** The business (certificate) id the push console gave the channel; 0 when the config has none. */
    public long getBusinessId(int channelId) {
        switch (channelId) {
            case 2000: return xiaomiPushBusinessId;
            case 2001: return huaweiPushBusinessId;
            case 2003: return meizuPushBusinessId;
            case 2004: return oppoPushBusinessId;
            case 2005: return vivoPushBusinessId;
            case 2006: return honorPushBusinessId;
            default: return fcmPushBusinessId;
        }
    }

    public String getXiaomiPushAppId() { return xiaomiPushAppId; }
    public void setXiaomiPushAppId(String v) { xiaomiPushAppId = v; }
    public String getXiaomiPushAppKey() { return xiaomiPushAppKey; }
    public void setXiaomiPushAppKey(String v) { xiaomiPushAppKey = v; }
    public String getMeizuPushAppId() { return meizuPushAppId; }
    public void setMeizuPushAppId(String v) { meizuPushAppId = v; }
    public String getMeizuPushAppKey() { return meizuPushAppKey; }
    public void setMeizuPushAppKey(String v) { meizuPushAppKey = v; }
    public String getOppoPushAppKey() { return oppoPushAppKey; }
    public void setOppoPushAppKey(String v) { oppoPushAppKey = v; }
    public String getOppoPushAppSecret() { return oppoPushAppSecret; }
    public void setOppoPushAppSecret(String v) { oppoPushAppSecret = v; }
    public String getFcmPushChannelId() { return fcmPushChannelId; }
    public void setFcmPushChannelId(String v) { fcmPushChannelId = v; }
    public String getFcmPushChannelSoundName() { return fcmPushChannelSoundName; }
    public void setFcmPushChannelSoundName(String v) { fcmPushChannelSoundName = v; }
}
