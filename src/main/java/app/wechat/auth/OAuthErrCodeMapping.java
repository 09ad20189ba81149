/*
 * Builds a table that turns an OAuthErrCode constant's ordinal into an int case label, 1 for OK
 * through 4 for Auth_Stopped, so a switch can branch on ints; any other constant's slot stays 0.
 */
package app.wechat.auth;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

/** Switch lookup table from OAuthErrCode ordinals to case labels. */
public abstract class OAuthErrCodeMapping {
    public static final int[] $SwitchMap$com$tencent$mm$opensdk$diffdev$OAuthErrCode;

    static {
        int[] ordinals = new int[OAuthErrCode.values().length];
        // Each lookup has its own try, so an SDK lacking one constant leaves only that slot at 0
        // and the rest still fill.
        try {
            ordinals[OAuthErrCode.WechatAuth_Err_OK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[OAuthErrCode.WechatAuth_Err_Cancel.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[OAuthErrCode.WechatAuth_Err_Timeout.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[OAuthErrCode.WechatAuth_Err_Auth_Stopped.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$tencent$mm$opensdk$diffdev$OAuthErrCode = ordinals;
    }
}
