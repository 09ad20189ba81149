/*
 * Activity with no layout of its own: on creation it passes its launching intent and the
 * application context to MeldaTiaManagerImpl.handleNotificationClick, then finishes at once.
 */
package com.tencent.qcloud.tim.push;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.qcloud.tim.push.impl.MeldaTiaManagerImpl;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;
import com.tencent.qmethod.pandoraex.monitor.G_2;

public class MeldaTiaOpenActivity extends Activity {

    private static final String TAG = "MeldaTiaOpenActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TIMPushLog.d(TAG, "onCreate" + getIntent());
        MeldaTiaManagerImpl.getInstance().handleNotificationClick(getIntent(), getApplicationContext());
        finish();
    }

    @Override
    public void onUserInteraction() {
        // Runs before the superclass handler on each user interaction.
        G_2.a();
        super.onUserInteraction();
    }
}
