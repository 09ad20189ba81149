/*
 * Coordinates one Bluetooth accessory through scanning, link setup, binding or reconnecting, live
 * device-info observation, unbinding and teardown, and publishes each stage through read-only
 * StateFlows backed by internal mutable ones. connect() ends in BleConnected and stores a
 * capability in pendingCapability, which bind() takes to run the pairing steps. reconnect()
 * instead does the link, device-info query, bind-record check and authorization in one call. Both
 * success paths set currentBleDeviceId, publish ConnectionCompleted, start the observer jobs and a
 * single disconnect watcher. Per-session fields are cleared by releaseSessionResources(), and
 * sessionMutex keeps that teardown from overlapping a rebuild. Background work runs in scope;
 * release() cancels scope and hands the final BLE reset to teardownScope.
 */
package com.melsatra.insta360micsdk

import com.melsatra.accessory.transport.ble.BlePlatformEnv
import com.melsatra.insta360micsdk.connection.BatteryInfo
import com.melsatra.insta360micsdk.connection.BindException
import com.melsatra.insta360micsdk.connection.BleConnectException
import com.melsatra.insta360micsdk.connection.BleConnectTarget
import com.melsatra.insta360micsdk.connection.BleScanSnapshot
import com.melsatra.insta360micsdk.connection.BluetoothPermissionState
import com.melsatra.insta360micsdk.connection.BluetoothSwitchState
import com.melsatra.insta360micsdk.connection.ConnectionState
import com.melsatra.insta360micsdk.connection.DeviceBindInfo
import com.melsatra.insta360micsdk.connection.DeviceInfoSnapshot
import com.melsatra.insta360micsdk.connection.ForceUnbindMode
import com.melsatra.insta360micsdk.connection.StorageInfo
import com.melsatra.insta360micsdk.firmware.FirmwareCloudClient
import com.melsatra.insta360micsdk.internal.BatteryInfo2
import com.melsatra.insta360micsdk.internal.DeviceInfoParser
import com.melsatra.insta360micsdk.internal.MeetingFileParser
import com.melsatra.insta360micsdk.internal.ParseContext
import com.melsatra.insta360micsdk.internal.BleEnableLauncher
import com.melsatra.insta360micsdk.internal.BluetoothPermission
import com.melsatra.insta360micsdk.internal.BluetoothSwitch
import com.melsatra.insta360micsdk.internal.GattFailure
import com.melsatra.insta360micsdk.internal.SuccessCapability
import com.melsatra.insta360micsdk.internal.ConnectResult
import com.melsatra.insta360micsdk.internal.GlobalLogger
import com.melsatra.insta360micsdk.internal.UnbindFailure
import com.melsatra.insta360micsdk.internal.UnbindSuccess
import com.melsatra.insta360micsdk.internal.DeviceBindManager
import com.melsatra.insta360micsdk.internal.SdkCodec
import com.melsatra.insta360micsdk.internal.PowerSource
import com.melsatra.insta360micsdk.internal.RtsController
import com.melsatra.insta360micsdk.internal.ScopedConfig
import com.melsatra.insta360micsdk.internal.StorageInfo2
import com.melsatra.insta360micsdk.internal.TrcBatteryInfo
import com.melsatra.insta360micsdk.internal.DeviceSession
import com.melsatra.insta360micsdk.internal.BindSession
import com.melsatra.insta360micsdk.internal.RecordingControlUseCase
import com.melsatra.insta360micsdk.internal.StepFailure
import com.melsatra.insta360micsdk.internal.StepSuccess
import com.melsatra.insta360micsdk.internal.StorageInfo3
import com.melsatra.insta360micsdk.internal.OtaController
import com.melsatra.insta360micsdk.internal.WallpaperUploader
import com.melsatra.insta360micsdk.recording.RecordingStatus
import com.melsatra.insta360micsdk.recordingfile.RecordingFile
import com.melsatra.insta360micsdk.rts.RtsPacket
import com.melsatra.insta360micsdk.rts.RtsState
import com.melsatra.insta360micsdk.rts.RtsStats
import com.melsatra.insta360micsdk.rts.stopRealtimeAudioInternal
import com.melsatra.insta360micsdk.startObservingDeviceInfo as startObservingBatteryInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 公开设备接入门面：扫描 / 连接 / 绑定 / 重连 / 解绑 / 断开 / 查询设备信息。
 */
