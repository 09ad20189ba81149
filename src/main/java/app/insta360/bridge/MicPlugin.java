/*
 * Exposes an accessory SDK bridge to Flutter through one method channel and five event channels,
 * turning each Dart method name into a call on a single AccessoryBridge instance. Attaching to the
 * engine captures the application context and registers the channels. Attaching to an activity
 * supplies the Activity needed for runtime Bluetooth permission requests and routes their results
 * back here. The bridge is created by initialize and torn down by release or engine detach, and
 * most methods need it to exist; scan and connect paths also need every required permission
 * granted first. Validation and SDK failures become Flutter error codes in onMethodCall's catch
 * blocks.
 */
package app.insta360.bridge;

import app.bridge.CustomViewFactory;
import app.common.ResConfigManager;
import app.dispatch.ActionHandler;
import app.result.EmptyCallback;
import app.stream.EventStreamHandler;
import app.task2.DispatchTask;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all state for one engine attachment: the channels, the current activity binding, at most
 * one pending permission reply and at most one live bridge.
 */
public final class MicPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.RequestPermissionsResultListener {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, where Flutter
     * replies and event sinks are meant to be used.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Application context taken in onAttachedToEngine; missingPermissions and initialize
     * dereference it, so both need engine attachment first.
     */
    public Context context;
    /**
     * Assigned in onAttachedToEngine; onDetachedFromEngine dereferences this and the five event
     * channels without null checks, so it relies on attach having run.
     */
    public MethodChannel channel;
    public EventChannel deviceEvents;
    public EventChannel realtimeAudioEvents;
    public EventChannel fileTransferEvents;
    public EventChannel sdkLogEvents;
    public EventChannel firmwareEvents;

    /**
     * These five sinks are nulled together on engine detach so that no sink from a finished engine
     * outlives it.
     */
    public EventChannel.EventSink connectCallback;
    public EventChannel.EventSink disconnectCallback;
    public EventChannel.EventSink queryCallback;
    public EventChannel.EventSink bindCallback;
    public EventChannel.EventSink unbindCallback;
    /**
     * Both stay null while no activity is attached; requestMissingPermissions checks activity for
     * that case before asking the user.
     */
    public ActivityPluginBinding activityBinding;
    public Activity activity;
    /**
     * At most one permission request is in flight: set in requestMissingPermissions, cleared and
     * answered in onRequestPermissionsResult, or failed on engine detach.
     */
    public MethodChannel.Result pendingPermissionResult;
    /**
     * Null before initialize and after release or engine detach; requireSdk turns that state into
     * an IllegalStateException, which onMethodCall reports as sdk_unavailable.
     */
    public AccessoryBridge sdk;

    public MicPlugin() {
        super();
    }

    /**
     * Returns the argument trimmed, e.g. "  abc " becomes "abc". A missing, null or
     * whitespace-only value throws IllegalArgumentException ("authId must not be empty"), reported
     * as invalid_argument. A non-String value fails the cast with ClassCastException, which lands
     * in the generic native_operation_failed branch.
     */
    public static String requireString(final MethodCall call, final String key) {
        final String value = (String) call.argument(key);
        if (value != null && !value.trim().isEmpty()) {
            return value.trim();
        }
        throw new IllegalArgumentException(key.concat(" must not be empty"));
    }

    /**
     * Returns the same Map object the codec delivered, without copying it. A missing value or a
     * non-map such as a list throws, so callers never see null.
     */
    public static Map parseFileMap(final MethodCall call) {
        final Object argument = call.argument("file");
        if (argument instanceof Map) {
            return (Map) argument;
        }
        throw new IllegalArgumentException("file must be a map");
    }

    /**
     * Copies the list into a new ArrayList while checking that every element is a Map; one bad
     * element rejects the whole call. An empty list passes and yields an empty result, and the
     * maps' contents are not inspected.
     */
    public static ArrayList parseFileList(final MethodCall call) {
        final Object argument = call.argument("files");
        if (argument instanceof List) {
            final List files = (List) argument;
            final ArrayList maps = new ArrayList();
            for (final Object next : files) {
                if (!(next instanceof Map)) {
                    throw new IllegalArgumentException("files must contain maps");
                }
                maps.add(next);
            }
            return maps;
        }
        throw new IllegalArgumentException("files must be a list");
    }

