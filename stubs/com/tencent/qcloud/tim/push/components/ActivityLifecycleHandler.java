// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): the
// app's foreground state, told to the IM SDK (doForeground / doBackground with the badge number),
// and the launcher badge it keeps.
package com.tencent.qcloud.tim.push.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.qcloud.tim.push.config.TIMPushConfig;
import com.tencent.qcloud.tim.push.model.MeldaTiaProvider;
import com.tencent.qcloud.tim.push.utils.TIMPushUtils;

public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /** Whether the app is in the foreground as the IM SDK was last told. */
    public static volatile boolean appInForeground;
    /** Whether an activity of the app is started. */
    public static volatile boolean isForeground;

    private Context context;
    private MeldaTiaProvider provider;
    private int started;
    private volatile long badgeNumber;

    public void init(Context context, MeldaTiaProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    /** True once the app set its own badge number (TIMPushConfig.setCustomBadgeNumber). */
    public boolean isCustomBadgeNumberSet() {
        return TIMPushConfig.getInstance().getCustomBadgeNumber() >= 0;
    }

    public void setBadgeNumber(long number) {
        badgeNumber = number;
    }

    public void refreshBadge() {
        if (context != null) {
            TIMPushUtils.updateBadgeNumber(context, (int) Math.min(Integer.MAX_VALUE, Math.max(0, badgeNumber)), null);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++started == 1) {
            isForeground = true;
            // On platform 3 the app reports its state itself (MeldaTiaEntry doForeground).
            if (provider != null && TIMPushConfig.getInstance().getRunningPlatform() != 3L) {
                provider.doForeground(null);
                appInForeground = true;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            isForeground = false;
            if (provider != null && TIMPushConfig.getInstance().getRunningPlatform() != 3L) {
                provider.doBackground((int) Math.min(Integer.MAX_VALUE, Math.max(0, badgeNumber)), null);
                appInForeground = false;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
