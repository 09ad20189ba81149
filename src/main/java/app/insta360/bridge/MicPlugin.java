package app.insta360.bridge;

import app.bridge.CustomViewFactory;
import app.common.ResConfigManager;
import app.dispatch.ActionHandler;
import app.handler.CallbackHandler;
import app.result.EmptyCallback;
import app.stream.EventStreamHandler;
import app.task2.DispatchTask;
import onetap.share.Downloader;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qmethod.pandoraex.monitor.x_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flutter plugin bridging method calls and event channels to the Insta360 mic SDK.
 */
public final class MicPlugin implements la.b_2, pa.o_2, ma.a_2, pa.u_2 {

    /**
     * All listener callbacks are posted here so they reach Flutter on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    public pa.q_2 channel;
    public l6.f_2 deviceEvents;
    public l6.f_2 realtimeAudioEvents;
    public l6.f_2 fileTransferEvents;
    public l6.f_2 sdkLogEvents;
    public l6.f_2 firmwareEvents;

    public pa.h_2 connectCallback;
    public pa.h_2 disconnectCallback;
    public pa.h_2 queryCallback;
    public pa.h_2 bindCallback;
    public pa.h_2 unbindCallback;
    public ma.b_2 activityBinding;
    public Activity activity;
    public oa.n_2 pendingPermissionResult;
    public AccessoryBridge sdk;

    public MicPlugin() {
        super();
    }

    /**
     * Returns the trimmed argument; missing, non-String or blank values fail, the last two with
     * IllegalArgumentException reported as invalid_argument.
     */
    public static String requireString(final pa.n_2 call, final String s) {
        final String s2 = (String) call.a(s);
        if (s2 != null && !s2.trim().isEmpty()) {
            return s2.trim();
        }
        throw new IllegalArgumentException(s.concat(" must not be empty"));
    }

    public static Map parseFileMap(final pa.n_2 call) {
        final Object a = call.a("file");
        if (a instanceof Map) {
            return (Map) a;
        }
        throw new IllegalArgumentException("file must be a map");
    }

    /**
     * Every element must be a Map; one bad entry rejects the whole list.
     */
    public static ArrayList parseFileList(final pa.n_2 call) {
        final Object a = call.a("files");
        if (a instanceof List) {
            final List list = (List) a;
            final ArrayList list2 = new ArrayList();
            for (final Object next : list) {
                if (!(next instanceof Map)) {
                    throw new IllegalArgumentException("files must contain maps");
                }
                list2.add((Map) next);
            }
            return list2;
        }
        throw new IllegalArgumentException("files must be a list");
    }

    /**
     * Entries are trimmed; a blank or non-String entry rejects the whole call.
     */
    public static ArrayList parseSerialNumbers(final pa.n_2 call) {
        final List list = (List) call.a("serialNumbers");
        if (list == null) {
            throw new IllegalArgumentException("serialNumbers must be a list");
        }
        final ArrayList list2 = new ArrayList();
        for (final Object next : list) {
            if (next instanceof String) {
                final String s = (String) next;
                if (!s.trim().isEmpty()) {
                    list2.add(s.trim());
                    continue;
                }
            }
            throw new IllegalArgumentException("serialNumbers contains an invalid serial number");
        }
        return list2;
    }

    /**
     * Code 20 wraps the Flutter result for SDK replies; same as the inline constructions
     * elsewhere.
     */
    public final ResConfigManager wrapResult(final oa.n_2 result) {
        return new ResConfigManager(20, this, result);
    }

    /**
     * Releases any previous SDK before creating a new one, so repeated initialize calls do not
     * leak instances.
     */
    public final void initialize(final pa.n_2 call, final oa.n_2 result) {
        final AccessoryBridge sdk = this.sdk;
        if (sdk != null) {
            sdk.release();
        }
        // Five ListenerPosters, slots 0 to 4, become the SDK's event listeners.
        this.sdk = new AccessoryBridge(this.context, requireString(call, "authId"), requireString(call, "userId"), new ListenerPoster(this, 0), new ListenerPoster(this, 1), new ListenerPoster(this, 2), new ListenerPoster(this, 3), new ListenerPoster(this, 4));
        final AccessoryBridge newSdk = this.sdk;
        final EmptyCallback emptyCallback = new EmptyCallback();
        final RecordingOperation permissionQuery = new RecordingOperation(this.sdk, 3);
        final CustomViewFactory factory = new CustomViewFactory(16);
        final ResConfigManager guardedResult = new ResConfigManager(23, emptyCallback, factory, false);
        // The initial permission query replies into an empty callback; the Flutter result gets
        // null without waiting.
        newSdk.runGuarded(permissionQuery, guardedResult);
        result.b(null);
    }