    /**
     * A missing key throws, and a value that is not a List fails the cast with ClassCastException.
     * Each entry must be a non-blank String and is stored trimmed, so [" A1 ", "B2"] gives ["A1",
     * "B2"], while ["A1", ""] or ["A1", 5] rejects the whole list. Duplicates are kept, and an
     * empty list is allowed.
     */
    public static ArrayList parseSerialNumbers(final MethodCall call) {
        final List rawList = (List) call.argument("serialNumbers");
        if (rawList == null) {
            throw new IllegalArgumentException("serialNumbers must be a list");
        }
        final ArrayList serialNumbers = new ArrayList();
        for (final Object next : rawList) {
            if (next instanceof String) {
                final String serialNumber = (String) next;
                if (!serialNumber.trim().isEmpty()) {
                    serialNumbers.add(serialNumber.trim());
                    continue;
                }
            }
            throw new IllegalArgumentException("serialNumbers contains an invalid serial number");
        }
        return serialNumbers;
    }

    /**
     * Same construction as the inline ResConfigManager(20, this, result) calls in
     * queryLatestFirmware and downloadFirmwarePackage; each bridge method that answers
     * asynchronously gets one of these and replies through it.
     */
    public final ResConfigManager wrapResult(final MethodChannel.Result result) {
        return new ResConfigManager(20, this, result);
    }

    /**
     * Releases any existing bridge before building a new one, so at most one bridge is ever live.
     * Because that release comes first, a blank authId or userId leaves the plugin with no bridge
     * at all, and later calls get sdk_unavailable.
     */
    public final void initialize(final MethodCall call, final MethodChannel.Result result) {
        final AccessoryBridge sdk = this.sdk;
        if (sdk != null) {
            sdk.release();
            this.sdk = null;
        }
        // authId is read and validated before userId; the five ListenerPoster instances differ
        // only by their index, 0 to 4.
        this.sdk = new AccessoryBridge(this.context, requireString(call, "authId"), requireString(call, "userId"), new ListenerPoster(this, 0), new ListenerPoster(this, 1), new ListenerPoster(this, 2), new ListenerPoster(this, 3), new ListenerPoster(this, 4));
        final AccessoryBridge newSdk = this.sdk;
        final EmptyCallback emptyCallback = new EmptyCallback();
        // Runs the same guarded RecordingOperation with code 3 that sendPermissionStatus uses, but
        // its outcome goes to an EmptyCallback rather than to result.
        final RecordingOperation permissionQuery = new RecordingOperation(this.sdk, 3);
        final CustomViewFactory factory = new CustomViewFactory(16);
        final ResConfigManager guardedResult = new ResConfigManager(23, emptyCallback, factory, false);
        newSdk.runGuarded(permissionQuery, guardedResult);
        // The caller gets success whatever the guarded operation produced, since result is never
        // handed to it.
        result.success(null);
    }

