/*
 * Abstract push API: most operations take a MeldaTiaCallback, listeners are added and removed as
 * MeldaTiaListener objects, and getInstance returns what MeldaTiaManagerImpl.getInstance gives.
 */
package com.tencent.qcloud.tim.push;

import android.content.Context;

import com.tencent.qcloud.tim.push.impl.MeldaTiaManagerImpl;

/** The push SDK's public entry; its single implementation is MeldaTiaManagerImpl. */
public abstract class MeldaTiaManager {
    /**
     * Each call delegates, so whether callers share one object depends on MeldaTiaManagerImpl.
     */
    public static MeldaTiaManager getInstance() {
        return MeldaTiaManagerImpl.getInstance();
    }

    public abstract void registerPush(Context context, int sdkAppId, String appKey, MeldaTiaCallback callback);

    public abstract void unRegisterPush(MeldaTiaCallback callback);

    public abstract void getRegistrationID(MeldaTiaCallback callback);

    public abstract void setRegistrationID(String registrationID, MeldaTiaCallback callback);

    public abstract void addPushListener(MeldaTiaListener listener);

    public abstract void removePushListener(MeldaTiaListener listener);

    public abstract void disablePostNotificationInForeground(boolean disable);

    public abstract void forceUseFCMPushChannel(boolean enable);

    /**
     * Passes an API name and an untyped parameter, so the accepted values are defined by the
     * implementation.
     */
    public abstract void callExperimentalAPI(String api, Object param, MeldaTiaCallback callback);
}
