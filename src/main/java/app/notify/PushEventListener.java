/*
 * Engine push listener that turns notification clicks and received messages into app events. Both
 * paths build a payload with FileNameBuilder.buildPayload(title, body, ext) and emit it through
 * OrientationUtils.emitEvent as onNotificationClicked or onNotificationReceived. Revoked messages
 * are only logged.
 */
package app.notify;

import android.os.Handler;
import android.util.Log;

import com.tencent.qcloud.tim.push.MeldaTiaListener;
import com.tencent.qcloud.tim.push.MeldaTiaMessage;

import app.meldatia.bridge.FileNameBuilder;
import app.util3.OrientationUtils;

public final class PushEventListener extends MeldaTiaListener {
    @Override
    public final void onNotificationClicked(String ext) {
        // A click provides only ext, so title and body go in as empty strings. Only ext's length
        // is logged, never its content.
        Log.i("MeldaTiaBridge", "onNotificationClicked extLen=" + (ext != null ? ext.length() : 0));
        String title = "";
        String body = "";
        Object parseExt = FileNameBuilder.buildPayload(title, body, ext);
        Handler uiHandler = ButtonDataBuilder.mainHandler;
        OrientationUtils.emitEvent("onNotificationClicked", parseExt);
    }

    @Override
    public final void onRecvPushMessage(MeldaTiaMessage message) {
        // A null message is dropped with no event. A null title or desc becomes "" before the
        // payload is built, while getExt() is passed as returned.
        if (message == null) {
            return;
        }
        Log.i("MeldaTiaBridge", "onRecvPushMessage title=" + message.getTitle());
        String title = message.getTitle();
        if (title == null) {
            title = "";
        }
        String desc = message.getDesc();
        if (desc == null) {
            desc = "";
        }
        Object parseExt = FileNameBuilder.buildPayload(title, desc, message.getExt());
        Handler uiHandler = ButtonDataBuilder.mainHandler;
        OrientationUtils.emitEvent("onNotificationReceived", parseExt);
    }

    @Override
    public final void onRevokePushMessage(String messageID) {
        Log.i("MeldaTiaBridge", "onRevokePushMessage id=" + messageID);
    }
}
