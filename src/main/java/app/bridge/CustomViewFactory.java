package app.bridge;

import com.melsatra.insta360micsdk.connection.BluetoothPermissionState;
import com.melsatra.insta360micsdk.connection.DeviceBindInfo;
import com.melsatra.insta360micsdk.firmware.FirmwareInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import mapping.ConfigParams;

/**
 * The mic bridge's value transforms, chosen by kind: 16 a permission state to its lower-case
 * name, 17 a bind record to its map, 18 a recording-file list to a list of maps, 19 a firmware
 * record to its map. (The SDK logger, kind 20, is WheelDataBuilder's.)
 */
public final class CustomViewFactory implements Function1<Object, Object> {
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
}
