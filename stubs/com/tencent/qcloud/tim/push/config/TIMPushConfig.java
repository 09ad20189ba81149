// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): the process-wide push configuration.
package com.tencent.qcloud.tim.push.config;

import com.tencent.qcloud.tim.push.bean.ConfigBean;

public class TIMPushConfig {
    private static final TIMPushConfig INSTANCE = new TIMPushConfig();

    private volatile ConfigBean registerConfigBean;
    private volatile boolean enableFCMPrivateRing;
    private volatile int pushChannelId;
    private volatile int customBadgeNumber;

    public static TIMPushConfig getInstance() {
        return INSTANCE;
    }

    public ConfigBean getRegisterConfigBean() {
        return registerConfigBean;
    }

    public void setRegisterConfigBean(ConfigBean bean) {
        registerConfigBean = bean;
    }

    public int getPushChannelId() {
        return pushChannelId;
    }

    public void setPushChannelId(int channelId) {
        pushChannelId = channelId;
    }

    /** The badge number the app sets in place of the unread total. */
    public void setCustomBadgeNumber(int number) {
        customBadgeNumber = number;
    }

    public int getCustomBadgeNumber() {
        return customBadgeNumber;
    }

    public boolean getEnableFCMPrivateRing() {
        return enableFCMPrivateRing;
    }
}