    public final ArrayList missingPermissions() {
        // API 31 and later need the two Bluetooth runtime permissions; older versions need fine
        // location.
        final List<String> asList = (Build.VERSION.SDK_INT >= 31) ? Arrays.asList("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT") : Arrays.asList("android.permission.ACCESS_FINE_LOCATION");
        final ArrayList list = new ArrayList();
        for (final String s : asList) {
            // Any value other than 0, granted, counts as missing.
            if (this.context.checkSelfPermission(s) != 0) {
                list.add(s);
            }
        }
        return list;
    }

    public final HashMap permissionStatus() {
        final ArrayList missingPermissions = this.missingPermissions();
        final HashMap hashMap = new HashMap();
        hashMap.put("granted", missingPermissions.isEmpty());
        hashMap.put("missingPermissions", missingPermissions);
        return hashMap;
    }

    /**
     * Without an SDK the status comes from local checks only; otherwise it is sent after the SDK
     * permission query.
     */
    public final void sendPermissionStatus(final oa.n_2 result) {
        final AccessoryBridge sdk = this.sdk;
        if (sdk == null) {
            result.b(this.permissionStatus());
            return;
        }
        final ResConfigManager statusReply = new ResConfigManager(21, this, result);
        final RecordingOperation permissionQuery = new RecordingOperation(sdk, 3);
        final CustomViewFactory factory = new CustomViewFactory(16);
        final ResConfigManager guardedResult = new ResConfigManager(23, statusReply, factory, false);
        sdk.runGuarded(permissionQuery, guardedResult);
    }

    public final void release(final oa.n_2 result) {
        final AccessoryBridge sdk = this.sdk;
        if (sdk != null) {
            sdk.release();
        }
        this.sdk = null;
        result.b(null);
    }

    /**
     * Only one request may be pending because a single field holds its result.
     */
    public final void requestMissingPermissions(final oa.n_2 result) {
        final ArrayList missingPermissions = this.missingPermissions();
        if (missingPermissions.isEmpty()) {
            this.sendPermissionStatus(result);
            return;
        }
        final Activity activity = this.activity;
        if (activity == null) {
            result.d("activity_unavailable", "An Android activity is required", null);
            return;
        }
        if (this.pendingPermissionResult != null) {
            result.d("permission_request_in_progress", "A permission request is already active", null);
            return;
        }
        // Set before requesting so onRequestPermissionsResult can answer it.
        this.pendingPermissionResult = result;
        // The same request code is matched in onRequestPermissionsResult.
        x_2.requestPermissions(activity, (String[]) missingPermissions.toArray(new String[0]), 47360);
    }

    public final AccessoryBridge requireSdk() {
        final AccessoryBridge sdk = this.sdk;
        if (sdk == null) {
            throw new IllegalStateException("Call initialize before using the Insta360 SDK");
        }
        return sdk;
    }

    /**
     * Checks permissions before the task runs; a missing one answers permission_required with the
     * status map.
     */
    public final void runIfPermitted(final oa.n_2 result, final Runnable runnable) {
        if (!this.missingPermissions().isEmpty()) {
            result.d("permission_required", "Bluetooth permission is required", this.permissionStatus());
            return;
        }
        runnable.run();
    }

    @Override
    public void onAttachedToActivity(final ma.b_2 activityBinding) {
        this.activityBinding = activityBinding;
        final fa.d_2 binding = (fa.d_2) activityBinding;
        this.activity = binding.a;
        // Registers for permission results; detach removes this registration.
        binding.c(this);
    }

    @Override
    public void onAttachedToEngine(final la.a_2 flutterPluginBinding) {
        this.context = flutterPluginBinding.a;
        final pa.f_2 messenger = flutterPluginBinding.c;
        (this.channel = new pa.q_2(messenger, "insta360_mic_plugin/methods")).b(this);
        (this.deviceEvents = new l6.f_2(messenger, "insta360_mic_plugin/device_events")).S(new EventStreamHandler(this, true));
        (this.realtimeAudioEvents = new l6.f_2(messenger, "insta360_mic_plugin/realtime_audio_events")).S(new EventStreamHandler(this, false));
        (this.fileTransferEvents = new l6.f_2(messenger, "insta360_mic_plugin/file_transfer_events")).S(new ActionHandler(this, 11));
        (this.sdkLogEvents = new l6.f_2(messenger, "insta360_mic_plugin/sdk_log_events")).S(new Downloader(this, 14));
        (this.firmwareEvents = new l6.f_2(messenger, "insta360_mic_plugin/firmware_events")).S(new CallbackHandler(this, 12));
    }