    /**
     * On API 31 and later the scan and connect permissions are required, and on older releases
     * fine location. checkSelfPermission returns 0 for granted, so any other value counts as
     * missing. Example: on API 33 with only BLUETOOTH_CONNECT granted, the result is
     * ["android.permission.BLUETOOTH_SCAN"].
     */
    public final ArrayList missingPermissions() {
        final List<String> asList = (Build.VERSION.SDK_INT >= 31) ? Arrays.asList("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT") : Arrays.asList("android.permission.ACCESS_FINE_LOCATION");
        final ArrayList list = new ArrayList();
        for (final String s : asList) {
            if (this.context.checkSelfPermission(s) != 0) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * granted is true exactly when the missing list is empty. The same map is sent as error
     * details by runIfPermitted and by the SecurityException branch.
     */
    public final HashMap permissionStatus() {
        final ArrayList missingPermissions = this.missingPermissions();
        final HashMap hashMap = new HashMap();
        hashMap.put("granted", missingPermissions.isEmpty());
        hashMap.put("missingPermissions", missingPermissions);
        return hashMap;
    }

    /**
     * Without a bridge it answers immediately from the local check. With one, it runs the guarded
     * RecordingOperation with code 3 and lets a ResConfigManager(21) built around this plugin and
     * result send the reply instead.
     */
    public final void sendPermissionStatus(final MethodChannel.Result result) {
        final AccessoryBridge sdk = this.sdk;
        if (sdk == null) {
            result.success(this.permissionStatus());
            return;
        }
        final ResConfigManager statusReply = new ResConfigManager(21, this, result);
        final RecordingOperation permissionQuery = new RecordingOperation(sdk, 3);
        final CustomViewFactory factory = new CustomViewFactory(16);
        final ResConfigManager guardedResult = new ResConfigManager(23, statusReply, factory, false);
        sdk.runGuarded(permissionQuery, guardedResult);
    }

    /**
     * Succeeds even when no bridge exists, so repeated release calls are harmless.
     */
    public final void release(final MethodChannel.Result result) {
        final AccessoryBridge sdk = this.sdk;
        if (sdk != null) {
            sdk.release();
        }
        this.sdk = null;
        result.success(null);
    }

    /**
     * Checks in a fixed order: nothing missing means it just reports status; then it needs an
     * activity; then it refuses a second concurrent request. Only when all pass is the result
     * parked until onRequestPermissionsResult answers it.
     */
    public final void requestMissingPermissions(final MethodChannel.Result result) {
        final ArrayList missingPermissions = this.missingPermissions();
        if (missingPermissions.isEmpty()) {
            this.sendPermissionStatus(result);
            return;
        }
        final Activity activity = this.activity;
        if (activity == null) {
            result.error("activity_unavailable", "An Android activity is required", null);
            return;
        }
        if (this.pendingPermissionResult != null) {
            result.error("permission_request_in_progress", "A permission request is already active", null);
            return;
        }
        // Stored before the request is issued, so the result callback can find it.
        this.pendingPermissionResult = result;
        // The same request code is matched in onRequestPermissionsResult.
        activity.requestPermissions((String[]) missingPermissions.toArray(new String[0]), 47360);
    }

    /**
     * Used by every operation that needs a live bridge; getPermissionStatus and release
     * deliberately work without one.
     */
    public final AccessoryBridge requireSdk() {
        final AccessoryBridge sdk = this.sdk;
        if (sdk == null) {
            throw new IllegalStateException("Call initialize before using the Insta360 SDK");
        }
        return sdk;
    }

    /**
     * Runs the task synchronously on the calling thread. If any permission is missing, the task
     * never runs and the caller gets permission_required with permissionStatus as details.
     */
    public final void runIfPermitted(final MethodChannel.Result result, final Runnable runnable) {
        if (!this.missingPermissions().isEmpty()) {
            result.error("permission_required", "Bluetooth permission is required", this.permissionStatus());
            return;
        }
        runnable.run();
    }

    @Override
    public void onAttachedToActivity(final ActivityPluginBinding activityBinding) {
        this.activityBinding = activityBinding;
        final ActivityPluginBinding binding = activityBinding;
        this.activity = binding.getActivity();
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public void onAttachedToEngine(final FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        this.context = flutterPluginBinding.getApplicationContext();
        final BinaryMessenger messenger = flutterPluginBinding.getBinaryMessenger();
        (this.channel = new MethodChannel(messenger, "insta360_mic_plugin/methods")).setMethodCallHandler(this);
        (this.deviceEvents = new EventChannel(messenger, "insta360_mic_plugin/device_events")).setStreamHandler(new EventStreamHandler(this, true));
        (this.realtimeAudioEvents = new EventChannel(messenger, "insta360_mic_plugin/realtime_audio_events")).setStreamHandler(new EventStreamHandler(this, false));
        (this.fileTransferEvents = new EventChannel(messenger, "insta360_mic_plugin/file_transfer_events")).setStreamHandler(new ActionHandler(this, 11));
        (this.sdkLogEvents = new EventChannel(messenger, "insta360_mic_plugin/sdk_log_events")).setStreamHandler(new ActionHandler(this, 14));
        (this.firmwareEvents = new EventChannel(messenger, "insta360_mic_plugin/firmware_events")).setStreamHandler(new ActionHandler(this, 12));
    }

    @Override
    public void onDetachedFromActivity() {
        if (this.activityBinding != null) {
            this.activityBinding.removeRequestPermissionsResultListener(this);
        }
        this.activityBinding = null;
        this.activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        if (this.activityBinding != null) {
            this.activityBinding.removeRequestPermissionsResultListener(this);
        }
        this.activityBinding = null;
        this.activity = null;
    }

    @Override
    public void onDetachedFromEngine(final FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        if (this.pendingPermissionResult != null) {
            this.pendingPermissionResult.error("engine_detached", "Flutter engine detached", null);
        }
        this.pendingPermissionResult = null;
        if (this.sdk != null) {
            this.sdk.release();
        }
        this.sdk = null;
        this.channel.setMethodCallHandler(null);
        this.deviceEvents.setStreamHandler(null);
        this.realtimeAudioEvents.setStreamHandler(null);
        this.fileTransferEvents.setStreamHandler(null);
        this.sdkLogEvents.setStreamHandler(null);
        this.firmwareEvents.setStreamHandler(null);
        this.unbindCallback = null;
        this.bindCallback = null;
        this.queryCallback = null;
        this.connectCallback = null;
        this.disconnectCallback = null;
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result methodResult) {
        try {
            switch (call.method) {
                case "initialize": {
                    this.initialize(call, methodResult);
                    return;
                }
                case "release": {
                    this.release(methodResult);
                    return;
                }
                // Fails with sdk_unavailable before initialize; otherwise sends the bridge's
                // snapshot as the reply.
                case "getSnapshot": {
                    methodResult.success(this.requireSdk().snapshotState());
                    return;
                }

                // Works with or without a bridge; see sendPermissionStatus.
                case "getPermissionStatus": {
                    this.sendPermissionStatus(methodResult);
                    return;
                }
                case "requestPermissions": {
                    this.requestMissingPermissions(methodResult);
                    return;
                }
                case "openBluetoothSettings": {
                    this.requireSdk().openBluetoothSettings();
                    methodResult.success(null);
                    return;
                }
                case "openAppSettings": {
                    this.requireSdk().openAppSettings();
                    methodResult.success(null);
                    return;
                }
                case "startScan": {
                    // The task is built before the permission check but only run when nothing is
                    // missing.
                    final DispatchTask scanTask = new DispatchTask(19, this, methodResult);
                    this.runIfPermitted(methodResult, scanTask);
                    return;
                }
                case "stopScan": {
                    this.requireSdk().stopScan();
                    methodResult.success(null);
                    return;
                }
                case "connect": {
                    // connect, reconnect and startAutoReconnect all use MethodTask, with variants
                    // 0, 1 and 2, gated the same way as startScan.
                    final MethodTask connectTask = new MethodTask(this, call, methodResult, 0);
                    this.runIfPermitted(methodResult, connectTask);
                    return;
                }
                case "disconnect": {
                    // disconnect and unbind are not permission-gated; they only need a bridge.
                    this.requireSdk().disconnect(this.wrapResult(methodResult));
                    return;
                }
                case "unbind": {
                    this.requireSdk().resetBluetooth(this.wrapResult(methodResult));
                    return;
                }
                case "reconnect": {
                    final MethodTask reconnectTask = new MethodTask(this, call, methodResult, 1);
                    this.runIfPermitted(methodResult, reconnectTask);
                    return;
                }
                case "bind": {
                    // The bridge's bind (unbindDevice), which nothing else calls: forceUnbind is
                    // "keepRecordingFiles", "deleteRecordingFiles" or absent.
                    this.requireSdk().unbindDevice(requireString(call, "bindId"), (String) call.argument("forceUnbind"), this.wrapResult(methodResult));
                    return;
                }
                case "queryBindInfo": {
                    // Passes only the wrapped result; the bridge method takes no arguments from
                    // the call.
                    this.requireSdk().pairCamera(this.wrapResult(methodResult));
                    return;
                }
                case "queryLatestFirmware": {
                    // The bridge is required before the arguments are read, so with no bridge an
                    // empty region still reports sdk_unavailable rather than invalid_argument.
                    final AccessoryBridge sdk = this.requireSdk();
                    final String appId = requireString(call, "appId");
                    final String secret = requireString(call, "secret");
                    final String region = requireString(call, "region");
                    final ResConfigManager wrapResult = new ResConfigManager(20, this, methodResult);
                    sdk.checkFirmwareUpdate(appId, secret, region, wrapResult);
                    return;
                }
                case "checkFirmwareUpgradeCondition": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final String localBinPath = requireString(call, "localBinPath");
                    // Unlike checkFirmwareUpdate, this bridge call takes the result first and the
                    // path second.
                    sdk.selectCamera(this.wrapResult(methodResult), localBinPath);
                    return;
                }
                case "startFirmwareUpgrade": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final String localBinPath = requireString(call, "localBinPath");
                    sdk.startFirmwareUpgrade(wrapResult(methodResult), localBinPath);
                    return;
                }
                case "downloadFirmwarePackage": {
                    // All three strings are validated before the download starts, so one blank
                    // field means no request is made.
                    final AccessoryBridge sdk = this.requireSdk();
                    final String downloadUrl = requireString(call, "downloadUrl");
                    final String expectedMd5 = requireString(call, "expectedMd5");
                    final String destinationPath = requireString(call, "destinationPath");
                    final ResConfigManager wrapResult = new ResConfigManager(20, this, methodResult);
                    sdk.startFirmwareDownload(downloadUrl, expectedMd5, destinationPath, wrapResult);
                    return;
                }
                case "cancelFirmwareUpgrade": {
                    this.requireSdk().cancelFirmwareUpgrade();
                    methodResult.success(null);
                    return;
                }
                case "cancelFirmwarePackageDownload": {
                    // Answers success right after the synchronous cancel returns; if the cancel
                    // throws, the catch blocks answer instead.
                    final AccessoryBridge sdk = this.requireSdk();
                    final String destinationPath = requireString(call, "destinationPath");
                    sdk.cancelFirmwareDownload(destinationPath);
                    methodResult.success(null);
                    return;
                }
                case "generateWallpaperPreview": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final String imagePath = requireString(call, "imagePath");
                    final String binOutputPath = requireString(call, "binOutputPath");
                    final String metaOutputPath = requireString(call, "metaOutputPath");
                    // The SDK's default: dithered unless isNeedDither is false.
                    final boolean isNeedDither = !Boolean.FALSE.equals(call.argument("isNeedDither"));
                    // Any non-Boolean value, such as the string "false", also yields true, because
                    // only Boolean.FALSE compares equal.
                    sdk.generateWallpaperPreview(imagePath, binOutputPath, metaOutputPath, isNeedDither, this.wrapResult(methodResult));
                    return;
                }
                case "setWallpaper": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final String binPath = requireString(call, "binPath");
                    final String metaPath = requireString(call, "metaPath");
                    sdk.setWallpaper(binPath, metaPath, this.wrapResult(methodResult));
                    return;
                }
                case "cancelWallpaper": {
                    this.requireSdk().cancelWallpaper();
                    methodResult.success(null);
                    return;
                }
                // This and the next five recording calls each pass only a wrapped result to a
                // bridge method and reply solely through it.
                case "startRecording": {
                    this.requireSdk().startScan(this.wrapResult(methodResult));
                    return;
                }
                case "stopRecording": {
                    this.requireSdk().refreshDeviceInfo(this.wrapResult(methodResult));
                    return;
                }
                case "pauseRecording": {
                    this.requireSdk().refreshConnection(this.wrapResult(methodResult));
                    return;
                }
                case "resumeRecording": {
                    this.requireSdk().queryStorageInfo(this.wrapResult(methodResult));
                    return;
                }
                case "queryRecordingStatus": {
                    this.requireSdk().listCameras(this.wrapResult(methodResult));
                    return;
                }
                case "listRecordingFiles": {
                    this.requireSdk().forgetDevice(this.wrapResult(methodResult));
                    return;
                }
                case "downloadOfflineRecordingFile": {
                    final AccessoryBridge sdk = this.requireSdk();
                    // The file map is checked before destinationDirectory, so a call with both
                    // invalid reports the map error.
                    final Map fileMap = parseFileMap(call);
                    final String destinationDirectory = requireString(call, "destinationDirectory");
                    sdk.startOfflineRecordingDownload(fileMap, destinationDirectory, this.wrapResult(methodResult));
                    return;
                }
                case "deleteRecordingFiles": {
                    // An empty list passes validation and reaches the bridge as an empty list.
                    this.requireSdk().parseRecordingFiles(parseFileList(call), this.wrapResult(methodResult));
                    return;
                }
                case "downloadLiveRecordingFile": {
                    final AccessoryBridge sdk = this.requireSdk();
                    final String destinationDirectory = requireString(call, "destinationDirectory");
                    // Result comes first and the directory second, the reverse of
                    // startOfflineRecordingDownload.
                    sdk.startLiveRecordingDownload(this.wrapResult(methodResult), destinationDirectory);
                    return;
                }
                case "cancelRecordingDownload": {
                    this.requireSdk().cancelRecordingDownload();
                    methodResult.success(null);
                    return;
                }
                case "requestImmediateReconnect": {
                    this.requireSdk().requestReconnect();
                    methodResult.success(null);
                    return;
                }
                case "startAutoReconnect": {
                    // Same permission gate as connect, so auto-reconnect never starts while a
                    // permission is missing.
                    final MethodTask autoReconnectTask = new MethodTask(this, call, methodResult, 2);
                    this.runIfPermitted(methodResult, autoReconnectTask);
                    return;
                }
                case "stopAutoReconnect": {
                    this.requireSdk().stopAutoReconnect();
                    methodResult.success(null);
                    return;
                }
                case "startRealtimeAudio": {
                    // Starts and stops are synchronous; the audio itself is streamed through
                    // realtimeAudioEvents, not through this reply.
                    this.requireSdk().startRealtimeAudio();
                    methodResult.success(null);
                    return;
                }
                case "stopRealtimeAudio": {
                    this.requireSdk().stopRealtimeAudio();
                    methodResult.success(null);
                    return;
                }
                case "matchingSerialNumbers": {
                    // Synchronous: the matched list from the bridge is the reply itself. deviceId
                    // is validated before serialNumbers.
                    final AccessoryBridge sdk = this.requireSdk();
                    final String deviceId = requireString(call, "deviceId");
                    final ArrayList serialNumbers = parseSerialNumbers(call);
                    final ArrayList matchSerialNumbers = sdk.matchSerialNumbers(deviceId, serialNumbers);
                    methodResult.success(matchSerialNumbers);
                    return;
                }
                default: {
                    // Flutter surfaces this to Dart as a MissingPluginException.
                    methodResult.notImplemented();
                    return;
                }
            }
        }
        catch (IllegalArgumentException e) {
            // Also catches NumberFormatException, a subclass, along with the validation helpers'
            // errors.
            methodResult.error("invalid_argument", e.getMessage(), null);
        }
        catch (IllegalStateException e) {
            // Mainly comes from requireSdk before initialize or after release.
            methodResult.error("sdk_unavailable", e.getMessage(), null);
        }
        catch (SecurityException e) {
            // Thrown by platform calls made without a required permission; the details give the
            // current grant state so Dart can prompt.
            methodResult.error("permission_required", e.getMessage(), this.permissionStatus());
        }
        catch (Exception e) {
            // The details carry the exception's simple class name, e.g. ClassCastException when an
            // argument has the wrong type.
            methodResult.error("native_operation_failed", e.getMessage(), e.getClass().getSimpleName());
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(final ActivityPluginBinding activityPluginBinding) {
        this.onAttachedToActivity(activityPluginBinding);
    }

    @Override
    public boolean onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == 47360 && this.pendingPermissionResult != null) {
            final MethodChannel.Result pendingPermissionResult = this.pendingPermissionResult;
            // Cleared before replying, so a new request can begin as soon as this one is answered.
            this.pendingPermissionResult = null;
            this.sendPermissionStatus(pendingPermissionResult);
            return true;
        }
        return false;
    }
}
