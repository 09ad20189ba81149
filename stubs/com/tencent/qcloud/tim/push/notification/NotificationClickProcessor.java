// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): a click on a
// push notification (the intent that opened the app): its "ext" is handed to the app's push
// listeners as the launching click, and the app's launch activity is brought up with the click's other extras.
package com.tencent.qcloud.tim.push.notification;

import android.content.Context;
import android.content.Intent;

import com.tencent.qcloud.tim.push.model.MeldaTiaProvider;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;

public class NotificationClickProcessor {
    private MeldaTiaProvider provider;

    public void setPushProvider(MeldaTiaProvider provider) {
        this.provider = provider;
    }

    public void processClick(Intent intent, Context context) {
        if (intent == null || provider == null) {
            TIMPushLog.e("NotificationClickProcessor", "click without intent or provider");
            return;
        }
        String ext = intent.getStringExtra("ext");
        provider.notifyAppLaunched(ext);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // "ext" is the listeners' click; the activity gets the rest of the click's extras.
            launch.putExtras(intent).removeExtra("ext");
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
