/*
 * Receives every WeChat SDK callback and routes it by response type. Login results complete the
 * Flutter result held by the live login plugin. Mini-program returns are posted to the share
 * plugin on its activity's UI thread, and then the app is brought back to the front. Share results
 * and requests are only logged. Each plugin is fetched from its static Reference on every call, so
 * a response arriving after that Reference is unset or cleared is dropped without any log line.
 */
package app.wechat.auth;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.collections.MapsKt;
import app.task2.DispatchTask;
import app.util.ParcelHelper;
import kotlin.Pair;

import java.lang.ref.Reference;
import java.util.HashMap;

/**
 * WeChat SDK's unified response router. Dispatches auth responses to the login plugin and
 * mini-program responses to the share plugin, each found through its static Reference.
 */
public final class WeChatRespRouter implements IWXAPIEventHandler {

    /**
     * Requests started from the WeChat side are not acted on; only the request's class name is
     * logged.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("WeChatRespRouter", "onReq ignored " + (baseReq == null ? null : baseReq.getClass().getSimpleName()));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            // Auth resp — deliver to the registered login plugin
            SendAuth.Resp r = (SendAuth.Resp) baseResp;
            WeChatLoginPlugin plugin = null;
            Reference ref = WeChatLoginPlugin.activityRef;
            if (ref != null) {
                plugin = (WeChatLoginPlugin) ref.get();
            }
            if (plugin != null) {
                Log.i("WeChatLoginPlugin", "onAuthResp errCode=" + r.errCode + " pendingResult.isNil=" + (plugin.pendingResult == null));
                // Every outcome except a nonempty success goes through finishWithError, which gets
                // a status string, a message, a reason tag and the raw errCode.
                switch (r.errCode) {
                    case 0: // SUCCESS
                        String rawCode = r.code;
                        if (rawCode == null) rawCode = "";
                        // A success with a null or empty code is reported as FAILED with reason
                        // empty_code, so the Flutter side never receives an empty code.
                        if (rawCode.length() == 0) {
                            plugin.finishWithError("FAILED", "empty code after success", "empty_code", 0, null, null);
                            return;
                        }
                        Log.i("WeChatLoginPlugin", "onAuthResp OK codeLen=" + rawCode.length());
                        // The Flutter side receives a map holding the single key code.
                        HashMap m = MapsKt.hashMapOf(new Pair("code", rawCode));
                        Result pending = plugin.pendingResult;
                        if (pending != null) {
                            // pendingResult is cleared before success is called, so a repeated
                            // response finds it null and cannot complete the same result twice; an
                            // exception thrown by success is only logged.
                            plugin.pendingResult = null;
                            try {
                                pending.success(m);
                            } catch (Throwable e) {
                                ParcelHelper.log("emitSuccess threw: ", e.getMessage(), "WeChatLoginPlugin");
                            }
                        }
                        break;
                    case -2: // CANCEL
                        String cancelMsg = r.errStr;
                        if (cancelMsg == null) {
                            cancelMsg = "user cancelled";
                        }
                        plugin.finishWithError("CANCELLED", cancelMsg, "user_cancelled", -2, null, null);
                        break;
                    case -4: // AUTH_DENIED
                        String authDeniedMsg = r.errStr;
                        if (authDeniedMsg == null) {
                            authDeniedMsg = "auth denied";
                        }
                        plugin.finishWithError("FAILED", authDeniedMsg, "auth_denied", -4, null, null);
                        break;
                    // Any other errCode, e.g. -3, fails with reason errcode_-3 and the SDK's
                    // errStr as message, or "auth failed" when errStr is null.
                    default:
                        int errCode = r.errCode;
                        String defaultMsg = r.errStr;
                        plugin.finishWithError("FAILED", defaultMsg != null ? defaultMsg : "auth failed",
                                "errcode_" + errCode, r.errCode, null, null);
                        break;
                }
            }
        } else if (baseResp instanceof WXLaunchMiniProgram.Resp) {
            // Mini-program return — deliver to plugin via its Reference
            WXLaunchMiniProgram.Resp r = (WXLaunchMiniProgram.Resp) baseResp;
            WeChatSharePlugin plugin = null;
            Reference ref = WeChatSharePlugin.sharedRef;
            if (ref != null) {
                plugin = (WeChatSharePlugin) ref.get();
            }
            if (plugin != null) {
                Activity ctx = plugin.activity;
                int errCode = r.errCode;
                String extMsg = r.extMsg;
                // Only the length of extMsg is logged, never its content.
                Log.i("WeChatSharePlugin", "emit miniProgram resp errCode=" + errCode + " extMsgLen=" + (extMsg != null ? extMsg.length() : 0));
                // Hand the response to the share plugin on the UI thread
                ctx.runOnUiThread(new DispatchTask(18, plugin, r));
                // Then bring the app back to the front
                Intent launchIntent = InstalledAppListMonitor.getLaunchIntentForPackage(
                        ctx.getPackageManager(), ctx.getPackageName());
                // Falls back to MainActivity (the plugin's activity) when the package manager returns
                // no launch intent for this package.
                if (launchIntent == null) {
                    launchIntent = new Intent(ctx, ctx.getClass());
                }
                // CLEAR_TOP with SINGLE_TOP clears activities above an existing instance of the
                // target and delivers the intent to that instance rather than creating a new copy
                // on top of the mini program.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // A failed start is logged with the exception class only; the response was already
                // posted to the UI thread, so the plugin still receives it.
                try {
                    ctx.startActivity(launchIntent);
                    Log.i("WeChatMiniProgramReturn", "bringAppToFront");
                } catch (Throwable e) {
                    Log.w("WeChatMiniProgramReturn", "bringAppToFront failed: " + e.getClass().getSimpleName());
                }
            }
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            // Share resp — log only
            SendMessageToWX.Resp r = (SendMessageToWX.Resp) baseResp;
            int errCode = r.errCode;
            String errStr = r.errStr;
            // Share results trigger no action; a null errStr is logged as empty.
            Log.i("WeChatSharePlugin", "share resp errCode=" + errCode + " errStr=" + (errStr != null ? errStr : ""));
        } else {
            Log.i("WeChatRespRouter", "onResp ignored " + (baseResp == null ? null : baseResp.getClass().getSimpleName()));
        }
    }
}
