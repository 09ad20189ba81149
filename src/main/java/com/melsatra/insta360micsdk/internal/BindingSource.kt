/*
 * Manages one BLE link to a microphone accessory on top of the fastble BleManager singleton: it
 * checks permissions and adapter state, runs scan rounds filtered on one service UUID, connects by
 * address and writes bytes to the stored write characteristic. Scan and link state live in this
 * object's flags and fields. Code in this class reads and changes the scanned-device maps only on
 * the single-threaded coroutineContext dispatcher, so scan callbacks hand their results over by
 * launching on it. connectWithTimeoutSuspend and disconnect both hold connectionMutex, so they
 * never overlap. Outgoing commands pass through commandChannel to a collector started in init,
 * which writes them with writeData.
 */
package com.melsatra.insta360micsdk.internal

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.HandlerThread
import android.provider.Settings
import android.util.Log
import com.melsatra.accessory.transport.ble.BlePlatformEnv
import com.clj.fastble.data.BleDevice
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.keepalive.KeepAliveScheduler

/** BLE 连接管理类，负责设备扫描、连接、写入和状态管理。 */
@SuppressLint("MissingPermission")
internal class BindingSource : BaseBleController(Dispatchers.IO) {

  val bleManager: com.clj.fastble.BleManager = com.clj.fastble.BleManager.instance
  /**
   * limitedParallelism(1) over IO runs one block at a time, which lets the LinkedHashMaps here be
   * used without locks as long as their access goes through this dispatcher.
   */
  val coroutineContext: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)
  var adapterStateReceiver: BluetoothAdapterStateReceiver? = null

  /**
   * Guards initBle so its setup runs once per instance; nothing in this class sets it back to
   * false.
   */
  var isInitialized = false
  /** Set while a scan is wanted (startScanning until stopScan). */
  @Volatile var scanPending = false
  /** The single-threaded dispatcher, under the name the receivers use. */
  val cb: CoroutineDispatcher get() = coroutineContext
  /** Advertised names by mac, as the scan reported them. */
  val gattCallbacks = LinkedHashMap<String, String>()
  /** The device the current link was opened to. */
  var connectedDevice: ScanDeviceItem2? = null
  /** Bytes the device notified, for the transport of the open link. */
  val incoming = MutableSharedFlow<ByteArray?>(extraBufferCapacity = 64)
  /** The usable link, once notify is subscribed. */
  @Volatile var scopedConfig: ScopedConfig? = null
  /** Continuous scanning restarts each finished round at once. */
  val active: Boolean get() = keepScanning
  /**
   * Registered by startScanning only while a scan is wanted and Bluetooth is off;
   * unregisterStateReceiver removes and nulls it, so a later startScanning can register a fresh
   * one.
   */
  var bluetoothOffReceiver: BluetoothPowerOnReceiver? = null
  @Volatile var keepScanning = false
  var connectAttempt = 0
  /**
   * Holds the delayed coroutine that calls startScan again in continuous mode; startScan,
   * resetAndScan and stopScan cancel it.
   */
  var connectJob: Job? = null
  @Volatile var isDisconnecting = false
  @Volatile var isReconnecting = false
  /**
   * Counts backoff restarts since the last reset; resetAndScan and stopScan set it to 0, and
   * restartScanWithBackoff gives up once it reaches 4.
   */
  @Volatile var retryCount = 0

  /**
   * The current link's device, GATT and write characteristic; writeData needs the last two, and
   * clearDeviceState nulls all three.
   */
  var bleDevice: BleDevice? = null
  var bluetoothGatt: BluetoothGatt? = null
  var gattWriteCharacteristic: BluetoothGattCharacteristic? = null

  /**
   * The buffer holds 64 commands; when it overflows, the oldest unsent command is dropped instead
   * of suspending the sender. Declared before init, whose writer coroutine collects it.
   */
  val commandChannel =
    MutableSharedFlow<ByteArray>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

  /**
   * Runs at construction: seeds connectDeviceState from the adapter, registers the adapter-state
   * receiver and starts the command writer, which collects for as long as scope lives.
   */
  init {
    val appContext = BlePlatformEnv.appContext
    val bluetoothManager =
      appContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
    val adapter = bluetoothManager?.adapter

    val deviceState =
        when {
          // No BluetoothManager or no adapter gives UNKNOWN rather than OFF.
          adapter == null -> BlueState.UNKNOWN
          adapter.isEnabled -> BlueState.ON
          else -> BlueState.OFF
        }

    connectDeviceState.value = deviceState

    // 注册蓝牙状态广播接收器
    if (adapterStateReceiver == null) {
      adapterStateReceiver =
          BluetoothAdapterStateReceiver(this).also { receiver ->
            KeepAliveScheduler.registerReceiver(
                appContext,
                receiver,
                IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
            )
          }
    }

    // Each command is wrapped in a one-element list and written before the next is collected, so
    // commands go out in emission order.
    scope.launch { commandChannel.collect { data -> writeBatch(listOf(data)) } }
  }

  val scannedDevices = LinkedHashMap<String, BleDevice>()
  val deviceRecords = LinkedHashMap<String, ScanDeviceItem2>()
  /**
   * Returns the same map object as scannedDevices, not a copy.
   */
  val deviceCache: LinkedHashMap<String, BleDevice> get() = scannedDevices
  var mtu = 247
  private val connectionMutex = Mutex()

  /**
   * Writes run on coroutineContext in list order, each awaited before the next starts.
   */
  private suspend fun writeBatch(jobs: List<ByteArray>) {
    withContext(coroutineContext) { jobs.forEach { data -> writeData(data) } }
  }

  fun hasBlePermissions(): Boolean {
    val appContext = BlePlatformEnv.appContext
    val requiredPermissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
          arrayOf(
              Manifest.permission.ACCESS_FINE_LOCATION,
              Manifest.permission.ACCESS_COARSE_LOCATION,
          )
        }
    return requiredPermissions.all {
      appContext.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
    }
  }

  /** 扫描失败后按指数退避重启，最多 4 次。 */
  fun restartScanWithBackoff(reason: String) {
    // Does nothing unless a scan is still wanted, so restarts requested after stopScan are
    // dropped.
    if (!scanPending) return
    if (!bleManager.isBlueEnable()) {
      GlobalLogger.INSTANCE.w("connection", "[ble] $reason，且蓝牙已关闭，停止扫描")
      stopScan()
      return
    }
    val attempts = retryCount
    if (attempts >= 4) {
      GlobalLogger.INSTANCE.w("connection", "[ble] $reason，连续重启 $attempts 次仍未成功，停止扫描")
      stopScan()
      return
    }
    retryCount = attempts + 1
    // The delay doubles per attempt: retryCount 1, 2, 3, 4 gives 1000, 2000, 4000, 8000 ms. A
    // fifth failure meets the check above and stops scanning.
    val delayMs = 1000L shl (retryCount - 1)
    GlobalLogger.INSTANCE.w("connection", "[ble] $reason，${delayMs}ms 后重启第 $retryCount 轮（上限 4 次）")
    // startScan checks scanPending again after the delay, so a stopScan during the wait prevents
    // the restart.
    scope.launch {
      delay(delayMs)
      startScan()
    }
  }

  suspend fun disconnect() {
    // Holds connectionMutex so it cannot interleave with a connect. With no stored device it only
    // clears state; otherwise it disconnects everything, polls the GATT state, waits a further 200
    // ms and clears the stored link.
    connectionMutex.withLock {
      val target = authorizeRequest
      GlobalLogger.INSTANCE.d("connection", "[ble] disconnect：目标 name=${target?.name} id=${target?.id}")
      val device = bleDevice
      if (device == null) {
        clearDeviceState()
        return
      }
      // Marks the coming disconnect as manual before bleManager.disconnectAllDevice() starts it.
      setManualDisconnect(true)
      try {
        bleManager.disconnectAllDevice()
        var waited = 0

        // 最多等待 3 秒，直到系统报告已断开
        while (bleManager.bluetoothManager.getConnectionState(device.device, BluetoothProfile.GATT) != 0 && waited < 30) {
          delay(100)
          waited++
        }

        GlobalLogger.INSTANCE.d(
          "connection",
          "[ble] disconnect：已断开 name=${target?.name} state=${bleManager.bluetoothManager.getConnectionState(device.device, BluetoothProfile.GATT)}, waited=${waited * 100}ms",
        )

        delay(200)
      } finally {
        // NonCancellable ensures the fields are cleared even when the caller is cancelled during
        // one of the delays.
        withContext(NonCancellable) { clearDeviceState() }
      }
    }
  }

  fun initBle() {
    if (isInitialized) return
    isInitialized = true

    val appContext = BlePlatformEnv.appContext
    val application = appContext.applicationContext as Application

    // The manager is configured by hand only when its context is unset, so a manager that is
    // already set up keeps its controller, adapter and rules.
    if (bleManager.context == null) {
      bleManager.context = application
      if (bleManager.isSupportBle()) {
        bleManager.bluetoothManager =
          bleManager.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
      }
      bleManager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
      bleManager.multipleBluetoothController = com.clj.fastble.bluetooth.MultipleBluetoothController(7)
      bleManager.scanRuleConfig = com.clj.fastble.scan.BleScanRuleConfig()

      val adapter = bleManager.bluetoothAdapter
      if (adapter != null) {
        try {
          adapter.bluetoothLeAdvertiser
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    }

    // Timeouts and the settings callback are applied on every first call per instance, even when
    // the manager was already set up.
    bleManager.connectOverTime = 20_000L
    bleManager.operateTimeout = 10_000
    bleManager.openSettingsCallback = OpenSettingsCallback(this)

    GlobalLogger.INSTANCE.d(
      "connection",
      "[ble] initialized, isSupportBle=${bleManager.isSupportBle()}, isBlueEnable=${bleManager.isBlueEnable()}",
    )
  }

  fun openAppSettings() {
    val appContext = BlePlatformEnv.appContext
    val intent =
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", appContext.packageName, null),
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // A failure to open the settings screen is logged and not rethrown.
    runCatching { appContext.startActivity(intent) }
        .onFailure { GlobalLogger.INSTANCE.e("connection", "[ble] openAppSettings 失败", it) }
  }

  fun refreshPermissionStatus(): DeviceState {
    val status =
        if (hasBlePermissions()) DeviceState.GRANTED
        else permissionState.value.takeIf { it != DeviceState.GRANTED } ?: DeviceState.NOT_DETERMINED
    permissionState.value = status
    return status
  }

  /** 开始一轮扫描。 */
  fun startScan() {
    // Each call sets up one 20 s round filtered on a single service UUID and drives the library
    // scanner directly; it returns at once when no scan is wanted.
    if (!scanPending) return

    val uuids = arrayOf(UUID.fromString("0000BE80-0000-1000-8000-00805f9b34fb"))
    val scanConfig = com.clj.fastble.scan.BleScanRuleConfig()
    scanConfig.serviceUuids = uuids
    scanConfig.scanTimeOut = 20_000L
    bleManager.scanRuleConfig = scanConfig

    GlobalLogger.INSTANCE.d(
      "connection",
      "[ble] 开始一轮扫描, uuid=0000BE80-0000-1000-8000-00805f9b34fb, round=20000ms",
    )

    // A fresh round clears the manual-disconnect and reconnect flags.
    isDisconnecting = false
    isReconnecting = false

    // Result codes given to the listener: -1 adapter off, -3 a scan already running, -2 no LE
    // scanner, -4 the start threw, 0 the scan was started.
    val scanListener = BleScanListener(this)
    if (!bleManager.isBlueEnable()) {
      Log.e("FastBle", "Bluetooth not enable!")
      scanListener.onScanStarted(-1)
    } else {
      val timeout = bleManager.scanRuleConfig.scanTimeOut
      val scanner = ble.scan.BleScanner.manager
      // Locking on the scanner makes the idle check and the installation of a new presenter one
      // step for callers that also lock on it.
      synchronized(scanner) {
        if (scanner.scanState != com.clj.fastble.data.BleScanState.STATE_IDLE) {
          Log.w("FastBle", "scan action already exists, complete the previous scan action first")
          scanListener.onScanStarted(-3)
        } else {
          val presenter = ble.scan.BleScanPresenter(scanner)
          scanner.presenter = presenter
          presenter.scanTimeoutMs = timeout
          presenter.listener = scanListener
          // Each round gets its own HandlerThread, whose looper backs the ScanHandler.
          presenter.scanThread = HandlerThread("BleScanPresenter")
          presenter.scanThread.start()
          presenter.workHandler = ble.scan.ScanHandler(presenter.scanThread.looper, presenter)
          presenter.scanning = true
          Log.d("FastBle", "startLeScan, timeOut=$timeout")
          val bluetoothLeScanner = com.clj.fastble.BleManager.instance.bluetoothAdapter.bluetoothLeScanner
          if (bluetoothLeScanner == null) {
            scanner.scanState = com.clj.fastble.data.BleScanState.STATE_IDLE
            scanner.presenter.onScanFinished(-2)
          } else {
            try {
              // Starts a low-latency scan with a null filter list; results go to scanner.presenter
              // as the scan callback.
              com.tencent.qmethod.pandoraex.monitor.p.startScan(
                  bluetoothLeScanner,
                  null,
                  ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                  scanner.presenter,
              )
              scanner.scanState = com.clj.fastble.data.BleScanState.STATE_SCANNING
              scanner.handler.post { scanner.presenter.onScanFinished(0) }
            } catch (e: Exception) {
              scanner.scanState = com.clj.fastble.data.BleScanState.STATE_IDLE
              scanner.presenter.onScanFinished(-4)
              e.printStackTrace()
            }
          }
        }
      }
    }

    // In continuous mode the next round is queued 20 s later, the same as the round timeout; the
    // earlier pending job is cancelled first, so only one waits at a time.
    if (keepScanning) {
      connectJob?.cancel()
      connectJob = scope.launch {
        delay(20_000L)
        startScan()
      }
    }
  }

  /** 开始扫描。 */
  fun startScanning() {
    // initBle has to run before the support and adapter checks use the manager.
    initBle()
    if (!bleManager.isSupportBle()) {
      GlobalLogger.INSTANCE.e("connection", "[ble] 设备不支持 BLE", null)
      return
    }
    if (!hasBlePermissions()) {
      GlobalLogger.INSTANCE.w(
        "connection", "[ble] startScanning：缺少蓝牙权限，跳过扫描"
      )
      return
    }
    // Set even when Bluetooth is off, so the scan request stays recorded until the adapter comes
    // on or stopScan clears it.
    scanPending = true
    if (!bleManager.isBlueEnable()) {
      GlobalLogger.INSTANCE.w(
        "connection",
        "[ble] 蓝牙未开启，等待开启后开始扫描",
      )
      if (bluetoothOffReceiver == null) {
        bluetoothOffReceiver = BluetoothPowerOnReceiver(this)
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        KeepAliveScheduler.registerReceiver(
          BlePlatformEnv.appContext,
          bluetoothOffReceiver!!,
          filter,
        )
      }
      return
    }
    resetAndScan()
  }

  fun stopScan() {
    // Resets every scan flag and cancels the queued round even when nothing is scanning; only the
    // library cancel and the snapshot update depend on scanState.
    scanPending = false
    resetScanSession()
    unregisterStateReceiver()
    connectJob?.cancel()
    connectJob = null
    keepScanning = false
    isReconnecting = false
    retryCount = 0
    if (scanState.value.isScanning) {
      com.clj.fastble.BleManager.cancelScan()
      scheduleReconnectStop(false)
      GlobalLogger.INSTANCE.d("connection", "[ble] 停止扫描")
    }
  }

  fun unregisterStateReceiver() {
    bluetoothOffReceiver?.let {
      // Unregistering a receiver that is already gone throws, so the failure is swallowed here.
      runCatching {
        KeepAliveScheduler.unregisterReceiver(BlePlatformEnv.appContext, it)
      }
    }
    bluetoothOffReceiver = null
  }

  suspend fun connectWithTimeoutSuspend(deviceId: String): ConnectResult {
    // Steps run in order under connectionMutex: support, permissions and Bluetooth checks (waiting
    // up to 10 s for power-on), stopping any scan, tearing down leftover connections, then
    // connecting. Each early failure is both reported and returned.
    connectionMutex.withLock {
      setErrorMessage(deviceId)
      initBle()

      if (!bleManager.isSupportBle()) {
        val reason = BleConnectionFailureReason.Unsupported
        GlobalLogger.INSTANCE.e("connection", "[ble] connect 失败：$reason", null)
        reportFailure(deviceId, reason, null)
        return ResultFactory.failure(reason, null, null)
      }
      if (!hasBlePermissions()) {
        val reason = BleConnectionFailureReason.PermissionMissing
        GlobalLogger.INSTANCE.e("connection", "[ble] connect 失败：$reason", null)
        reportFailure(deviceId, reason, null)
        return ResultFactory.failure(reason, null, null)
      }

      val bluetoothReady = ensureBluetoothEnabled()
      if (!bluetoothReady) {
        val reason = BleConnectionFailureReason.BluetoothOff
        GlobalLogger.INSTANCE.e(
          "connection",
          "[ble] connect 失败：$reason（等待蓝牙开启超时）",
          null,
        )
        reportFailure(deviceId, reason, null)
        return ResultFactory.failure(reason, null, null)
      }

      if (scanPending || scanState.value.isScanning) {
        GlobalLogger.INSTANCE.d(
          "connection",
          "[ble] connect：发起连接前停扫，避免扫描抢占 radio",
        )
        // The scan is stopped before connecting so that scanning does not compete with the
        // connection for the radio.
        stopScan()
      }

      val lingering = bleManager.getAllConnectedDevice()
      if (lingering.isNotEmpty()) {
        GlobalLogger.INSTANCE.d(
          "connection",
          "[ble] connect：检测到残留连接 ${bleManager.getAllConnectedDevice().size} 个，先断开清理再连",
        )
        bleManager.disconnectAllDevice()
        clearDeviceState()
        // The 200 ms pause gives the teardown time before the new connection attempt.
        delay(200)
      }

      val connectResult = connectDevice(deviceId)
      when (connectResult) {
        is ConnectSuccess -> {
          val device = dataSource.getDevice(deviceId)
          // Without a record from dataSource, a placeholder holding only the id is passed to
          // connect.
          connect(device ?: ScanDeviceItem2(deviceId, "", 0, false, null), connectResult.capability)
        }
        is ConnectFailure -> reportFailure(deviceId, connectResult.code, connectResult.cause)
      }
      return connectResult
    }
  }

  fun resetAndScan() {
    // Cancels any queued round and resets the backoff count before the new session starts.
    connectJob?.cancel()
    retryCount = 0
    if (scanState.value.isScanning) {
      com.clj.fastble.BleManager.cancelScan()
    }
    // The clear is launched on the same serial dispatcher that onDeviceScanned uses and is not
    // awaited, so startScan below does not wait for it.
    scope.launch(coroutineContext) {
      scannedDevices.clear()
      deviceRecords.clear()
    }
    // polling is set before startPolling; resetScanSession undoes both.
    polling = true
    startPolling(ClearStaleSideCachesReference(this))
    startScan()
  }

  fun clearDeviceState() {
    // Only forgets the stored link; nothing here closes the GATT.
    bleDevice = null
    bluetoothGatt = null
    gattWriteCharacteristic = null
    connectedDevice = null
  }

  private suspend fun connectDevice(deviceId: String): ConnectResult {
    // Read on coroutineContext because scan results are stored in scannedDevices there.
    val cached = withContext(coroutineContext) { scannedDevices[deviceId] }

    // The continuation is resumed by BleConnectCallback through resumeOnce. Cancelling the
    // coroutine marks it resumed and disconnects all devices, so a late callback cannot resume it
    // a second time.
    return suspendCancellableCoroutine { continuation ->
      GlobalLogger.INSTANCE.d(
        "connection",
        "[ble] 开始连接: deviceId=$deviceId, useCachedDevice=${cached != null}",
      )

      val resumed = Ref.BooleanRef()
      continuation.invokeOnCancellation {
        resumed.element = true
        bleManager.disconnectAllDevice()
      }
      val callback = BleConnectCallback(this, resumed, continuation)

      if (cached != null) {
        bleManager.connect(cached, callback)
      } else {
        // With no scanned entry, a BleDevice is built from the adapter's remote device for the
        // address.
        val device = bleManager.bluetoothAdapter.getRemoteDevice(deviceId)
        bleManager.connect(BleDevice(device, null, 0, null, 0L, null, null, true), callback)
      }
    }
  }

  private suspend fun ensureBluetoothEnabled(): Boolean {
    if (bleManager.isBlueEnable()) return true

    GlobalLogger.INSTANCE.w("connection", "[ble] connect：蓝牙未开启，等待开启")

    val deferred = CompletableDeferred<Unit>()
    val receiver = BluetoothStateReceiver(deferred)
    val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
    // The receiver is registered before the second isBlueEnable check, so a power-on just after
    // the first check is still caught by that check.
    KeepAliveScheduler.registerReceiver(BlePlatformEnv.appContext, receiver, filter)

    try {
      if (!bleManager.isBlueEnable()) {
        // Waits at most 10 s, then checks the adapter again, because the signal alone is not taken
        // as proof.
        val enabled = withTimeoutOrNull(10.seconds) { deferred.await(); true } ?: false
        if (enabled) GlobalLogger.INSTANCE.d("connection", "[ble] connect：蓝牙已开启，继续直连")
        return enabled && bleManager.isBlueEnable()
      }
      return true
    } finally {
      // Runs on every exit path, including timeout and cancellation.
      runCatching { KeepAliveScheduler.unregisterReceiver(BlePlatformEnv.appContext, receiver) }
    }
  }

  /**
   * Sends with write-without-response and retries every 2 ms while writeCharacteristic returns
   * false. For example, a queue that stays full gives about 500 retries before the 1000 ms count
   * is reached and the data is dropped. Nothing reaches the caller on either drop path.
   */
  suspend fun writeData(data: ByteArray) {
    // 检查连接状态
    val gatt = bluetoothGatt ?: run {
      GlobalLogger.INSTANCE.w("connection", "[ble] writeData: GATT is null")
      return
    }
    val char = gattWriteCharacteristic ?: run {
      GlobalLogger.INSTANCE.w("connection", "[ble] writeData: writeCharacteristic is null")
      return
    }

    // 准备数据
    char.value = data
    char.writeType = WRITE_TYPE_NO_RESPONSE

    // 写入队列满时重试（最多等待 1 秒）
    var waited = 0L
    // Identity check: the loop ends as soon as disconnect or clearDeviceState replaces or clears
    // the stored GATT.
    while (bluetoothGatt === gatt) {
      // 成功发送就返回
      if (gatt.writeCharacteristic(char)) {
        return // 成功！
      }
      if (waited >= 1000L) {
        GlobalLogger.INSTANCE.e(
          "connection",
          "[ble] writeData 等待写队列超时，丢弃 size=${data.size} waited=${waited}ms",
          null,
        )
        return
      }
      // 写入队列满了，等 2ms 再试
      delay(2)
      // Counts loop steps of 2 ms, not measured time, so the real wait can be longer than 1 s.
      waited += 2L
    }

    // 连接已断开
    GlobalLogger.INSTANCE.w("connection", "[ble] writeData 连接已断开，丢弃 size=${data.size}")
  }

  /**
   * Suspends until the ResultDispatcher resumes it with the resulting DeviceState.
   */
  suspend fun requestBluetoothPermission(): DeviceState =
    suspendCancellableCoroutine { continuation ->
      BlePermissionLauncher.launch(
          BlePlatformEnv.appContext,
          ResultDispatcher(this, continuation),
      )
    }

  /** Marks the coming link loss as asked for, so scan rounds ending meanwhile start no new one. */
  fun setManualDisconnect(manual: Boolean) {
    isDisconnecting = manual
  }

  /** Ends the scan session's expiry polling. */
  fun resetScanSession() {
    polling = false
    stopPolling()
  }

  /** The scan has stopped: no reconnect scan runs any more and the snapshot says so. */
  fun scheduleReconnectStop(reconnecting: Boolean) {
    isReconnecting = reconnecting
    setScanning(false)
  }

  /** A scan round started (or ended and the next one waits): the snapshot shows scanning. */
  fun scheduleScanRound(active: Boolean) {
    // Shows scanning while a scan is wanted, even if the round itself reports inactive.
    setScanning(scanPending || active)
  }

  /** A scan round failed: restart with backoff. */
  fun failScanRound(reason: String) {
    restartScanWithBackoff(reason)
  }

  /** Drops the cached devices and names of the devices that expired from the registry. */
  suspend fun clearStaleSideCaches(ids: List<*>) {
    // Ids that are not present are ignored; deviceRecords is not touched here.
    withContext(coroutineContext) {
      for (id in ids) {
        scannedDevices.remove(id)
        gattCallbacks.remove(id)
      }
    }
  }

  /** Remembers the advertised name of a scanned address (scan callback thread). */
  fun rememberName(address: String, name: String) {
    scope.launch(coroutineContext) { gattCallbacks[address] = name }
  }

  /** Registers a scanned device with its advertised id and kind (scan callback thread). */
  fun onDeviceScanned(deviceId: String, device: BleDevice, kindCode: Int, mac: String, rssi: Int) {
    // registerDevice takes the mac first and the advertised deviceId fourth, in a different order
    // from this method's parameters.
    scope.launch(coroutineContext) { registerDevice(mac, device, kindCode, deviceId, rssi) }
  }

  /** Drops the scan, the link and the scanned devices (SDK release and session reset). */
  suspend fun resetBle() {
    // Scanning stops first so no new devices arrive, then the link is dropped under the mutex,
    // awaitDevices runs, and the maps are cleared on the serial dispatcher.
    stopScan()
    disconnect()
    awaitDevices()
    withContext(coroutineContext) {
      scannedDevices.clear()
      gattCallbacks.clear()
    }
  }

  /** Suspends until no link is up. */
  suspend fun awaitDisconnect() {
    // Completes on the first value of error that is not a ConnectedState.
    error.first { it !is ConnectedState }
  }

  companion object {
    /** 连接回调只恢复一次协程。 */
    @JvmStatic
    fun resumeOnce(
        resumed: Ref.BooleanRef,
        continuation: CancellableContinuation<ConnectResult>,
        result: ConnectResult,
    ) {
      // The flag is shared with the cancellation handler in connectDevice, so the first of
      // success, failure or cancellation wins and later calls return without resuming.
      if (resumed.element) return
      resumed.element = true
      continuation.resume(result)
    }
  }
}
