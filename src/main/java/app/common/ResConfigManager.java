package app.common;

import android.os.Handler;
import android.os.Looper;

import app.bridge.CustomViewFactory;
import app.insta360.bridge.AccessoryBridge;
import app.insta360.bridge.MicPlugin;
import app.insta360.bridge.PermissionReply;
import app.insta360.bridge.ResultSink;

import io.flutter.plugin.common.MethodChannel;

import mapping.ConfigParams;

/**
 * The mic bridge's reply sinks, chosen by kind: 20 answers a Flutter result on the main thread
 * (Unit as null), 21 answers with the plugin's permission status whatever the SDK query gave, 23
 * passes a success through [CustomViewFactory]'s transform to another sink, 24 answers a
 * recording status as its map. Kind 18 is ReLinker's APK entry holder: the open APK (first) and the
 * library's entry in it (second).
 */
public final class ResConfigManager implements ResultSink {
    public final int kind;
    public final Object target;
    public final Object result;
    public final CustomViewFactory transform;
    public Object first;
    public Object second;

    public ResConfigManager(int kind) {
        this(kind, null, null);
    }

    public ResConfigManager(int kind, Object target, Object result) {
        this.kind = kind;
        this.target = target;
        this.result = result;
        this.transform = null;
    }

    public ResConfigManager(int kind, ResultSink inner, CustomViewFactory transform, boolean unused) {
        this.kind = kind;
        this.target = inner;
        this.result = null;
        this.transform = transform;
    }

    private Handler handler() {
        return target instanceof MicPlugin ? ((MicPlugin) target).mainHandler : new Handler(Looper.getMainLooper());
    }

    @Override
    public void onSuccess(Object value) {
        switch (kind) {
            case 21:
                handler().post(new PermissionReply(this, (MethodChannel.Result) result, 0));
                return;
            case 23:
                ((ResultSink) target).onSuccess(transform.invoke(value));
                return;
            case 24:
                ((ResultSink) result).onSuccess(ConfigParams.recordingStatusToMap(value));
                return;
            default: {
                final MethodChannel.Result reply = (MethodChannel.Result) result;
                final Object answer = value == kotlin.Unit.INSTANCE ? null : value;
                handler().post(() -> reply.success(answer));
            }
        }
    }

    @Override
    public void onError(String code, String message, Object details) {
        switch (kind) {
            case 21:
                handler().post(new PermissionReply(this, (MethodChannel.Result) result, 1));
                return;
            case 23:
                ((ResultSink) target).onError(code, message, details);
                return;
            case 24:
                ((ResultSink) result).onError(code, message, details);
                return;
            default: {
                final MethodChannel.Result reply = (MethodChannel.Result) result;
                handler().post(() -> reply.error(code, message, details));
            }
        }
    }

    /** The Flutter result's name for onError. */
    public void error(String code, String message, Object details) {
        onError(code, message, details);
    }
}
