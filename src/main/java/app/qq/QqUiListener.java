/*
 * Adapts QQ SDK IUiListener callbacks either to the login plugin (kind 0) or to the share plugin
 * (any other kind), casting owner to match. On login completion, the code checks for a JSON result
 * and replies with accessToken, openId and expiresIn, or sends an error through emitError. On
 * share completion, it clears the pending fallback callback and replies true. On a share error, it
 * runs a pending fallback if one exists and otherwise reports failure. Every reply clears the
 * pending result first, so each Flutter result is answered at most once.
 */
package app.qq;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import app.qqlogin.QqLoginPlugin;
import app.task.ExceptionMessageBuilder;
import app.text.ByteFormatter;
import app.util.ParcelHelper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONObject;

public final class QqUiListener implements IUiListener {
    /**
     * A value of 0 selects login handling; every other value selects share handling.
     */
    public final int kind;
    /**
     * Owner must be a QqLoginPlugin when kind is 0 and a QqSharePlugin otherwise; with any other
     * pairing the casts throw ClassCastException.
     */
    public final MethodCallHandler owner;

    public QqUiListener(MethodCallHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        switch (this.kind) {
            case 0:
                Log.d("QQLoginPlugin", "qq login onCancel");
                ((QqLoginPlugin) this.owner).emitError("CANCELLED", "user cancelled", "user_cancelled");
                return;
            default:
                Log.i("QQSharePlugin", "qq share onCancel");
                QqSharePlugin qqSharePlugin = (QqSharePlugin) this.owner;
                // Clearing the fallback means a later onError for a cancelled share will not retry
                // it.
                qqSharePlugin.setPendingCallback(null);
                qqSharePlugin.emitError("CANCELLED", "user cancelled");
                return;
        }
    }

    @Override
    public void onComplete(Object obj) {
        switch (this.kind) {
            case 0:
                QqLoginPlugin qqLoginPlugin = (QqLoginPlugin) this.owner;
                // Only the result's class name is logged, never its content.
                String simpleName = obj != null ? obj.getClass().getSimpleName() : null;
                ParcelHelper.logDetail("qq login onComplete: ", simpleName, "QQLoginPlugin");
                // A null result or any result that is not a JSONObject counts as missing.
                JSONObject json = obj instanceof JSONObject ? (JSONObject) obj : null;
                if (json == null) {
                    qqLoginPlugin.emitError("FAILED", "null or non-json result", "null_result");
                    return;
                }
                // optString returns an empty string rather than null for an absent key, so openId
                // is never null here.
                String accessToken = json.optString("access_token");
                String openId = json.optString("openid");
                int optInt = json.optInt("expires_in", -1);
                // A missing expires_in becomes -1, and any value of zero or less is sent as null;
                // for example, 0 becomes null and 7200 stays 7200.
                Integer expiresIn = optInt > 0 ? Integer.valueOf(optInt) : null;
                // An empty token fails the login even when openId is present.
                if (accessToken != null && accessToken.length() != 0) {
                    int length = accessToken.length();
                    int length2 = openId.length();
                    int expiresInOrDefault = expiresIn != null ? expiresIn.intValue() : -1;
                    // Only the token and openId lengths are logged, together with expiresIn or -1.
                    Log.i("QQLoginPlugin", ParcelHelper.joinLengths(length, length2, "qq login OK tokenLen=", " openIdLen=", " expiresIn=").append(expiresInOrDefault).toString());
                    HashMap result = MapsKt.hashMapOf(new Pair("accessToken", accessToken), new Pair("openId", openId), new Pair("expiresIn", expiresIn));
                    // The pending result is cleared before it is answered, so a repeated callback
                    // finds null and does not reply twice.
                    Result callback = (Result) qqLoginPlugin.getPendingResult();
                    // When no result is pending, the credentials are dropped without a reply.
                    if (callback != null) {
                        qqLoginPlugin.setPendingResult(null);
                        try {
                            callback.success(result);
                            return;
                        } catch (Throwable t) {
                            ParcelHelper.logFailure("emitSuccess threw: ", t.getMessage(), "QQLoginPlugin");
                            return;
                        }
                    }
                    return;
                }
                // Reports the openId length next to the zero token length.
                qqLoginPlugin.emitError("FAILED", ByteFormatter.format(openId.length(), "missing access_token (tokenLen=0 openIdLen=", ")"), "empty_credential");
                return;
            default:
                Log.i("QQSharePlugin", "qq share onComplete: " + (obj != null ? obj.getClass().getSimpleName() : null));
                QqSharePlugin share = (QqSharePlugin) this.owner;
                // Clearing the fallback first ensures that no retry can run after a successful
                // share.
                share.setPendingCallback(null);
                Result pending = share.getPendingResult();
                if (pending != null) {
                    share.setPendingResult(null);
                    share.setPendingCallback(null);
                    try {
                        // A successful share replies with Boolean.TRUE and nothing else.
                        pending.success(Boolean.TRUE);
                        return;
                    } catch (Throwable t2) {
                        ParcelHelper.logFailure("emitSuccess threw: ", t2.getMessage(), "QQSharePlugin");
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public void onError(UiError uiError) {
        switch (this.kind) {
            case 0:
                Integer code = uiError != null ? Integer.valueOf(uiError.errorCode) : null;
                String message = uiError != null ? uiError.errorMessage : null;
                // When uiError is null, code and message are logged as null and the reason becomes
                // sdk_code0; otherwise the reason is sdk_code plus the code, so -6 gives
                // sdk_code-6.
                Log.w("QQLoginPlugin", "qq login onError: code=" + code + " msg=" + message);
                ((QqLoginPlugin) this.owner).emitError("FAILED", uiError != null ? uiError.errorMessage : null, "sdk_code" + (uiError != null ? uiError.errorCode : 0));
                return;
            default:
                QqSharePlugin qqSharePlugin = (QqSharePlugin) this.owner;
                Integer code2 = uiError != null ? Integer.valueOf(uiError.errorCode) : null;
                String message2 = uiError != null ? uiError.errorMessage : null;
                Log.w("QQSharePlugin", "qq share onError: code=" + code2 + " msg=" + message2);
                // The fallback is cleared before it is invoked, so a later error cannot run it a
                // second time.
                Function0<Unit> bindAction = qqSharePlugin.getPendingCallback();
                if (bindAction != null) {
                    Log.i("QQSharePlugin", "qq share OpenSDK failed, retrying with direct QQ intent");
                    qqSharePlugin.setPendingCallback(null);
                    // After the fallback runs, this branch emits no error.
                    bindAction.invoke();
                    return;
                }
                String errorMessage;
                // A fixed message is used when uiError or its errorMessage is null.
                if (uiError == null || (errorMessage = uiError.errorMessage) == null) {
                    errorMessage = "qq share failed";
                }
                qqSharePlugin.emitError("FAILED", errorMessage);
                return;
        }
    }

    @Override
    public void onWarning(int code) {
        switch (this.kind) {
            case 0:
                // Warnings are only logged; no result is answered.
                ExceptionMessageBuilder.logCode(code, "qq login onWarning: ", "QQLoginPlugin");
                return;
            default:
                Log.i("QQSharePlugin", "qq share onWarning: " + code);
                return;
        }
    }
}
