/*
 * Receives WeCom SDK responses and writes each to WeComSharePlugin's info or warning log.
 */
package app.wecom;

import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWBaseRespMessage;

// Generic handler: only logs the response.
public final class WeComBaseRespHandler implements IWWAPIEventHandler {
    @Override
    public final void handleResp(final BaseMessage resp) {
        // Any WWBaseRespMessage logs its code and message, printing "-" for a null errMsg; a null
        // or other type logs a warning with its class name or null.
        if (resp instanceof WWBaseRespMessage) {
            final WWBaseRespMessage r = (WWBaseRespMessage) resp;
            WeComSharePlugin.logInfo(
                    "onResp errCode=" + r.errCode + " errMsg=" + (r.errMsg == null ? "-" : r.errMsg)
            );
        } else {
            WeComSharePlugin.logWarn(
                    "onResp unexpected type=" + (resp == null ? null : resp.getClass().getSimpleName())
            );
        }
    }
}