    @Override
    public void onDetachedFromActivity() {
        if (this.activityBinding != null) {
            ((fa.d_2)this.activityBinding).c.remove(this);
        }
        this.activityBinding = null;
        this.activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        if (this.activityBinding != null) {
            ((fa.d_2)this.activityBinding).c.remove(this);
        }
        this.activityBinding = null;
        this.activity = null;
    }

    @Override
    public void onDetachedFromEngine(final la.a_2 flutterPluginBinding) {
        // Answer a pending request before detaching, or its Dart caller would never complete.
        if (this.pendingPermissionResult != null) {
            this.pendingPermissionResult.d("engine_detached", "Flutter engine detached", null);
        }
        this.pendingPermissionResult = null;
        if (this.sdk != null) {
            this.sdk.release();
        }
        this.sdk = null;
        this.channel.b(null);
        this.deviceEvents.S(null);
        this.realtimeAudioEvents.S(null);
        this.fileTransferEvents.S(null);
        this.sdkLogEvents.S(null);
        this.firmwareEvents.S(null);
        // Clearing callbacks makes queued EventDispatcher2 runs drop their payloads.
        this.unbindCallback = null;
        this.bindCallback = null;
        this.queryCallback = null;
        this.connectCallback = null;
        this.disconnectCallback = null;
    }

