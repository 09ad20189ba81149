/*
 * Activity with no screen of its own: on creation it logs the launching intent, passes that intent
 * and the application context to the push manager's notification-click handler, then finishes at
 * once, so a tap is handled without leaving an activity open.
 */
package com.tencent.qcloud.tim.push.components;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.qcloud.tim.push.impl.MeldaTiaManagerImpl;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;
import com.tencent.qmethod.pandoraex.monitor.G_2;

public class FCMLinkActivity extends Activity {

    private static final String LOG_TAG = "FCMLinkActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TIMPushLog.d(LOG_TAG, "onCreate" + getIntent());
        MeldaTiaManagerImpl.getInstance().handleNotificationClick(getIntent(), getApplicationContext());
        finish();
    }

    @Override
    public void onUserInteraction() {
        G_2.a();
        super.onUserInteraction();
    }
}
