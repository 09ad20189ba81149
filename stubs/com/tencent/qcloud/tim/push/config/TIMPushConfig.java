// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): the process-wide push configuration.
package com.tencent.qcloud.tim.push.config;

import com.tencent.qcloud.tim.push.bean.ConfigBean;

public class TIMPushConfig {
    private static final TIMPushConfig INSTANCE = new TIMPushConfig();

    private volatile ConfigBean registerConfigBean;
    private volatile boolean enableFCMPrivateRing;

    public static TIMPushConfig getInstance() {
        return INSTANCE;
    }

    public ConfigBean getRegisterConfigBean() {
        return registerConfigBean;
    }

    public void setRegisterConfigBean(ConfigBean bean) {
        registerConfigBean = bean;
    }

    public boolean getEnableFCMPrivateRing() {
        return enableFCMPrivateRing;
    }
}