    @Override
    public void onMethodCall(final pa.n_2 call, final pa.p methodResult) {
        try {
            // Each branch either answers the result or hands it to a task or wrapper that must
            // answer it.
            switch (call.a) {
                case "initialize": {
                    this.initialize(call, (oa.n_2) methodResult);
                    return;
                }
                case "release": {
                    this.release((oa.n_2) methodResult);
                    return;
                }
                case "getSnapshot": {
                    ((oa.n_2) methodResult).b(this.requireSdk().snapshotState());
                    return;
                }

                case "getPermissionStatus": {
                    this.sendPermissionStatus((oa.n_2) methodResult);
                    return;
                }
                case "requestPermissions": {
                    this.requestMissingPermissions((oa.n_2) methodResult);
                    return;
                }
                case "openBluetoothSettings": {
                    this.requireSdk().openBluetoothSettings();
                    ((oa.n_2) methodResult).b(null);
                    return;
                }
                case "openAppSettings": {
                    this.requireSdk().openAppSettings();
                    ((oa.n_2) methodResult).b(null);
                    return;
                }
                case "startScan": {
                    final DispatchTask scanTask = new DispatchTask(19, this, (oa.n_2) methodResult);
                    this.runIfPermitted((oa.n_2) methodResult, scanTask);
                    return;
                }
                case "stopScan": {
                    this.requireSdk().stopScan();
                    ((oa.n_2) methodResult).b(null);
                    return;
                }
                case "connect": {
                    final MethodTask connectTask = new MethodTask(this, call, (oa.n_2) methodResult, 0);
                    this.runIfPermitted((oa.n_2) methodResult, connectTask);
                    return;
                }
                case "disconnect": {
                    this.requireSdk().disconnect(this.wrapResult((oa.n_2) methodResult));
                    return;
                }
                case "unbind": {
                    this.requireSdk().unbind(this.wrapResult((oa.n_2) methodResult));
                    return;
                }
                case "reconnect": {
                    final MethodTask reconnectTask = new MethodTask(this, call, (oa.n_2) methodResult, 1);
                    this.runIfPermitted((oa.n_2) methodResult, reconnectTask);
                    return;
                }
                case "queryBindInfo": {
                    this.requireSdk().queryBindInfo(this.wrapResult((oa.n_2) methodResult));
                    return;
                }
                case "queryLatestFirmware": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final String appId = requireString(call, "appId");
                    final String secret = requireString(call, "secret");
                    final String region = requireString(call, "region");
                    final ResConfigManager wrapResult = new ResConfigManager(20, this, (oa.n_2)methodResult);
                    sdk.checkFirmwareUpdate(appId, secret, region, wrapResult);
                    return;
                }
                case "checkFirmwareUpgradeCondition": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final String localBinPath = requireString(call, "localBinPath");
                    sdk.checkFirmwareUpgradeCondition(this.wrapResult((oa.n_2) methodResult), localBinPath);
                    return;
                }
                case "startFirmwareUpgrade": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final String localBinPath = requireString(call, "localBinPath");
                    sdk.startFirmwareUpgrade(wrapResult((oa.n_2) methodResult), localBinPath);
                    return;
                }
                case "downloadFirmwarePackage": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final String downloadUrl = requireString(call, "downloadUrl");
                    final String expectedMd5 = requireString(call, "expectedMd5");
                    final String destinationPath = requireString(call, "destinationPath");
                    final ResConfigManager wrapResult = new ResConfigManager(20, this, (oa.n_2)methodResult);
                    sdk.startFirmwareDownload(downloadUrl, expectedMd5, destinationPath, wrapResult);
                    return;
                }
                case "cancelFirmwareUpgrade": {
                    this.requireSdk().cancelFirmwareUpgrade();
                    ((oa.n_2) methodResult).b(null);
                    return;
                }
                case "cancelFirmwarePackageDownload": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final String destinationPath = requireString(call, "destinationPath");
                    sdk.cancelFirmwareDownload(destinationPath);
                    ((oa.n_2) methodResult).b(null);
                    return;
                }
                case "startRecording": {
                    this.requireSdk().startRecording(this.wrapResult((oa.n_2) methodResult));
                    return;
                }
                case "stopRecording": {
                    this.requireSdk().stopRecording(this.wrapResult((oa.n_2) methodResult));
                    return;
                }
                case "pauseRecording": {
                    this.requireSdk().pauseRecording(this.wrapResult((oa.n_2) methodResult));
                    return;
                }
                case "resumeRecording": {
                    this.requireSdk().resumeRecording(this.wrapResult((oa.n_2) methodResult));
                    return;
                }
                case "queryRecordingStatus": {
                    this.requireSdk().queryRecordingStatus(this.wrapResult((oa.n_2) methodResult));
                    return;
                }
                case "listRecordingFiles": {
                    this.requireSdk().listRecordingFiles(this.wrapResult((oa.n_2) methodResult));
                    return;
                }
                case "downloadOfflineRecordingFile": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final Map fileMap = parseFileMap(call);
                    final String destinationDirectory = requireString(call, "destinationDirectory");
                    sdk.startOfflineRecordingDownload(fileMap, destinationDirectory, this.wrapResult((oa.n_2) methodResult));
                    return;
                }
                case "deleteRecordingFiles": {
                    this.requireSdk().deleteRecordingFiles(parseFileList(call), this.wrapResult((oa.n_2) methodResult));
                    return;
                }
                case "downloadLiveRecordingFile": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final String destinationDirectory = requireString(call, "destinationDirectory");
                    sdk.startLiveRecordingDownload(this.wrapResult((oa.n_2) methodResult), destinationDirectory);
                    return;
                }
                case "cancelRecordingDownload": {
                    this.requireSdk().cancelRecordingDownload();
                    ((oa.n_2) methodResult).b(null);
                    return;
                }
                case "requestImmediateReconnect": {
                    this.requireSdk().requestReconnect();
                    ((oa.n_2) methodResult).b(null);
                    return;
                }
                case "startAutoReconnect": {
                    final MethodTask autoReconnectTask = new MethodTask(this, call, (oa.n_2) methodResult, 2);
                    this.runIfPermitted((oa.n_2) methodResult, autoReconnectTask);
                    return;
                }
                case "stopAutoReconnect": {
                    this.requireSdk().stopAutoReconnect();
                    ((oa.n_2) methodResult).b(null);
                    return;
                }
                case "startRealtimeAudio": {
                    this.requireSdk().startRealtimeAudio();
                    ((oa.n_2) methodResult).b(null);
                    return;
                }
                case "stopRealtimeAudio": {
                    this.requireSdk().stopRealtimeAudio();
                    ((oa.n_2) methodResult).b(null);
                    return;
                }
                case "matchingSerialNumbers": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final String deviceId = requireString(call, "deviceId");
                    final ArrayList serialNumbers = parseSerialNumbers(call);
                    final ArrayList matchSerialNumbers = sdk.matchSerialNumbers(deviceId, serialNumbers);
                    ((oa.n_2) methodResult).b(matchSerialNumbers);
                    return;
                }
                default: {
                    ((oa.n_2) methodResult).c();
                    return;
                }
            }
        }
        catch (IllegalArgumentException e) {
            ((oa.n_2) methodResult).d("invalid_argument", e.getMessage(), null);
        }
        catch (IllegalStateException e) {
            ((oa.n_2) methodResult).d("sdk_unavailable", e.getMessage(), null);
        }
        catch (SecurityException e) {
            ((oa.n_2) methodResult).d("permission_required", e.getMessage(), this.permissionStatus());
        }
        catch (Exception e) {
            ((oa.n_2) methodResult).d("native_operation_failed", e.getMessage(), e.getClass().getSimpleName());
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(final ma.b_2 activityPluginBinding) {
        this.onAttachedToActivity(activityPluginBinding);
    }

    @Override
    public boolean onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only our request code is consumed; other results return false for other listeners.
        if (requestCode == 47360 && this.pendingPermissionResult != null) {
            final oa.n_2 pendingPermissionResult = this.pendingPermissionResult;
            // Cleared before replying so a new request can start during the reply.
            this.pendingPermissionResult = null;
            this.sendPermissionStatus(pendingPermissionResult);
            return true;
        }
        return false;
    }
}
