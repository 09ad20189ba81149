package app.bridge;

import android.util.Log;

import app.insta360.bridge.AccessoryBridge;
import app.insta360.bridge.ListenerPoster;

import com.melsatra.insta360micsdk.LogLevel;
import com.melsatra.insta360micsdk.Logger;
import com.melsatra.insta360micsdk.connection.BluetoothPermissionState;
import com.melsatra.insta360micsdk.connection.DeviceBindInfo;
import com.melsatra.insta360micsdk.firmware.FirmwareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import mapping.ConfigParams;

/**
 * The mic bridge's value transforms, chosen by kind: 16 a permission state to its lower-case
 * name, 17 a bind record to its map, 18 a recording-file list to a list of maps, 19 a firmware
 * record to its map; kind 20 is the SDK logger that posts each log line to the bridge that owns
 * the log channel.
 */
public final class CustomViewFactory implements Function1<Object, Object>, Logger {
    public final int kind;

    public CustomViewFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 16:
                return ((BluetoothPermissionState) value).name().toLowerCase(Locale.ROOT);
            case 17:
                return ConfigParams.bindInfoToMap((DeviceBindInfo) value);
            case 18: {
                ArrayList list = new ArrayList();
                for (Object file : (List) value) {
                    list.add(ConfigParams.recordingFileToMap(file));
                }
                return list;
            }
            default:
                return ConfigParams.firmwareInfoToMap((FirmwareInfo) value);
        }
    }

    @Override
    public void log(LogLevel level, String tag, String message, Throwable throwable) {
        ListenerPoster owner = (ListenerPoster) AccessoryBridge.activeOwner.get();
        if (owner == null) {
            return;
        }
        HashMap map = new HashMap();
        map.put("level", level.name().toLowerCase(Locale.ROOT));
        map.put("tag", tag);
        map.put("message", message);
        if (throwable != null) {
            map.put("error", Log.getStackTraceString(throwable));
        }
        owner.post(map);
    }
}