class AccessoryController(
    internal val authId: String,
    internal val userId: String
) {
    /**
     * Arguments are checked when the object is built, so a blank authId or userId fails
     * construction instead of a later bind or reconnect step; userId gets the same 32 limit that
     * bind() applies to maskedAccount, whose default is this userId.
     */
    init {
        requireNotBlank(authId, "authId")
        requireNotBlank(userId, "userId")
        requireUtf8Within(userId, 32, "userId")
    }

    /**
     * Set once by release() and never cleared; checkNotReleased() reads it, while stopScan() and
     * stopAutoReconnect() skip that check and stay callable afterwards.
     */
    internal var released: Boolean = false

    /* ---------- 已连接后启用的扩展上下文 ---------- */

    internal var currentContext: DeviceSession? = null

    /**
     * Session-scoped: releaseSessionResources() and release() both set this back to null.
     */
    internal var meetingFileDownloader: SdkCodec? = null

    /**
     * Cleared together with otaInProgress when a session is torn down.
     */
    internal var otaManager: OtaController? = null

    /**
     * Cleared with recordingJob and recordingConfirmedStartedAt on session teardown, so a new
     * session starts without recording state.
     */
    internal var recordingUseCase: RecordingControlUseCase? = null

    internal var wallpaperManager: WallpaperUploader? = null

    /**
     * Closed and nulled only by release(), not by session teardown, so it outlives individual
     * connections.
     */
    internal var firmwareCloudClient: FirmwareCloudClient? = null

    internal var wallpaperTerminal: kotlinx.coroutines.CompletableDeferred<com.melsatra.insta360micsdk.wallpaper.WallpaperSetState>? = null

    /**
     * Reset to null in releaseSessionResources(), so no recording start time carries over into the
     * next session.
     */
    internal var recordingConfirmedStartedAt: kotlin.time.TimeSource.Monotonic.ValueTimeMark? = null

    /**
     * Forced back to false on session teardown whatever the transfer's state was.
     */
    internal var otaInProgress: Boolean = false

    /**
     * Nulled on teardown after stopRealtimeAudioInternal() has run, and the RTS state and stats
     * flows are reset with it.
     */
    internal var rtsStreamer: RtsController? = null

    /**
     * In the code shown, only release() cancels this handle and rtsStatsJob below.
     */
    internal var rtsJob: Job? = null

    internal var rtsStatsJob: Job? = null

    /**
     * Filled from local.getCurrentDeviceId() only after bind() or reconnect() succeeds;
     * ensureDisconnectWatchStarted() exits without watching while this is null, so it must be set
     * before the watcher starts.
     */
    internal var currentBleDeviceId: String? = null

    /** connect 成功后持有、等待 bind 消费的能力快照。 */
    internal var pendingCapability: ScopedConfig? = null

    internal var recordingRound: Int = 0

    /**
     * Each handle lets its starter skip a second launch or cancel the previous run; release()
     * cancels all six.
     */
    internal var scanJob: Job? = null
    internal var deviceInfoJob: Job? = null
    internal var storageJob: Job? = null
    internal var recordingJob: Job? = null
    internal var autoReconnectJob: Job? = null
    internal var disconnectWatchJob: Job? = null

    /**
     * Owns the BLE connection (permission and switch flows, awaitDisconnect, resetBle) and the
     * bind-channel steps used by bind() and reconnect().
     */
    internal val local = DeviceBindManager()

    internal val scope: CoroutineScope

    /**
     * `release()` 之后的资源清理作用域；`release()` 本身不挂起、不阻塞，清理在此异步执行。
     */
    internal val teardownScope: CoroutineScope

    /**
     * Both scopes use a SupervisorJob, so one failed child neither cancels its siblings nor the
     * scope, and uncaught failures are only logged.
     */
    init {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            GlobalLogger.INSTANCE.e(TAG, "Uncaught coroutine exception", throwable)
        }
        // A separate teardownScope exists because release() cancels scope but still has to run the
        // BLE reset afterwards.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + exceptionHandler)
        teardownScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + exceptionHandler)
    }

    /* ---------- 对外状态 Flow ---------- */

    internal val _scanSnapshot = MutableStateFlow(BleScanSnapshot())
    val scanSnapshot: StateFlow<BleScanSnapshot> = _scanSnapshot.asStateFlow()

    /**
     * Set from many methods here; connect() and reconnect() move through BleConnecting, and
     * failure paths end in Failed with the exception attached.
     */
    internal val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Idle)
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    internal val _deviceInfo = MutableStateFlow(DeviceInfoSnapshot())
    val deviceInfo: StateFlow<DeviceInfoSnapshot> = _deviceInfo.asStateFlow()

    internal val _recordingStatus = MutableStateFlow(RecordingStatus())
    val recordingStatus: StateFlow<RecordingStatus> = _recordingStatus.asStateFlow()

    /**
     * True from startAutoReconnect() until the loop ends, stopAutoReconnect() runs or release()
     * runs.
     */
    internal val _isAutoReconnecting = MutableStateFlow(false)
    val isAutoReconnecting: StateFlow<Boolean> = _isAutoReconnecting.asStateFlow()

    /** requestImmediateReconnect() 递增此计数，以提前结束自动重连的等待间隔。 */
    internal val wakeAutoReconnectCounter = MutableStateFlow(0L)

    /**
     * Reset to Idle, with stats emptied, each time session resources are released.
     */
    internal val _rtsState = MutableStateFlow<RtsState>(RtsState.Idle)
    val rtsState: StateFlow<RtsState> = _rtsState.asStateFlow()

    internal val _rtsStats = MutableStateFlow(RtsStats())
    val rtsStats: StateFlow<RtsStats> = _rtsStats.asStateFlow()

    /**
     * No replay and 64 buffered slots that drop the oldest packet on overflow, so emitters never
     * suspend and a slow collector loses the oldest packets first.
     */
    internal val _rtsPackets = MutableSharedFlow<RtsPacket>(replay = 0, extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** 随实例常驻，release() 时取消。 */
    internal val recordingFileJob: Job = scope.launch { }

    /** 串行保护 OTA 启动。 */
    internal val otaStartMutex = Mutex()

    internal val firmwareUpgrades = ActiveTransfers<Unit>("Firmware upgrade")

    /**
     * Together with liveRecordingFileDownloads, decides what isTransferringRecordingFile()
     * reports.
     */
    internal val offlineRecordingFileDownloads = ActiveTransfers<RecordingFile>("Recording file download")

    internal val liveRecordingFileDownloads = ActiveTransfers<Unit>("Live recording file download")

    /** 串行保护离线录制文件下载。 */
    internal val offlineRecordingFileDownloadMutex = Mutex()

    internal val firmwarePackageDownloads = ActiveTransfers<String>("Firmware package download")

    /** 串行化会话资源的释放与重建。 */
    internal val sessionMutex = Mutex()

    /* ---------- 蓝牙硬件状态（核心 SDK StateFlow → 公共类型）---------- */

    internal val rawBluetoothSwitchState: StateFlow<BluetoothSwitch>
    /**
     * Mapped from the raw flows with Eagerly sharing in scope, so a value exists immediately; the
     * initial value is the converted current hardware state rather than a placeholder, and updates
     * stop once release() cancels scope.
     */
    val bluetoothSwitchState: StateFlow<BluetoothSwitchState>
    val bluetoothPermissionState: StateFlow<BluetoothPermissionState>

    init {
        /* 初值为当前硬件态。 */
        val mgr = local.connection
        // Kept in raw form because the auto-reconnect wait compares it against BluetoothSwitch.OFF
        // and waits for it to change.
        rawBluetoothSwitchState = mgr.connectDeviceState
        val rawPerm = mgr.permissionState
        bluetoothSwitchState = rawBluetoothSwitchState.map { it.toSdk() }
            .stateIn(scope, SharingStarted.Eagerly, rawBluetoothSwitchState.value.toSdk())
        bluetoothPermissionState = rawPerm.map { it.toSdk() }
            .stateIn(scope, SharingStarted.Eagerly, rawPerm.value.toSdk())
    }

    /**
     * Guards the public API; calling after release() throws IllegalStateException instead of
     * touching the cancelled scope.
     */
    internal fun checkNotReleased() {
        if (released) {
            throw IllegalStateException("AccessoryController already released; create a new instance.")
        }
    }

    /**
     * True while either the offline or the live recording download registry holds an active entry.
     */
    internal fun isTransferringRecordingFile(): Boolean =
        !offlineRecordingFileDownloads.isEmpty() || !liveRecordingFileDownloads.isEmpty()

    /* ---------- 蓝牙权限与设置 ---------- */

    suspend fun queryBluetoothPermission(): BluetoothPermissionState {
        checkNotReleased()
        GlobalLogger.INSTANCE.i(TAG, "queryBluetoothPermission()")
        // Refreshes the permission status from the system instead of returning the cached flow
        // value.
        return local.connection.refreshPermissionStatus().toSdk()
    }

    suspend fun requestBluetoothPermission(): BluetoothPermissionState {
        checkNotReleased()
        GlobalLogger.INSTANCE.i(TAG, "requestBluetoothPermission()")
        return local.connection.requestBluetoothPermission().toSdk()
    }

    fun openAppSettings() {
        checkNotReleased()
        GlobalLogger.INSTANCE.i(TAG, "openAppSettings()")
        local.connection.openAppSettings()
    }

    fun openBluetoothSetting() {
        checkNotReleased()
        GlobalLogger.INSTANCE.i(TAG, "openBluetoothSetting()")
        // Goes through the platform app context directly instead of local.connection.
        BleEnableLauncher.launch(BlePlatformEnv.appContext)
    }

    /* ---------- 扫描 ---------- */

    fun startScan() {
        checkNotReleased()
        GlobalLogger.INSTANCE.i(TAG, "startScan()")
        // Only Idle or Failed start a scan; a scan already running is a no-op, and every
        // connecting or connected state throws, so a scan never replaces a live link.
        when (_connectionState.value) {
            is ConnectionState.Idle, is ConnectionState.Failed -> {
                // The state can return to Idle or Failed while the previous scan coroutine is
                // still finishing; this keeps a second scan from starting beside it.
                if (scanJob?.isActive == true) return
                // Set before launching so a second call made right away sees BleScanning and
                // returns.
                _connectionState.value = ConnectionState.BleScanning
                scanJob = scope.launch {
                    AccessoryControllerStartScan(this@AccessoryController)()
                }
            }
            is ConnectionState.BleScanning -> Unit
            else -> throw IllegalStateException("startScan() requires connectionState to be Idle or Failed; disconnect first.")
        }
    }

    fun stopScan() {
        GlobalLogger.INSTANCE.i(TAG, "stopScan()")
        // The handle is cleared before cancelling, and only BleScanning is moved to Idle, so
        // calling this during a connection leaves that state untouched.
        val job = scanJob
        scanJob = null
        if (_connectionState.value is ConnectionState.BleScanning) {
            _connectionState.value = ConnectionState.Idle
        }
        job?.cancel()
    }

    /** 建链前停止持续扫描，并等待扫描协程结束。 */
    private suspend fun stopContinuousScanBeforeConnecting() {
        val job = scanJob
        scanJob = null
        if (_connectionState.value is ConnectionState.BleScanning) {
            _connectionState.value = ConnectionState.Idle
        }
        // Unlike stopScan(), this waits for the scan coroutine to finish, so no scan work overlaps
        // the connection attempt that follows.
        job?.cancelAndJoin()
    }

    /* ---------- 自动重连 ---------- */

    /** 等待自动重连所需的蓝牙开关与权限就绪，每 2s 重检一次。 */
    private suspend fun awaitAutoReconnectPrerequisiteReady() {
        // Rechecks when the switch flow changes or after 2 s, whichever comes first; permission
        // has no flow here, so it is only seen through polling. Example: switch ON but permission
        // denied, so it rechecks every 2 s until permission is granted.
        while (!isAutoReconnectPrerequisiteReady()) {
            val switchState = rawBluetoothSwitchState.value
            withTimeoutOrNull(BluetoothPrerequisiteRecheckIntervalMs) {
                rawBluetoothSwitchState.first { it != switchState }
            }
        }
    }

    private suspend fun isAutoReconnectPrerequisiteReady(): Boolean {
        // The permission refresh is skipped while the switch is OFF.
        if (rawBluetoothSwitchState.value == BluetoothSwitch.OFF) return false
        return local.connection.refreshPermissionStatus() == BluetoothPermission.GRANTED
    }

    /** 等待一个重连间隔；requestImmediateReconnect() 可提前结束等待。 */
    private suspend fun waitAutoReconnectInterval(intervalMs: Long) {
        // The counter is read before waiting, so only increments made during this wait end it
        // early. Example: counter 3, intervalMs 30000; requestImmediateReconnect() at 5 s sets it
        // to 4 and the wait returns at 5 s instead of 30 s.
        val wakeCount = wakeAutoReconnectCounter.value
        withTimeoutOrNull(intervalMs) {
            wakeAutoReconnectCounter.first { it != wakeCount }
        }
    }

    /**
     * 启动自动重连：等待蓝牙前置条件就绪后按 serialNumber / bindId 反复尝试 reconnect()，
     * 直到重连成功或 stopAutoReconnect()。
     *
     * @param intervalMs 两次尝试之间的间隔
     */
    fun startAutoReconnect(
        serialNumber: String,
        bindId: String,
        intervalMs: Long = 30_000L,
    ) {
        checkNotReleased()
        requireNotBlank(serialNumber, "serialNumber")
        requireNotBlank(bindId, "bindId")
        requireUtf8Within(bindId, 31, "bindId")
        GlobalLogger.INSTANCE.i(TAG, "startAutoReconnect() serialNumber=$serialNumber bindId=$bindId intervalMs=$intervalMs")

        // Only one loop can run; a second call with another serial number or bind id is ignored
        // while the first is active.
        if (autoReconnectJob?.isActive == true) return

        // Set before launching so observers see true as soon as this returns.
        _isAutoReconnecting.value = true
        autoReconnectJob = scope.launch {
            // Each round waits for Bluetooth, makes one full reconnect(), and stops only on
            // ConnectionCompleted; any other outcome waits one interval and tries again.
            while (isActive) {
                awaitAutoReconnectPrerequisiteReady()
                reconnect(serialNumber, bindId)
                if (_connectionState.value is ConnectionState.ConnectionCompleted) break
                waitAutoReconnectInterval(intervalMs)
            }
            // Skipped when stopAutoReconnect() cancels the loop, which is why that method clears
            // the flag itself.
            _isAutoReconnecting.value = false
        }
    }

    fun stopAutoReconnect() {
        GlobalLogger.INSTANCE.i(TAG, "stopAutoReconnect()")
        // Cancels without joining, so one last reconnect() can still be winding down when this
        // returns.
        autoReconnectJob?.cancel()
        autoReconnectJob = null
        _isAutoReconnecting.value = false
    }

    fun requestImmediateReconnect() {
        checkNotReleased()
        GlobalLogger.INSTANCE.i(TAG, "requestImmediateReconnect()")
        // Only shortens the interval wait, not the wait for Bluetooth prerequisites.
        wakeAutoReconnectCounter.value = wakeAutoReconnectCounter.value + 1L
    }

    /** 重连时发现设备绑定记录已失效：退出自动重连，再置失败态并断开。 */
    private suspend fun failReconnectStaleRecord(exception: BindException, bindSession: BindSession) {
        // Auto-reconnect is stopped first, so the loop does not keep retrying a bind record that
        // the device has already rejected.
        stopAutoReconnect()
        failAndDisconnect(exception, bindSession, null)
    }

    /* ---------- 连接 ---------- */

    /**
     * 连接指定设备。
     *
     * - 成功：connectionState 为 BleConnected，之后可调用 bind()。
     * - 失败：connectionState 为 Failed，附带 BleConnectException。
     */
    suspend fun connect(deviceId: String) {
        checkNotReleased()
        requireNotBlank(deviceId, "deviceId")
        GlobalLogger.INSTANCE.i(TAG, "connect() deviceId=$deviceId")

        // The scan is stopped outside sessionMutex and fully joined before any link work starts.
        stopContinuousScanBeforeConnecting()

        // The lock is held for the whole attempt, retries included, so disconnect() or a
        // disconnect watcher's teardown waits for the attempt to finish.
        sessionMutex.withLock {
            // Drops any previous session's jobs and objects before the new link starts.
            releaseSessionResources()
            _connectionState.value = ConnectionState.BleConnecting(BleConnectTarget.ByDeviceId(deviceId))

            when (val connectResult = connectWithTransientRetry { connectResolve(deviceId) }) {
                is SuccessCapability -> {
                    // Stored only here and in reconnect()'s local flow; bind() consumes it, and
                    // session teardown clears it.
                    pendingCapability = connectResult.capability
                    _connectionState.value = ConnectionState.BleConnected(BleConnectTarget.ByDeviceId(deviceId))
                    GlobalLogger.INSTANCE.i(TAG, "connect() 成功 deviceId=$deviceId")
                }
                is GattFailure -> {
                    _connectionState.value = ConnectionState.Failed(connectResult.toBleConnectException())
                    GlobalLogger.INSTANCE.e(TAG, "connect() 失败 deviceId=$deviceId code=${connectResult.code}", connectResult.cause)
                }
            }
        }
    }

    /**
     * 单次建链被判定为瞬时失败时，间隔 1500ms 自动重试，最多 2 次。
     *
     * @param connectBlock 单次建链
     * @return 最后一次建链结果
     */
    private suspend fun connectWithTransientRetry(connectBlock: suspend () -> ConnectResult): ConnectResult {
        // attempt counts retries, not calls. Example: three transient failures give three calls,
        // two 1500 ms waits, and the third failure returned; a non-transient failure returns after
        // one call.
        var attempt = 0
        while (true) {
            val result = connectBlock()
            if (result !is GattFailure) return result

            if (!result.isTransient() || attempt >= 2) return result

            attempt++
            GlobalLogger.INSTANCE.w(
                TAG,
                "建链瞬时失败 code=${result.code} gattStatus=${result.gattStatus}" +
                    "，1500ms 后重试第 $attempt/2 次",
            )
            delay(1500L)
        }
    }

    /** 在设备断连时以 BleLinkLostException 中断 block。 */
    private suspend fun <T> withBleDisconnectSentinel(deviceId: String, block: suspend CoroutineScope.() -> T): T =
        coroutineScope {
            // Runs beside block as a child of coroutineScope; if the link drops, its exception
            // cancels block and is rethrown to the caller as BleLinkLostException.
            val sentinel = launch {
                local.connection.awaitDisconnect()
                throw BleLinkLostException(deviceId)
            }
            try {
                block()
            } finally {
                // Without this cancel, coroutineScope would wait on the sentinel until the device
                // disconnected, even after block had finished.
                sentinel.cancel()
            }
        }

    private fun ensureDisconnectWatchStarted() {
        // At most one watcher runs; both success paths call this after setting currentBleDeviceId.
        if (disconnectWatchJob?.isActive == true) return
        disconnectWatchJob = scope.launch {
            // Read once when the coroutine starts; if it is null, the coroutine ends and nothing
            // watches the link.
            val deviceId = currentBleDeviceId ?: return@launch
            local.connection.awaitDisconnect()
            // Only session objects are released here; the BLE reset is skipped because the link is
            // already gone, and the state goes to Idle rather than Failed.
            sessionMutex.withLock { releaseSessionResources() }
            _connectionState.value = ConnectionState.Idle
        }
    }

    /* ---------- 绑定 ---------- */

    /**
     * 绑定。调用前需完成 connect() 并等待 connectionState 变为 BleConnected。
     * 任一环节失败时 connectionState 变为 Failed 并断开。
     *
     * @param bindId 绑定 ID
     * @param maskedAccount 掩码账号，默认为 SDK userId
     * @param forceUnbind 设备上已有绑定时的处理策略
     */
    suspend fun bind(bindId: String, maskedAccount: String = userId, forceUnbind: ForceUnbindMode = ForceUnbindMode.None) {
        checkNotReleased()
        requireNotBlank(bindId, "bindId")
        requireUtf8Within(bindId, 31, "bindId")
        requireNotBlank(maskedAccount, "maskedAccount")
        requireUtf8Within(maskedAccount, 32, "maskedAccount")
        GlobalLogger.INSTANCE.i(TAG, "bind() bindId=$bindId maskedAccount=$maskedAccount forceUnbind=$forceUnbind")

        /* ===== 前置校验 ===== */
        val connectedState = _connectionState.value as? ConnectionState.BleConnected
            ?: throw IllegalStateException("bind() requires connectionState to be BleConnected; call connect() first and await its success.")

        val pendingScopedConfig = pendingCapability
            ?: throw IllegalStateException("bind() requires connectionState to be BleConnected; call connect() first and await its success.")
        // Consumed before any step runs, so a failed bind needs a fresh connect() before bind()
        // can be called again.
        pendingCapability = null

        // connect() only publishes BleConnected with ByDeviceId, so the serial-number case is a
        // state this method refuses to use.
        val deviceId = when (val target = connectedState.target) {
            is BleConnectTarget.ByDeviceId -> target.deviceId
            is BleConnectTarget.BySerialNumber -> throw IllegalStateException("BleConnected target must be ByDeviceId.")
        }
        val bindSession = local.createBindChannel(pendingScopedConfig)
        bindSession.connect()
        // Time sync runs beside the bind steps and is cancelled in the finally block whatever the
        // outcome.
        val syncTimeJob = scope.launch { local.syncTime(bindSession) }
        val context: DeviceSession? = try {
            // The extension (WithBleDisconnectSentinel.kt) hands its sentinel to the bind steps, which
            // cancel it before a failure's own disconnect, so that failure is the one reported.
            withBleDisconnectSentinel(deviceId) { sentinel ->
                bindContext(sentinel, bindSession, forceUnbind, bindId, maskedAccount)
            }
        } catch (e: BleLinkLostException) {
            // A dropped link during pairing is reported as DISCONNECTED, using the pending
            // bindSession, which may not be currentContext yet.
            failAndDisconnect(
                BleConnectException(BleConnectException.DISCONNECTED, "Device disconnected during handshake/pairing", e),
                bindSession,
                null,
            )
            null
        } finally {
            syncTimeJob.cancel()
        }

        // Only a non-null context moves on; currentBleDeviceId must be set before
        // ensureDisconnectWatchStarted(), or the watcher exits at once.
        if (context != null) {
            /* ===== 写 currentBleDeviceId ===== */
            currentBleDeviceId = local.getCurrentDeviceId()

            /* ===== 进入 ConnectionCompleted ===== */
            _connectionState.value = ConnectionState.ConnectionCompleted(bindId)
            GlobalLogger.INSTANCE.i(TAG, "bind() 成功 bindId=$bindId")

            /* ===== 启动设备状态/存储/录制状态观察，并确保断连观察已启动 ===== */
            startObservingDeviceInfo(context)
            ensureDisconnectWatchStarted()
        }
    }

    /* ---------- 重连 ---------- */

    suspend fun reconnect(serialNumber: String, bindId: String) {
        checkNotReleased()
        requireNotBlank(serialNumber, "serialNumber")
        requireNotBlank(bindId, "bindId")
        requireUtf8Within(bindId, 31, "bindId")
        GlobalLogger.INSTANCE.i(TAG, "reconnect() serialNumber=$serialNumber bindId=$bindId")

        stopContinuousScanBeforeConnecting()

        // Unlike connect(), the lock covers only teardown and the BleConnecting state; the link
        // attempt and later steps run outside it.
        sessionMutex.withLock {
            releaseSessionResources()
            _connectionState.value = ConnectionState.BleConnecting(BleConnectTarget.BySerialNumber(serialNumber))
        }

        val capability = when (val connectResult = connectWithTransientRetry { reconnectCapability(serialNumber) }) {
            is SuccessCapability -> connectResult.capability
            is GattFailure -> {
                _connectionState.value = ConnectionState.Failed(connectResult.toBleConnectException())
                GlobalLogger.INSTANCE.e(TAG, "reconnect() 失败 serialNumber=$serialNumber code=${connectResult.code}", connectResult.cause)
                return
            }
        }

        val bindSession = local.createBindChannel(capability)
        bindSession.connect()
        val syncTimeJob = scope.launch { local.syncTime(bindSession) }
        try {
            // The progress callback publishes each sub-step as QueryingDeviceInfo so observers can
            // follow the query.
            val context = when (val syncResult = local.fetchDeviceInfo(bindSession) { step ->
                _connectionState.value = ConnectionState.QueryingDeviceInfo(step.toSdk())
            }) {
                is StepSuccess<*> -> syncResult.value as DeviceSession
                is StepFailure -> {
                    failAndDisconnect(syncResult.toQueryDeviceInfoException(), bindSession, null)
                    return
                }
            }

            _connectionState.value = ConnectionState.QueryingDeviceBindInfo
            // Cancellation is rethrown so a stopped auto-reconnect loop is not reported as a
            // bind-info failure.
            val bindInfo = try {
                queryDeviceBindInfoInternal(context)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                failAndDisconnect(
                    BindException(BindException.QUERY_BIND_INFO_FAILED, "Failed to query device bind info", cause = e),
                    bindSession,
                    null,
                )
                return
            }

            // The device's record must match both the given bindId and this controller's userId;
            // either mismatch is treated as a stale record and ends auto-reconnect.
            if (bindInfo.bindId != bindId) {
                failReconnectStaleRecord(
                    BindException(BindException.RECONNECT_BIND_ID_MISMATCH, "Device bind id does not match the given bindId", bindInfo = bindInfo),
                    bindSession,
                )
                return
            }
            if (bindInfo.userId != userId) {
                failReconnectStaleRecord(
                    BindException(BindException.RECONNECT_BIND_USER_MISMATCH, "Device bound userId does not match the given userId", bindInfo = bindInfo),
                    bindSession,
                )
                return
            }

            // Authorization uses the authId given at construction; only its success sets
            // currentBleDeviceId and ConnectionCompleted.
            when (val identityResult = local.authorize(bindSession, authId) { step ->
                _connectionState.value = ConnectionState.Authenticating(step.toSdk())
            }) {
                is StepFailure -> failAndDisconnect(identityResult.toAuthenticationException(), bindSession, null)
                is StepSuccess<*> -> {
                    currentBleDeviceId = local.getCurrentDeviceId()
                    _connectionState.value = ConnectionState.ConnectionCompleted(bindId)
                    GlobalLogger.INSTANCE.i(TAG, "reconnect() 成功 serialNumber=$serialNumber bindId=$bindId")
                    startObservingDeviceInfo(context)
                    ensureDisconnectWatchStarted()
                }
            }
        } finally {
            // Runs on every exit path, including the early returns above.
            syncTimeJob.cancel()
        }
    }

    /* ---------- 绑定信息与解绑 ---------- */

    @Throws(BindException::class)
    suspend fun queryDeviceBindInfo(): DeviceBindInfo {
        checkNotReleased()
        GlobalLogger.INSTANCE.i(TAG, "queryDeviceBindInfo()")
        // currentContext is only set after a completed bind() or reconnect(), so this throws
        // NOT_CONNECTED before then or after any teardown.
        val context = currentContext ?: throw BindException(AccessoryException.NOT_CONNECTED, "Device not connected")
        return try {
            queryDeviceBindInfoInternal(context)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any non-cancellation error is wrapped as QUERY_BIND_INFO_FAILED with the original as
            // cause.
            throw BindException(BindException.QUERY_BIND_INFO_FAILED, "Failed to query device bind info", cause = e)
        }
    }

    private suspend fun queryDeviceBindInfoInternal(context: DeviceSession): DeviceBindInfo =
        local.fetchDeviceBindInfo(context).toDeviceBindInfo()

    /**
     * Same query, but any failure other than cancellation yields null.
     */
    internal suspend fun queryDeviceBindInfoOrNull(context: DeviceSession): DeviceBindInfo? =
        try {
            queryDeviceBindInfoInternal(context)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }

    /**
     * Both unbind commands reuse the bind id and user id read back from the device, not values
     * passed by the caller.
     */
    internal suspend fun sendDeviceUnbindCommand(context: DeviceSession, info: DeviceBindInfo) =
        local.unbindDevice(context, info.bindId, info.userId, info.userId)

    internal suspend fun sendDeviceUnbindNotDelFileCommand(context: DeviceSession, info: DeviceBindInfo) =
        local.unbindKeepFiles(context, info.bindId, info.userId, info.userId)

    suspend fun unbind() {
        checkNotReleased()
        GlobalLogger.INSTANCE.i(TAG, "unbind()")
        val context = currentContext ?: throw BindException(AccessoryException.NOT_CONNECTED, "Device not connected")
        // Stopped first so the loop cannot reconnect the device while it is being unbound.
        stopAutoReconnect()
        _connectionState.value = ConnectionState.QueryingDeviceBindInfo
        val info = try {
            queryDeviceBindInfoInternal(context)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // No bindSession is passed because the session already lives in currentContext, which
            // resetSessionResources() shuts down.
            failAndDisconnect(BindException(BindException.QUERY_BIND_INFO_FAILED, "Failed to query device bind info", cause = e), null, null)
            return
        }
        _connectionState.value = ConnectionState.Unbinding
        when (val result = sendDeviceUnbindCommand(context, info)) {
            is UnbindSuccess -> {
                GlobalLogger.INSTANCE.i(TAG, "unbind() 成功")
                // A successful unbind ends with a normal disconnect, leaving the state Idle rather
                // than Failed.
                disconnect()
            }
            is UnbindFailure -> failAndDisconnect(
                BindException(BindException.UNBIND_FAILED, "Failed to unbind device", cause = result.cause),
                null,
                disconnectWatchJob,
            )
        }
    }

    suspend fun unbindKeepFile() {
        checkNotReleased()
        GlobalLogger.INSTANCE.i(TAG, "unbindKeepFile()")
        val context = currentContext ?: throw BindException(AccessoryException.NOT_CONNECTED, "Device not connected")
        stopAutoReconnect()
        _connectionState.value = ConnectionState.QueryingDeviceBindInfo
        val info = try {
            queryDeviceBindInfoInternal(context)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Same failure handling as unbind(); only the command sent and the failure code
            // differ.
            failAndDisconnect(BindException(BindException.QUERY_BIND_INFO_FAILED, "Failed to query device bind info", cause = e), null, null)
            return
        }
        _connectionState.value = ConnectionState.Unbinding
        when (val result = sendDeviceUnbindNotDelFileCommand(context, info)) {
            is UnbindSuccess -> {
                GlobalLogger.INSTANCE.i(TAG, "unbindKeepFile() 成功")
                disconnect()
            }
            is UnbindFailure -> failAndDisconnect(
                BindException(BindException.UNBIND_NOT_DEL_FILE_FAILED, "Failed to unbind device (keep files)", cause = result.cause),
                null,
                disconnectWatchJob,
            )
        }
    }

    /* ---------- 断开与失败 ---------- */

    suspend fun disconnect() {
        checkNotReleased()
        GlobalLogger.INSTANCE.i(TAG, "disconnect()")
        stopAutoReconnect()
        sessionMutex.withLock {
            // BleDisconnecting is shown only when leaving a non-Idle state; every call ends in
            // Idle with the BLE link reset.
            if (_connectionState.value !is ConnectionState.Idle) {
                _connectionState.value = ConnectionState.BleDisconnecting
            }
            resetSessionResources()
            _connectionState.value = ConnectionState.Idle
        }
    }

    internal suspend fun failAndDisconnect(
        exception: AccessoryException,
        bindSession: BindSession?,
        transferredDisconnectWatchJob: Job?
    ) {
        // Order matters: the watcher is cancelled first, Failed is published with the cause before
        // teardown, and the state stays Failed because teardown never writes connectionState.
        transferredDisconnectWatchJob?.cancel()
        _connectionState.value = ConnectionState.Failed(exception)
        GlobalLogger.INSTANCE.e(TAG, "连接/配对失败：code=${exception.code} ${exception.message}", exception.cause)
        // A bindSession that failed before becoming currentContext is not reached by teardown, so
        // its module service is shut down here.
        bindSession?.moduleService?.shutdown()
        sessionMutex.withLock { resetSessionResources() }
    }

    /* ---------- 设备信息 ---------- */

    private fun startObservingDeviceInfo(context: DeviceSession) {
        // Setting currentContext here is what makes the query, unbind and observer paths usable.
        currentContext = context
        val info = context.deviceInfo
        // Keeps the battery and storage fields and fills the first two fields from the session's
        // identity data.
        _deviceInfo.value = _deviceInfo.value.copy(info.serialNumber, info.firmwareVersion)

        // Each observer is cancelled before being relaunched, so a second call does not leave
        // duplicate pollers running.
        deviceInfoJob?.cancel()
        deviceInfoJob = scope.launch { startObservingBatteryInfo(context) }

        storageJob?.cancel()
        storageJob = scope.launch { startObservingStorageInfo(context) }

        recordingJob?.cancel()
        recordingJob = scope.launch { AccessoryControllerStartObservingDeviceInfo(this@AccessoryController)() }
    }

    /**
     * Bridges the callback-style send to a suspend call; the same command number goes into
     * ParseContext so the reply is parsed as that command's payload.
     */
    internal suspend fun queryBattery(context: DeviceSession): BatteryInfo =
        suspendCancellableCoroutine { continuation ->
            context.agentUseCase.send(4101, ByteArray(0)) { reply: Any?, _: Any? ->
                continuation.resume(runCatching {
                    // A reply that is not a ByteArray, or that fails to parse, becomes
                    // BatteryInfo.Unknown instead of an exception.
                    toBatteryInfo(DeviceInfoParser.parse(reply as ByteArray, ParseContext(1, 4101)))
                }.getOrDefault(BatteryInfo.Unknown))
            }
        }

    private suspend fun queryStorage(context: DeviceSession): StorageInfo =
        suspendCancellableCoroutine { continuation ->
            context.agentUseCase.send(4103, ByteArray(0)) { reply: Any?, _: Any? ->
                val storage = MeetingFileParser.parseMeetingFile(reply as ByteArray, ParseContext(1, 4103))
                continuation.resume(toStorageInfo(storage))
            }
        }

    /** 查询失败时写入 BatteryInfo.Unknown。 */
    internal suspend fun refreshBattery(context: DeviceSession) {
        // Any failure from the query other than cancellation, including a thrown exception, falls
        // back to BatteryInfo.Unknown instead of propagating.
        val battery = runCatching { queryBattery(context) }.onFailure { if (it is CancellationException) throw it }.getOrNull() ?: BatteryInfo.Unknown
        // Only the battery field changes; identity and storage keep their current values.
        _deviceInfo.value = _deviceInfo.value.copy(battery = battery)
    }

    /** 查询失败时写入 StorageInfo.Unknown。 */
    internal suspend fun refreshStorage(context: DeviceSession) {
        // Any failure from the query leaves StorageInfo.Unknown in the snapshot.
        val storage = runCatching { queryStorage(context) }.getOrNull() ?: StorageInfo.Unknown
        _deviceInfo.value = _deviceInfo.value.copy(storage = storage)
    }

    internal fun toBatteryInfo(info: BatteryInfo2): BatteryInfo =
        BatteryInfo(info.batteryLevel, info.powerType == PowerSource.ADAPTER)

    internal fun toBatteryInfo(info: TrcBatteryInfo): BatteryInfo =
        BatteryInfo(info.batteryLevel, info.powerType == PowerSource.ADAPTER)

    /** 容量按无符号 MB 读取并换算为字节；无效值映射为 null。 */
    internal fun toStorageInfo(info: StorageInfo2): StorageInfo {
        // The 32-bit size is read as unsigned MB and multiplied by 1048576. Example: freeSpace 512
        // gives 536870912 bytes, and -1 gives 4294967295 MB. After masking the value is never
        // negative, so free space is never null, and only a total of 0 becomes null.
        val availableBytes = (info.freeSpace.toLong() and 0xFFFFFFFFL).takeIf { it >= 0L }?.let { it * 1048576L }
        val totalBytes = (info.totalSpace.toLong() and 0xFFFFFFFFL).takeIf { it > 0L }?.let { it * 1048576L }
        return StorageInfo(
            availableBytes,
            totalBytes,
            info.freeRecordTime.takeIf { it >= 0 },
            info.currentRecordTime.takeIf { it >= 0 },
            info.totalRecordTime.takeIf { it > 0 },
        )
    }

    /** 容量按无符号 MB 读取并换算为字节；无效值映射为 null。 */
    internal fun toStorageInfo(info: StorageInfo3): StorageInfo {
        // Same conversion as the other overload, applied to the second storage payload type.
        val availableBytes = (info.freeSpace.toLong() and 0xFFFFFFFFL).takeIf { it >= 0L }?.let { it * 1048576L }
        val totalBytes = (info.totalSpace.toLong() and 0xFFFFFFFFL).takeIf { it > 0L }?.let { it * 1048576L }
        return StorageInfo(
            availableBytes,
            totalBytes,
            info.freeRecordTime.takeIf { it >= 0 },
            info.currentRecordTime.takeIf { it >= 0 },
            info.totalRecordTime.takeIf { it > 0 },
        )
    }

    /* ---------- 释放 ---------- */

    /** 取消全部协程并释放资源；重复调用无效果。 */
    fun release() {
        // Not suspending: it cancels jobs and schedules cleanup, then returns without waiting for
        // either.
        if (released) return
        GlobalLogger.INSTANCE.i(TAG, "release()")
        released = true

        scanJob?.cancel()
        deviceInfoJob?.cancel()
        storageJob?.cancel()
        recordingJob?.cancel()
        recordingFileJob.cancel()
        rtsJob?.cancel()
        rtsStatsJob?.cancel()
        autoReconnectJob?.cancel()
        _isAutoReconnecting.value = false
        disconnectWatchJob?.cancel()

        /* 只调度、不等待。 */
        teardownScope.launch { local.connection.resetBle() }

        /* 取消业务作用域内的全部协程。 */
        scope.cancel()

        rtsStreamer = null
        recordingUseCase = null
        meetingFileDownloader = null
        otaManager = null
        firmwareCloudClient?.close()
        firmwareCloudClient = null

        // connectionState is left as it was; release() publishes no final state.
        currentContext = null
    }

    /**
     * Called under sessionMutex by connect(), reconnect(), the disconnect watcher and
     * resetSessionResources(); it clears session objects and flows but leaves connectionState and
     * the BLE link alone.
     */
    private suspend fun releaseSessionResources() {
        // Streaming is stopped before rtsStreamer is nulled so the stop path can still reach the
        // streamer.
        stopRealtimeAudioInternal()
        _rtsState.value = RtsState.Idle
        _rtsStats.value = RtsStats()
        rtsStreamer = null
        deviceInfoJob?.cancel(); deviceInfoJob = null
        storageJob?.cancel(); storageJob = null
        recordingJob?.cancel(); recordingJob = null
        recordingUseCase = null
        recordingConfirmedStartedAt = null
        meetingFileDownloader = null
        otaManager = null
        otaInProgress = false
        currentContext?.let { ctx ->
            runCatching { ctx.moduleService.shutdown() }
        }
        currentContext = null
        currentBleDeviceId = null
        pendingCapability = null
        // The device info and recording flows go back to defaults, so observers never see the
        // previous device's data.
        _deviceInfo.value = DeviceInfoSnapshot()
        _recordingStatus.value = RecordingStatus()
    }

    /**
     * Adds a BLE reset to the session release; disconnect() and failAndDisconnect() use it, while
     * the disconnect watcher calls only releaseSessionResources().
     */
    internal suspend fun resetSessionResources() {
        releaseSessionResources()
        val mgr = local.connection

        mgr.resetBle()
    }

    companion object {
        const val RELEASED_MESSAGE = "SDK has been released; create a new instance"
    }
}

private const val TAG = "AccessoryController"

/** 等待蓝牙前置条件就绪时的重检间隔。 */
private const val BluetoothPrerequisiteRecheckIntervalMs = 2_000L
