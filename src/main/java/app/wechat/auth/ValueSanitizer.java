/*
 * Two static helpers for the WeChat integration. handleIntent2 finds the appId registered by the
 * login plugin, or failing that the share plugin, and hands the intent to a new SDK API object
 * that reports back to the shared router. sanitizeLabel turns arbitrary text into a short
 * printable label.
 */
package app.wechat.auth;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.task.ExceptionMessageBuilder;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.lang.ref.Reference;

public abstract class ValueSanitizer {

    /**
     * One router instance receives the callbacks of every intent handled through handleIntent2.
     */
    public static final WeChatRespRouter responder = new WeChatRespRouter();

    /**
     * Route an intent through the WeChat SDK using the registered appId.
     */
    public static void handleIntent2(Context context, Intent intent) {
        if (intent == null) return;
        String appId = null;
        WeChatLoginPlugin loginPlugin = null;
        Reference ref = WeChatLoginPlugin.activityRef;
        if (ref != null) {
            loginPlugin = (WeChatLoginPlugin) ref.get();
        }
        if (loginPlugin != null) {
            appId = loginPlugin.appId;
        }
        // The share plugin is consulted only when the login plugin is gone or has no appId, so the
        // login plugin's id wins when both exist.
        if (appId == null) {
            WeChatSharePlugin sharePlugin = null;
            Reference sref = WeChatSharePlugin.sharedRef;
            if (sref != null) {
                sharePlugin = (WeChatSharePlugin) sref.get();
            }
            if (sharePlugin != null) {
                appId = sharePlugin.appId;
            }
        }
        if (appId == null) {
            Log.w("WeChatRespRouter", "handleIntent skipped: no registered appId yet");
            return;
        }
        // Any failure while creating the API or handling the intent is logged and swallowed, so
        // the caller never sees an exception.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            api.handleIntent(intent, responder);
        } catch (Throwable e) {
            ExceptionMessageBuilder.log("handleIntent threw: ", e.getClass().getSimpleName(), ": ", e.getMessage(), "WeChatRespRouter");
        }
    }

    public static String sanitizeLabel(String raw) throws IOException {
        String s = raw == null ? "" : raw;
        StringBuilder sb = new StringBuilder();
        int length = s.length();
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            if (!Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        String str = StringsKt.trim((CharSequence) sb.toString()).toString();
        String truncated = StringsKt.take(str, 48);
        if (truncated.length() == 0) {
            return "unknown";
        }
        return truncated;
    }
}
