/*
 * Wraps an SDK AccessoryController and exposes its operations to host code through ResultSink or
 * ResConfigManager callbacks and several ListenerPoster sinks. The constructor subscribes to the
 * controller's state flows on an IO-backed scope, and one-shot calls run a suspending DeviceAction
 * through runCatching, which reports either the action's outcome or a mapped error. Firmware
 * downloads, firmware upgrades and recording downloads each keep a generation counter, so a newer
 * start or a cancel supersedes older work; the job fields are swapped under the instance monitor.
 * Once release() sets released, calls that pass through ensureNotReleased throw
 * IllegalStateException, and stop or cancel calls skip the controller.
 */
package app.insta360.bridge;

import app.bridge.CustomViewFactory;
import app.bridge.WheelDataBuilder;

import app.common.ResConfigManager;

import mapping.ConfigParams;

import actions.UnbindAction;
import actions.FirmwareCheckAction;
import actions.WallpaperPreviewAction;
import actions.WallpaperSetAction;

import app.task3.WaveformTask;

import app.dispatch.DynamicHolder;

import tasks.SurfaceTask;

import android.content.Context;
import android.os.PowerManager;

import com.melsatra.accessory.transport.ble.BlePlatformEnv;
import com.melsatra.insta360micsdk.AccessoryController;
import com.melsatra.insta360micsdk.AccessoryException;
import com.melsatra.insta360micsdk.Logger;
import com.melsatra.insta360micsdk.connection.BatteryInfo;
import com.melsatra.insta360micsdk.connection.BindException;
import com.melsatra.insta360micsdk.connection.BleScanSnapshot;
import com.melsatra.insta360micsdk.connection.BluetoothPermissionState;
import com.melsatra.insta360micsdk.connection.BluetoothSwitchState;
import com.melsatra.insta360micsdk.connection.ConnectionState;
import com.melsatra.insta360micsdk.connection.DeviceInfoSnapshot;
import com.melsatra.insta360micsdk.connection.ForceUnbindMode;
import com.melsatra.insta360micsdk.connection.ScanDeviceItem;
import com.melsatra.insta360micsdk.connection.StorageInfo;
import com.melsatra.insta360micsdk.firmware.AccessoryController_FirmwareKt;
import com.melsatra.insta360micsdk.firmware.FirmwareApiRegion;
import com.melsatra.insta360micsdk.firmware.FirmwareUpgradeConditionException;
import com.melsatra.insta360micsdk.recording.RecordingStatus;
import com.melsatra.insta360micsdk.recordingfile.AccessoryController_RecordingFileKt;
import com.melsatra.insta360micsdk.recordingfile.RecordingFile;
import com.melsatra.insta360micsdk.rts.AccessoryController_RtsKt;
import com.melsatra.insta360micsdk.rts.RtsStats;
import com.melsatra.insta360micsdk.wallpaper.AccessoryControllerWallpaperKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An instance owns the controller, three coroutine scopes and a single-thread scheduler, and
 * release() shuts all of them down, so a bridge cannot be used again after release.
 */
public final class AccessoryBridge {
    public final Context appContext;
    public final AccessoryController controller;
    public final ListenerPoster connectionSink;
    public final ListenerPoster eventSink;
    public final ListenerPoster logSink;
    public final ListenerPoster hostChannel;
    public final ListenerPoster storageSink;
    /**
     * Built from the IO dispatcher alone, so the scope gets a plain Job rather than a supervisor
     * and has no exception handler, unlike recordingScope and firmwareScope.
     */
    public final kotlinx.coroutines.CoroutineScope mainScope;
    /**
     * Uses a SupervisorJob, so a failed download coroutine does not cancel its siblings or the
     * scope itself.
     */
    public final kotlinx.coroutines.CoroutineScope recordingScope;
    public final kotlinx.coroutines.CoroutineScope firmwareScope;
    /**
     * Holds the collector jobs started in the constructor; release() cancels each one and clears
     * the list.
     */
    public final ArrayList subscriptions = new ArrayList();
    public final IdResult audioPipe = new IdResult();
    public final OggOpusExtractor recordingDownloads = new OggOpusExtractor();
    /**
     * Runs the periodic progress task of a recording download on one thread; release() shuts it
     * down with shutdownNow.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(
        new NamedThreadFactory(0)
    );
    /**
     * Holds the ticket Job of the single in-flight connect operation, or null when none is
     * pending; connect claims it with compareAndSet, and disconnect and release take it with
     * getAndSet(null).
     */
    public final AtomicReference pendingConnection =
        new AtomicReference(null);
    /**
     * Each start and each cancel increments one of these counters; a start keeps its job only if
     * the counter still equals the value it took, so any later start or cancel makes it stale.
     */
    public final AtomicLong recordingGeneration = new AtomicLong();
    public final AtomicLong scanRevision = new AtomicLong();
    public final AtomicLong firmwareDownloadGeneration = new AtomicLong();
    public final AtomicLong firmwareUpgradeGeneration = new AtomicLong();
    public PowerManager.WakeLock wakeLock;
    /**
     * Generation of the upgrade that acquired wakeLock, or -1 when no lock is tracked;
     * releaseWakeLock compares against it.
     */
    public long wakeLockToken = -1L;
    public kotlinx.coroutines.Job realtimeAudioJob;
    public kotlinx.coroutines.Job firmwareDownloadJob;
    public String firmwareDownloadPath;
    public kotlinx.coroutines.Job firmwareUpgradeJob;
    public kotlinx.coroutines.Job recordingDownloadJob;
    public ScheduledFuture progressFuture;
    /**
     * Generation of the recording download that owns progressFuture, or -1 when none is active.
     */
    public long recordingRequestId = -1L;
    /**
     * Volatile, so a release on one thread is seen by checks made on other threads.
     */
    public volatile boolean released;

