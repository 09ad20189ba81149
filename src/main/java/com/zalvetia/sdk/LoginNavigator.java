/*
 * Starts the privacy-protocol and one-key-login screens, passing their parameters as intent extras
 * and adding FLAG_ACTIVITY_NEW_TASK so any Context, not only an Activity, can launch them.
 */
package com.zalvetia.sdk;

import android.content.Context;
import android.content.Intent;

import com.zalvetia.sdk.view.OneKeyLoginActivity;
import com.zalvetia.sdk.view.PrivacyProtocolActivity;

public abstract class LoginNavigator {

    public static void startPrivacyProtocol(Context context, String url, String title) {
        try {
            Intent intent = new Intent(context, PrivacyProtocolActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startOneKeyLogin(Context context,
                                        long loginBeginTime,
                                        long loginStepBeginTime,
                                        long loginMethodBeginTime) {
        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        // The three timestamps go under fixed keys that the receiving activity has to read by the
        // same names.
        intent.putExtra("beginTime", loginBeginTime);
        intent.putExtra("stepStartTime", loginStepBeginTime);
        intent.putExtra("methodStartTime", loginMethodBeginTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
