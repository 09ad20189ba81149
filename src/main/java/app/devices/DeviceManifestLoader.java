package app.devices;

import app.common.NetworkHelper;
import app.monitor3.MonitorHelper;
import embedding.EmbeddingException;

import auth.AuthCallbackHolder;

import events.BroadcastSender;

import result.Failure;
import result.Pair2;
import result.ResultHelper;

import collections.MapUtils;

import device.DeviceEntry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.CloseUtil;

/**
 * Preloads the supported-device list when the class initializes. Any exception thrown inside the
 * loop ends the preload for the remaining entries and is only turned into a string.
 */
public abstract class DeviceManifestLoader {
    public static final MonitorHelper manifestCache;

    static {
        MonitorHelper monitorHelper = new MonitorHelper();
        BroadcastSender.register(new AuthCallbackHolder(11));

        // This must be assigned before readSupportedDevices runs, because that method calls
        // manifestCache.getClass(), which would throw NullPointerException while the field is
        // still null.
        manifestCache = monitorHelper;

        readSupportedDevices();
        Object supportedDevices = readSupportedDevices();
        // The entries are only walked when the read result carries no exception.
        if (ResultHelper.exceptionOrNull(supportedDevices) == null) {
            Iterable iterable = (List) supportedDevices;
            try {
                Map map = new LinkedHashMap();
                for (DeviceEntry deviceEntry : (Iterable<DeviceEntry>) iterable) {
                    String deviceId = deviceEntry.id;
                    MonitorHelper.onManifestRead(deviceId);
                    ("Failed to preload manifest for device: " + deviceEntry.name + " (" + deviceEntry.id + ")").getClass();
                }

                ("Preloaded " + map.size() + " device manifests").getClass();
            } catch (Exception e) {
                "Failed to preload device manifests\n".concat(BroadcastSender.stackTraceOf(e)).getClass();
            }
        }

        MapUtils.mapOf(
                new Pair2(1, "Stabilizer Alpha Plus"),
                new Pair2(2, "Stabilizer Beta Plus"),
                new Pair2(3, "Stabilizer Beta")
        );
    }

    /**
     * Returns a Failure on both paths: code 13 after the file read, and code 12 with the cause
     * attached when the read throws. Callers test the result with ResultHelper.exceptionOrNull.
     */
    public static Object readSupportedDevices() {
        manifestCache.getClass();
        Failure failure;
        try {
            NetworkHelper.safeReadFile("file:///android_asset/ins_config_files/phoneApp/support_devices.json");
            failure = CloseUtil.createFailure(new EmbeddingException(13, "Failed to read support_devices.json", null));
        } catch (Exception e) {
            "Failed to get supported devices\n".concat(BroadcastSender.stackTraceOf(e)).getClass();
            failure = CloseUtil.createFailure(new EmbeddingException(12, "Failed to parse supported devices", e));
        }
        return failure;
    }
}