    /**
     * Process-wide holder for the uiSink of the most recently constructed bridge; each constructor
     * overwrites it, and release() clears it only while it still holds that bridge's channel.
     */
    public static final AtomicReference activeOwner = new AtomicReference(null);

    static {
        // Runs once when the class is loaded, before any bridge or controller is built.
        Logger.Companion.configure(new WheelDataBuilder(20));
    }

    /**
     * Every field is assigned before the first flow subscription is launched, because each
     * launched collector receives this and may start on an IO thread at once.
     */
    public AccessoryBridge(Context context, String appId, String appSecret,
                           ListenerPoster connectionSink, ListenerPoster eventSink,
                           ListenerPoster logSink, ListenerPoster uiSink,
                           ListenerPoster storageSink) {
        kotlin.coroutines.CoroutineContext dispatcher = kotlinx.coroutines.Dispatchers.getIO();
        this.mainScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(dispatcher);
        this.appContext = context.getApplicationContext();
        // BlePlatformEnv is a singleton, so the context set by the latest bridge is the one in
        // effect.
        BlePlatformEnv.INSTANCE.setAppContext(this.appContext);
        activeOwner.set(uiSink);
        this.controller = new AccessoryController(appId, appSecret);
        this.connectionSink = connectionSink;
        this.eventSink = eventSink;
        this.logSink = logSink;
        this.hostChannel = uiSink;
        this.storageSink = storageSink;
        ActionReceiver receiver = new ActionReceiver(0);
        // The one handler is shared by both supervisor scopes below.
        kotlinx.coroutines.CoroutineExceptionHandler exceptionHandler = kotlinx.coroutines.CoroutineExceptionHandlerKt.CoroutineExceptionHandler(receiver);
        this.recordingScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(dispatcher.plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null)).plus(exceptionHandler));
        this.firmwareScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(dispatcher.plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null)).plus(exceptionHandler));
        // Nine subscriptions are started here: seven go through observeFlow, while the scan
        // snapshot, RTS state and RTS stats flows get LiveStreamHandler instances built with
        // different selectors.
        subscriptions.add(observeFlow(controller.getConnectionState()));
        kotlinx.coroutines.flow.StateFlow scanSnapshot = controller.getScanSnapshot();
        LiveStreamHandler phase2 = new LiveStreamHandler(this, 3);
        subscriptions.add(kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(scanSnapshot, phase2), mainScope));
        subscriptions.add(observeFlow(controller.getDeviceInfo()));
        subscriptions.add(observeFlow(controller.getRecordingStatus()));
        subscriptions.add(observeFlow(controller.isAutoReconnecting()));
        subscriptions.add(observeFlow(controller.getBluetoothPermissionState()));
        subscriptions.add(observeFlow(controller.getBluetoothSwitchState()));
        kotlinx.coroutines.flow.StateFlow rtsState = controller.getRtsState();
        LiveStreamHandler phase3 = new LiveStreamHandler(this, 1);
        subscriptions.add(kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(rtsState, phase3), mainScope));
        kotlinx.coroutines.flow.StateFlow rtsStats = controller.getRtsStats();
        LiveStreamHandler phase4 = new LiveStreamHandler(this, 1);
        subscriptions.add(kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(rtsStats, phase4), mainScope));
    }

    /**
     * Maps a failure to an error code, message and details for the host. The branches are tested
     * in this order, so a BindException never reaches the AccessoryException branch. Example: a
     * FirmwareUpgradeConditionException with level 15 yields its code as a string and
     * {batteryLevel=15}, and with a null level the details become null instead of an empty map.
     */
    public static void reportError(ResultSink result, Throwable exception) {
        // Any cancellation is reported as download_cancelled, whichever operation was running.
        if (exception instanceof CancellationException) {
            result.onError("download_cancelled", exception.getMessage(), null);
            return;
        }
        if (exception instanceof BindException) {
            BindException bindException = (BindException) exception;
            HashMap details = new HashMap();
            if (bindException.getBindInfo() != null) {
                details.put("bindInfo", ConfigParams.bindInfoToMap(bindException.getBindInfo()));
            }
            if (bindException.getDeviceCode() != null) {
                details.put("deviceCode", bindException.getDeviceCode());
            }
            result.onError(String.valueOf(bindException.getCode()), bindException.getMessage(), details);
            return;
        }
        if (exception instanceof AccessoryException) {
            AccessoryException accessoryException = (AccessoryException) exception;
            HashMap details = new HashMap();
            if (accessoryException instanceof FirmwareUpgradeConditionException) {
                Integer level = ((FirmwareUpgradeConditionException) accessoryException).getLevel();
                if (level != null) {
                    details.put("batteryLevel", level);
                }
            }
            result.onError(String.valueOf(accessoryException.getCode()), accessoryException.getMessage(),
                    details.isEmpty() ? null : details);
            return;
        }
        // For other failures the third argument is the exception's simple class name as a String,
        // for example "IOException", rather than a map.
        result.onError("native_operation_failed", exception.getMessage(), exception.getClass().getSimpleName());
    }

    /**
     * Allows one pending connection operation at a time. A fresh parentless Job is the ticket and
     * also becomes the coroutine context of the action, so disconnect or release can cancel it. If
     * the slot is taken, the new ticket is cancelled and connection_in_progress is reported; if
     * compareAndSet fails but the slot reads null because it was cleared in between, the loop
     * tries again.
     */
    public final void connect(DeviceAction action, ResConfigManager result) {
        ensureNotReleased();
        kotlinx.coroutines.CompletableJob ticket = kotlinx.coroutines.JobKt.Job(null);
        // Only one connection operation may be pending at a time.
        while (true) {
            AtomicReference atomicReference = this.pendingConnection;
            if (atomicReference.compareAndSet(null, ticket)) {
                runCatching(action, new DynamicHolder(this, ticket, result), ticket);
                return;
            } else if (atomicReference.get() != null) {
                ticket.cancel((CancellationException) null);
                result.onError("connection_in_progress", "Connection operation is still active", null);
                return;
            }
        }
    }

    /**
     * Throws rather than reporting through a callback, so callers see the exception directly.
     */
    public final void ensureNotReleased() {
        if (released) {
            throw new IllegalStateException("Insta360 SDK bridge is released");
        }
    }

    /**
     * Runs with an empty coroutine context, so nothing outside the action itself can cancel these
     * operations.
     */
    public final void runGuarded(DeviceAction action, ResultSink result) {
        runCatching(action, result, kotlin.coroutines.EmptyCoroutineContext.INSTANCE);
    }

    /**
     * Invokes the suspending action with a OnceContinuation. A return other than
     * COROUTINE_SUSPENDED means the action finished synchronously, so its outcome is handed to the
     * continuation immediately; a suspended action resumes the continuation later by itself. The
     * completed flag is shared with the continuation, and a thrown exception is reported only if
     * that flag is still false, so the result is not given a second error.
     */
    public final void runCatching(final DeviceAction action, final ResultSink result, kotlin.coroutines.CoroutineContext context) {
        ensureNotReleased();
        final AtomicBoolean completed = new AtomicBoolean(false);
        final OnceContinuation continuation = new OnceContinuation(context, completed, result);
        try {
            Object outcome = action.run(continuation);
            if (outcome != kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                continuation.resumeWith(outcome);
            }
        } catch (Throwable exception) {
            if (completed.compareAndSet(false, true)) {
                reportError(result, exception);
            }
        }
    }

    /**
     * Once released, it reports success without doing anything. Otherwise it cancels the pending
     * connect ticket, stops auto-reconnect and realtime audio, and then runs the disconnect
     * operation through runGuarded.
     */
    public final void disconnect(final ResConfigManager result) {
        if (released) {
            result.onSuccess(null);
            return;
        }

        final kotlinx.coroutines.Job pendingConnection = (kotlinx.coroutines.Job) this.pendingConnection.getAndSet(null);
        if (pendingConnection != null) {
            kotlinx.coroutines.Job job = pendingConnection;
            job.cancel((CancellationException) null);
        }
        controller.stopAutoReconnect();
        stopRealtimeAudio();
        runGuarded(new RecordingOperation(this, 7), result);
    }

    /**
     * Throws once released, unlike stopAutoReconnect below, which quietly does nothing.
     */
    public final void requestReconnect() {
        ensureNotReleased();
        controller.requestImmediateReconnect();
    }

    public final void stopAutoReconnect() {
        if (!released) controller.stopAutoReconnect();
    }

    /**
     * Finds the scan item whose id equals selectedId and returns the given serial numbers that it
     * matches, in input order with duplicates kept. For example, if the item matches only "A1",
     * then ["A1","B2","A1"] gives ["A1","A1"], and an empty input gives an empty list. It throws
     * if there is no snapshot or if the id is not in it.
     */
    public final ArrayList matchSerialNumbers(String selectedId, ArrayList serialNumbers) {
        ensureNotReleased();
        final BleScanSnapshot snapshot = (BleScanSnapshot)controller.getScanSnapshot().getValue();
        if (snapshot == null) {
            throw new IllegalStateException("Scan snapshot is unavailable");
        }

        final Iterator iterator = snapshot.getDevices().iterator();

        while (true) {
            while (iterator.hasNext()) {
                final Object next = iterator.next();
                final ScanDeviceItem scanDeviceItem = (ScanDeviceItem)next;
                if (scanDeviceItem.getId().equals(selectedId)) {
                    final ArrayList<String> matched = new ArrayList<String>();
                    for (final Object item : serialNumbers) {
                        final String s = (String)item;
                        final ScanDeviceItem device = scanDeviceItem;
                        if (device.matchesSerialNumber(s)) {
                            matched.add(s);
                        }
                    }
                    return matched;
                }
            }

            // Reached only after every device has been checked; the outer loop never runs a second
            // time.
            throw new IllegalStateException("Selected device is no longer in the scan snapshot");
        }
    }

    /**
     * This and the similar wrappers below pass a RecordingOperation with an integer selector to
     * runGuarded, so the release check and error mapping are the same for each.
     */
    public final void startScan(ResConfigManager result) {
        runGuarded(new RecordingOperation(this, 5), result);
    }

    public final void stopScan() {
        if (!released) controller.stopScan();
    }

    public final void refreshDeviceInfo(ResConfigManager result) {
        runGuarded(new RecordingOperation(this, 2), result);
    }

    public final void selectCamera(ResConfigManager result, String cameraId) {
        runGuarded(new ConnectOperation(this, cameraId, 0), result);
    }

    public final void refreshConnection(ResConfigManager result) {
        runGuarded(new RecordingOperation(this, 6), result);
    }

    public final void resetBluetooth(ResConfigManager result) {
        runGuarded(new RecordingOperation(this, 9), result);
    }

    public final void openBluetoothSettings() {
        ensureNotReleased();
        controller.openBluetoothSetting();
    }

    public final void openAppSettings() {
        ensureNotReleased();
        controller.openAppSettings();
    }

    public final void listCameras(ResConfigManager result) {
        // The caller's result is wrapped in another ResConfigManager before the operation reports
        // to it.
        runGuarded(new RecordingOperation(this, 1), new ResConfigManager(24, this, result));
    }

    public final void pairCamera(ResConfigManager result) {
        RecordingOperation operation = new RecordingOperation(this, 4);
        CustomViewFactory transform = new CustomViewFactory(17);
        // The result goes through a CustomViewFactory transform wrapper instead of reaching the
        // caller directly.
        runGuarded(operation, new ResConfigManager(23, result, transform, false));
    }

    public final void forgetDevice(ResConfigManager result) {
        RecordingOperation operation = new RecordingOperation(this, 0);
        CustomViewFactory transform = new CustomViewFactory(18);
        runGuarded(operation, new ResConfigManager(23, result, transform, false));
    }

    /**
     * Only the exact strings keepRecordingFiles and deleteRecordingFiles select a force mode; any
     * other value, including null or a different case such as "KEEPRECORDINGFILES", stays None.
     * The unbind runs through connect, so it is rejected while another connection operation is
     * pending.
     */
    public final void unbindDevice(String cameraId, String forceMode, ResConfigManager result) {
        ForceUnbindMode forceReset = ForceUnbindMode.None;
        if ("keepRecordingFiles".equals(forceMode)) {
            forceReset = ForceUnbindMode.KeepRecordingFiles;
        } else if ("deleteRecordingFiles".equals(forceMode)) {
            forceReset = ForceUnbindMode.DeleteRecordingFiles;
        }
        connect(new UnbindAction(this, cameraId, forceReset, 2), result);
    }

    public final void checkFirmwareUpdate(String cameraId, String currentVersion,
                                          String region, ResConfigManager result) {
        // Only the exact string "global" selects Global; every other value, including null,
        // selects Domestic.
        FirmwareApiRegion apiRegion = "global".equals(region)
                ? FirmwareApiRegion.Global : FirmwareApiRegion.Domestic;
        runGuarded(new FirmwareCheckAction(this, cameraId, currentVersion, apiRegion),
                new ResConfigManager(23, result, new CustomViewFactory(19), false));
    }

    /**
     * Cancels any current download first, passing firmwarePath so the controller is told to cancel
     * at that path when none is recorded. The cancel also bumps the counter, so with the counter
     * at 4 the cancel makes it 5 and this start takes 6. The flow is collected in firmwareScope
     * with a listener and a completion callback that share the flags created here.
     */
    public final void startFirmwareDownload(String cameraId, String currentVersion,
                                            String firmwarePath, ResConfigManager result) {
        ensureNotReleased();
        cancelFirmwareDownload(firmwarePath);
        final long generation = firmwareDownloadGeneration.incrementAndGet();
        // Handed to the completion callback; if it is already set when the monitor is taken below,
        // the job is not stored.
        final AtomicBoolean finished = new AtomicBoolean(false);
        final AtomicBoolean cancellationRequested = new AtomicBoolean(false);
        final AtomicReference failureHolder = new AtomicReference(null);
        final kotlinx.coroutines.flow.Flow events = AccessoryController_FirmwareKt.downloadFirmwarePackage(
                controller, cameraId, currentVersion, firmwarePath);
        FirmwareDownloadListener collector = new FirmwareDownloadListener(this, generation,
                cancellationRequested, failureHolder);
        FirmwareTaskCompletion completion = new FirmwareTaskCompletion(this,
                finished, generation, result, failureHolder, cancellationRequested, 0);
        final kotlinx.coroutines.Job job = kotlinx.coroutines.flow.FlowKt.launchIn(
                kotlinx.coroutines.flow.FlowKt.onCompletion(kotlinx.coroutines.flow.FlowKt.onEach(events, collector), completion), firmwareScope);
        // A cancel or newer start between launch and this block bumps the counter, and the job is
        // then cancelled as superseded rather than stored.
        synchronized (this) {
            if (firmwareDownloadGeneration.get() == generation && !finished.get()) {
                firmwareDownloadPath = firmwarePath;
                firmwareDownloadJob = job;
            } else {
                job.cancel(new CancellationException("Firmware download superseded"));
            }
        }
    }

    /**
     * Cancels the previous upgrade, which also drops any wake lock, then takes a new generation.
     * Under the monitor it acquires a fresh partial wake lock (level 1), tagged with the package
     * name and tied to this generation through wakeLockToken.
     */
    public final void startFirmwareUpgrade(ResConfigManager result, String firmwarePath) {
        ensureNotReleased();
        cancelFirmwareUpgrade();
        final long generation = firmwareUpgradeGeneration.incrementAndGet();
        synchronized (this) {
            releaseWakeLock(-1L);
            PowerManager pm = (PowerManager) appContext.getSystemService("power");
            // If the power service is unavailable, the upgrade still runs, just without a wake
            // lock, and wakeLockToken stays at -1.
            if (pm != null) {
                wakeLock = pm.newWakeLock(1,
                        appContext.getPackageName() + ":insta360_firmware_upgrade");
                // Not reference-counted, so one release() frees it however often acquire was
                // called.
                wakeLock.setReferenceCounted(false);
                // The lock is held for at most 1,800,000 ms, which is 30 minutes, even if no
                // release arrives.
                wakeLock.acquire(1800000L);
                wakeLockToken = generation;
            }
        }
        final AtomicBoolean finished = new AtomicBoolean(false);
        final AtomicBoolean progressPublished = new AtomicBoolean(false);
        final AtomicReference failureHolder = new AtomicReference(null);
        kotlinx.coroutines.flow.Flow events = AccessoryController_FirmwareKt.startFirmwareUpgrade(controller, firmwarePath);
        final kotlinx.coroutines.Job job = kotlinx.coroutines.flow.FlowKt.launchIn(
                kotlinx.coroutines.flow.FlowKt.onCompletion(kotlinx.coroutines.flow.FlowKt.onEach(events, new FirmwareUpgradeListener(this, generation,
                                        progressPublished, failureHolder)), new FirmwareTaskCompletion(this, finished, generation,
                                result, failureHolder, progressPublished, 1)),
                firmwareScope);
        // Keeps the job only if no cancel or newer upgrade has bumped the counter and the flow has
        // not already completed; otherwise the job is cancelled as superseded.
        synchronized (this) {
            if (firmwareUpgradeGeneration.get() == generation && !finished.get()) {
                firmwareUpgradeJob = job;
            } else {
                job.cancel(new CancellationException("Firmware upgrade superseded"));
            }
        }
    }

    /**
     * The map is converted to a RecordingFile before anything starts, and its extras become the
     * fileInfo that seeds the initial progress payload.
     */
    public final void startOfflineRecordingDownload(Map file, String filePath, ResConfigManager result) {
        ensureNotReleased();
        RecordingFile recordingFile = ConfigParams.recordingFileFromMap(file);
        startRecordingDownload(
                AccessoryController_RecordingFileKt.downloadOfflineRecordingFile(
                        controller, recordingFile, filePath),
                ConfigParams.offlineRecordingExtras(recordingFile), result);
    }

    /**
     * No fileInfo is passed, so a live download starts without a seeded progress payload.
     */
    public final void startLiveRecordingDownload(ResConfigManager result, String filePath) {
        ensureNotReleased();
        startRecordingDownload(AccessoryController_RecordingFileKt.downloadLiveRecordingFile(
                controller, filePath), null, result);
    }

    /**
     * Does not check released itself; both public callers do so before calling it. It cancels any
     * earlier download, takes a new generation and starts the periodic progress task, then
     * collects the flow in recordingScope. The future and the job are each stored under the
     * monitor only if this generation is still current; otherwise they are cancelled.
     */
    public final void startRecordingDownload(kotlinx.coroutines.flow.Flow events, HashMap fileInfo, ResConfigManager result) {
        cancelRecordingDownload();

        final long generation = recordingGeneration.incrementAndGet();
        final AtomicBoolean finished = new AtomicBoolean(false);
        final AtomicBoolean collectionStopped = new AtomicBoolean(false);
        final AtomicBoolean doneSent = new AtomicBoolean(false);
        final AtomicLong reportedMax = new AtomicLong(0L);
        final AtomicReference failureHolder = new AtomicReference(null);
        // Runs first at once and then 80 ms after each run finishes, on the single scheduler
        // thread.
        final ScheduledFuture future = scheduler.scheduleWithFixedDelay(new WaveformTask(this, generation, failureHolder, reportedMax, doneSent), 0L, 80L, TimeUnit.MILLISECONDS);

        synchronized (this) {
            // The released check also covers a release that happens between scheduling and this
            // block.
            if (recordingGeneration.get() == generation && !released) {
                recordingRequestId = generation;
                progressFuture = future;
            } else {
                future.cancel(false);
            }
        }

        final DownloadResult resultHolder = new DownloadResult();
        if (fileInfo != null) {
            // The singleton map is immutable, so it is copied into a HashMap before being stored
            // as lastProgress.
            Map expectedFile = Collections.singletonMap("file", fileInfo);
            synchronized (resultHolder) {
                // lastProgress is seeded under the holder's monitor, and only while delivered is
                // still false.
                if (!resultHolder.delivered) {
                    resultHolder.lastProgress = new HashMap(expectedFile);
                }
            }
        }
        final RecordingDownloadListener collector = new RecordingDownloadListener(this, collectionStopped, fileInfo, resultHolder, generation, failureHolder);
        final kotlinx.coroutines.Job job = kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onCompletion(kotlinx.coroutines.flow.FlowKt.onEach(events, collector), new RecordingDownloadCompletion(this, finished, generation, result, resultHolder)), recordingScope);
        synchronized (this) {
            if (recordingGeneration.get() == generation && !finished.get()) {
                recordingDownloadJob = job;
            } else {
                job.cancel(new CancellationException("Recording download superseded"));
            }
        }
    }

    /**
     * Bumping the counter under the monitor makes any start that is still in flight drop its job.
     * The controller cancel uses the recorded path first and the argument second, and it is
     * skipped when released or when the chosen path is null or empty. For example, if no path is
     * recorded and the argument is "/x/fw.bin", that path is cancelled; release passes "" when no
     * path is recorded, so the controller is not called.
     */
    public final void cancelFirmwareDownload(String firmwarePath) {
        kotlinx.coroutines.Job job;
        String activePath;
        synchronized (this) {
            firmwareDownloadGeneration.incrementAndGet();
            job = firmwareDownloadJob;
            firmwareDownloadJob = null;
            activePath = firmwareDownloadPath;
            firmwareDownloadPath = null;
        }

        String pathToCancel;
        if (activePath != null) {
            pathToCancel = activePath;
        } else {
            pathToCancel = firmwarePath;
        }

        if (!released && pathToCancel != null && !pathToCancel.isEmpty()) {
            AccessoryController_FirmwareKt.cancelFirmwarePackageDownload(controller, pathToCancel);
        }
        // The job is cancelled outside the monitor, after the controller has been told to stop.
        if (job != null) {
            job.cancel(new CancellationException("Firmware download cancelled"));
        }
    }

    /**
     * Bumps the generation, clears the stored job, asks the controller to cancel unless released,
     * and then releases the wake lock with token -1, which frees it whichever upgrade acquired it.
     */
    public final void cancelFirmwareUpgrade() {
        kotlinx.coroutines.Job job;
        synchronized (this) {
            firmwareUpgradeGeneration.incrementAndGet();
            job = firmwareUpgradeJob;
            firmwareUpgradeJob = null;
        }

        if (!released) {
            AccessoryController_FirmwareKt.cancelFirmwareUpgrade(controller);
        }
        if (job != null) {
            job.cancel(new CancellationException("Firmware upgrade cancelled"));
        }

        releaseWakeLock(-1L);
    }

    public final void generateWallpaperPreview(String imagePath, String binOutputPath, String metaOutputPath,
                                               boolean isNeedDither, ResConfigManager result) {
        runGuarded(new WallpaperPreviewAction(this, imagePath, binOutputPath, metaOutputPath, isNeedDither), result);
    }

    public final void setWallpaper(String binPath, String metaPath, ResConfigManager result) {
        runGuarded(new WallpaperSetAction(this, binPath, metaPath), result);
    }

    public final void cancelWallpaper() {
        ensureNotReleased();
        AccessoryControllerWallpaperKt.cancelWallpaper(controller);
    }

    public final void queryStorageInfo(ResConfigManager result) {
        runGuarded(new RecordingOperation(this, 8), result);
    }

    /**
     * Bumps the generation and takes the job and progress future under the monitor, then cancels
     * them outside it. cancel(false) lets a progress tick that is already running finish, and
     * recordingDownloads is reset last.
     */
    public final void cancelRecordingDownload() {
        kotlinx.coroutines.Job job;
        Future progressTask;

        synchronized(this) {
            recordingGeneration.incrementAndGet();
            kotlinx.coroutines.Job currentJob = recordingDownloadJob;
            recordingDownloadJob = null;
            progressTask = progressFuture;
            progressFuture = null;
            recordingRequestId = -1L;
            job = currentJob;
        }

        if (job != null) {
            job.cancel(new CancellationException("Recording download cancelled"));
        }

        if (progressTask != null) {
            progressTask.cancel(false);
        }

        recordingDownloads.reset();
    }

    /**
     * Does nothing while an earlier realtime job is still active. Otherwise it starts the
     * controller's realtime flow, collects it in mainScope, and posts the current RTS state at
     * once.
     */
    public final void startRealtimeAudio() {
        ensureNotReleased();
        kotlinx.coroutines.Job recordingJob = realtimeAudioJob;
        if (recordingJob != null && recordingJob.isActive()) {
            return;
        }

        kotlinx.coroutines.flow.Flow rtsState = AccessoryController_RtsKt.startRealtimeAudio(controller);
        realtimeAudioJob = kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(rtsState, new LiveStreamHandler(this, 2)), mainScope);
        publishRtsState();
    }

    /**
     * Does nothing once released, which is why release() calls it before setting the flag. It
     * stops the controller stream, cancels the collector, resets audioPipe and posts the new RTS
     * state.
     */
    public final void stopRealtimeAudio() {
        if (released) {
            return;
        }

        AccessoryController_RtsKt.stopRealtimeAudio(controller);
        kotlinx.coroutines.Job recordingJob = realtimeAudioJob;
        if (recordingJob != null) {
            recordingJob.cancel((CancellationException) null);
        }
        realtimeAudioJob = null;
        audioPipe.reset();
        publishRtsState();
    }

    /**
     * Every map is converted before runGuarded, so a conversion failure, or an element that is not
     * a Map, throws to the caller instead of reaching the result, and does so even after release.
     */
    public final void parseRecordingFiles(ArrayList rawFiles, ResConfigManager result) {
        final ArrayList recordingFiles = new ArrayList();
        final Iterator iterator = rawFiles.iterator();

        while (iterator.hasNext()) {
            final Object next = iterator.next();
            recordingFiles.add(ConfigParams.recordingFileFromMap((Map)next));
        }
        runGuarded(new SurfaceTask(1, this, recordingFiles), result);
    }

    /**
     * Collects any state flow in mainScope with selector 0; the returned job belongs in
     * subscriptions so that release() can cancel it.
     */
    public final kotlinx.coroutines.Job observeFlow(kotlinx.coroutines.flow.StateFlow flow) {
        LiveStreamHandler phase = new LiveStreamHandler(this, 0);
        return kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(flow, phase), mainScope);
    }

    /**
     * Builds a map of the current bridge state for the host. When released, it returns fixed
     * defaults but keeps the scan revision. Otherwise phase is the simple class name of the
     * connection state with its first letter lowercased (for example, a state class named
     * Connected gives "connected"), or "idle" when there is no state. The deviceInfo,
     * currentRecordingFile, errorCode, errorMessage and bindInfo keys are present only when their
     * source values exist.
     */
    public final HashMap snapshotState() {
        final HashMap map = new HashMap();

        if (released) {
            map.put("phase", "uninitialized");
            map.put("isScanning", false);
            map.put("isAutoReconnecting", false);
            map.put("devices", new ArrayList());
            map.put("scanSnapshotRevision", scanRevision.get());
            map.put("recordingStatus", ConfigParams.recordingStatusToMap(null));
            map.put("bluetoothPermissionState", "unknown");
            map.put("bluetoothSwitchState", "unknown");
            return map;
        } else {
            final ConnectionState connectionState = (ConnectionState)controller.getConnectionState().getValue();
            final BleScanSnapshot bleScanSnapshot = (BleScanSnapshot)controller.getScanSnapshot().getValue();
            String s = "idle";
            if (connectionState != null) {
                final String simpleName = connectionState.getClass().getSimpleName();
                if (!simpleName.isEmpty()) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(Character.toLowerCase(simpleName.charAt(0)));
                    sb.append(simpleName.substring(1));
                    s = sb.toString();
                }
            }
            map.put("phase", s);
            final boolean b = false;
            boolean value;
            if (bleScanSnapshot != null) {
                value = bleScanSnapshot.isScanning();
            } else {
                value = false;
            }
            map.put("isScanning", value);
            // Boolean.TRUE.equals treats a null value as false.
            if (Boolean.TRUE.equals(controller.isAutoReconnecting().getValue())) {
                value = true;
            } else {
                value = b;
            }
            map.put("isAutoReconnecting", value);
            final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
            if (bleScanSnapshot != null) {
                final Iterator iterator = bleScanSnapshot.getDevices().iterator();

                while (true) {
                    while (iterator.hasNext()) {
                        final Object next = iterator.next();
                        final ScanDeviceItem scanDeviceItem = (ScanDeviceItem)next;
                        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("id", scanDeviceItem.getId());
                        hashMap.put("name", scanDeviceItem.getFullName());
                        hashMap.put("rssi", scanDeviceItem.getRssi());
                        list.add(hashMap);
                    }
                    map.put("devices", list);
                    break;
                }
            } else {
                map.put("devices", list);
            }
            map.put("scanSnapshotRevision", scanRevision.get());

            final BluetoothPermissionState bluetoothPermissionState = (BluetoothPermissionState) controller.getBluetoothPermissionState().getValue();
            final BluetoothSwitchState bluetoothSwitchState = (BluetoothSwitchState) controller.getBluetoothSwitchState().getValue();
            // Enum names are lowercased with Locale.ROOT so the result does not depend on the
            // device language; for example, a constant named ABC_DEF would become "abc_def".
            map.put("bluetoothPermissionState",
                    bluetoothPermissionState == null ? "unknown" : bluetoothPermissionState.name().toLowerCase(Locale.ROOT));
            map.put("bluetoothSwitchState",
                    bluetoothSwitchState == null ? "unknown" : bluetoothSwitchState.name().toLowerCase(Locale.ROOT));
            final DeviceInfoSnapshot deviceInfoSnapshot = (DeviceInfoSnapshot) controller.getDeviceInfo().getValue();
            if (deviceInfoSnapshot != null) {
                final HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
                hashMap2.put("serialNumber", deviceInfoSnapshot.getSerialNumber());
                hashMap2.put("firmwareVersion", deviceInfoSnapshot.getFirmwareVersion());
                final BatteryInfo battery = deviceInfoSnapshot.getBattery();
                // A negative battery level leaves both battery keys out.
                if (battery != null && battery.getLevel() >= 0) {
                    hashMap2.put("batteryLevel", battery.getLevel());
                    hashMap2.put("charging", battery.getCharging());
                }
                final StorageInfo storage = deviceInfoSnapshot.getStorage();
                // The byte counts are added only when the device reports storage, and then each
                // one only if it is non-null.
                if (storage != null && storage.getHasStorage()) {
                    if (storage.getFreeBytes() != null) {
                        hashMap2.put("freeBytes", storage.getFreeBytes());
                    }
                    if (storage.getTotalBytes() != null) {
                        hashMap2.put("totalBytes", storage.getTotalBytes());
                    }
                }
                map.put("deviceInfo", hashMap2);
            }

            map.put("recordingStatus", ConfigParams.recordingStatusToMap(controller.getRecordingStatus().getValue()));
            final RecordingStatus recordingStatus = (RecordingStatus) controller.getRecordingStatus().getValue();
            if (recordingStatus != null && recordingStatus.getCurrentFile() != null) {
                final HashMap map2 = ConfigParams.recordingFileToMap(recordingStatus.getCurrentFile());
                // durationSeconds is added to the current file's map, alongside the fields that
                // recordingFileToMap produces.
                map2.put("durationSeconds", recordingStatus.getRecordedSeconds());
                map.put("currentRecordingFile", map2);
            }
            // Error fields are added only for a Failed state, and bindInfo only when that failure
            // is a BindException carrying bind info.
            if (connectionState instanceof ConnectionState.Failed) {
                final AccessoryException exception = ((ConnectionState.Failed)connectionState).getException();
                map.put("errorCode", exception.getCode());
                map.put("errorMessage", exception.getMessage());
                if (exception instanceof BindException) {
                    final BindException ex = (BindException)exception;
                    if (ex.getBindInfo() != null) {
                        map.put("bindInfo", ConfigParams.bindInfoToMap(ex.getBindInfo()));
                    }
                }
            }
            return map;
        }
    }

    /**
     * A negative token always releases, while a non-negative token releases only when it matches
     * the upgrade that acquired the lock. For example, while upgrade 3 holds the lock,
     * releaseWakeLock(2) returns without doing anything and releaseWakeLock(3) frees the lock. In
     * every case that gets past the check, the fields are reset.
     */
    public final void releaseWakeLock(long token) {
        synchronized (this) {
            // A non-negative token only releases the lock acquired for that upgrade.
            if (token >= 0L && wakeLockToken != token) {
                return;
            }

            PowerManager.WakeLock wakeLockToRelease = wakeLock;
            // A lock whose 30-minute timeout has already run out is no longer held, so release()
            // is skipped for it.
            if (wakeLockToRelease != null && wakeLockToRelease.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
            wakeLockToken = -1L;
        }
    }

    /**
     * Posts a state event to eventSink. A null stats value gives zeros, with bytes as a long, and
     * a null state becomes the string "null" through String.valueOf.
     */
    public final void publishRtsState() {
        final HashMap map = new HashMap();
        map.put("type", "state");
        map.put("state", String.valueOf(controller.getRtsState().getValue()));
        final RtsStats rtsStats = (RtsStats)controller.getRtsStats().getValue();
        map.put("received", (rtsStats == null) ? 0 : rtsStats.getReceived());
        map.put("gaps", (rtsStats == null) ? 0 : rtsStats.getGaps());
        map.put("bytes", (rtsStats == null) ? 0L : rtsStats.getBytes());
        eventSink.post(map);
    }

    /**
     * Safe to call more than once, since later calls return immediately. The work is cancelled
     * while released is still false, because stopRealtimeAudio and the cancel paths skip their
     * controller calls once it is set. After that come the subscriptions, the controller, the
     * shared owner, the scheduler and finally the three scopes.
     */
    public final void release() {
        if (released) {
            return;
        }
        final kotlinx.coroutines.Job pendingConnection = (kotlinx.coroutines.Job) this.pendingConnection.getAndSet(null);
        if (pendingConnection != null) {
            kotlinx.coroutines.Job job = pendingConnection;
            job.cancel((CancellationException) null);
        }
        controller.stopAutoReconnect();
        cancelRecordingDownload();
        final String firmwarePath = this.firmwareDownloadPath;
        String s = firmwarePath;
        if (firmwarePath == null) {
            s = "";
        }
        cancelFirmwareDownload(s);
        this.cancelFirmwareUpgrade();
        this.stopRealtimeAudio();
        this.released = true;
        Iterator iterator = subscriptions.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                subscriptions.clear();
                controller.release();
                // Clear the shared owner only if it still points at this bridge's channel.
                ListenerPoster owner = hostChannel;
                // Retries only while activeOwner still equals this bridge's channel; if a newer
                // bridge has replaced it, the loop stops and leaves that owner in place.
                while (!activeOwner.compareAndSet(owner, null) && activeOwner.get() == owner) {
                }
                // shutdownNow also interrupts a progress task that is still running.
                scheduler.shutdownNow();
                kotlinx.coroutines.CoroutineScopeKt.cancel(recordingScope, null);
                kotlinx.coroutines.CoroutineScopeKt.cancel(firmwareScope, null);
                kotlinx.coroutines.CoroutineScopeKt.cancel(mainScope, null);
                return;
            }
            Object next = iterator.next();

            ((kotlinx.coroutines.Job)next).cancel((CancellationException) null);
        }
    }
}
