/*
 * Preloads device manifests when the class is initialized. It reads the supported-device result
 * and, only when that result is a list rather than a Kotlin Result Failure, calls
 * MonitorHelper.loadDeviceManifest with each DeviceEntry id. The shared MonitorHelper is published
 * in manifestCache first, because readSupportedDevices dereferences that field.
 */
package app.devices;

import common.KeepAlivePrefs;
import app.monitor3.MonitorHelper;
import embedding.EmbeddingException;

import auth.AuthCallbackHolder;

import kotlin.ExceptionsKt;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Result.Failure;
import kotlin.ResultKt;

import kotlin.collections.MapsKt;

import device.DeviceEntry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DeviceManifestLoader {
    public static final MonitorHelper manifestCache;

    static {
        MonitorHelper monitorHelper = new MonitorHelper();
        LazyKt.lazy(new AuthCallbackHolder(11));

        manifestCache = monitorHelper;

        readSupportedDevices();
        Object supportedDevices = readSupportedDevices();
        // The result is an untyped Object holding either a List or a Failure, so instanceof picks
        // the path; a Failure skips preloading without throwing.
        if (!(supportedDevices instanceof Failure)) {
            Iterable iterable = (List) supportedDevices;
            // Exceptions from the loop are caught here so class initialization still completes;
            // this includes a ClassCastException from an element that is not a DeviceEntry.
            try {
                Map map = new LinkedHashMap();
                for (DeviceEntry deviceEntry : (Iterable<DeviceEntry>) iterable) {
                    String deviceId = deviceEntry.id;
                    MonitorHelper.loadDeviceManifest(deviceId);
                    ("Failed to preload manifest for device: " + deviceEntry.name + " (" + deviceEntry.id + ")").getClass();
                }

                ("Preloaded " + map.size() + " device manifests").getClass();
            } catch (Exception e) {
                "Failed to preload device manifests\n".concat(ExceptionsKt.stackTraceToString(e)).getClass();
            }
        }

        MapsKt.mapOf(
                new Pair(1, "Stabilizer Alpha Plus"),
                new Pair(2, "Stabilizer Beta Plus"),
                new Pair(3, "Stabilizer Beta")
        );
    }

    /**
     * Returns a Failure on both paths: code 13 after the file read, and code 12 with the cause
     * attached when the read throws. Callers test the result with exceptionOrNull.
     */
    public static Object readSupportedDevices() {
        // Relies on manifestCache being assigned before the first call, which the static
        // initializer does before it calls this method.
        manifestCache.getClass();
        Failure failure;
        try {
            KeepAlivePrefs.safeReadFile("file:///android_asset/ins_config_files/phoneApp/support_devices.json");
            failure = (Failure) ResultKt.createFailure(new EmbeddingException(13, "Failed to read support_devices.json", null));
        } catch (Exception e) {
            "Failed to get supported devices\n".concat(ExceptionsKt.stackTraceToString(e)).getClass();
            failure = (Failure) ResultKt.createFailure(new EmbeddingException(12, "Failed to parse supported devices", e));
        }
        return failure;
    }
}
