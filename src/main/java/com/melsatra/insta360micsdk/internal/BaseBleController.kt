/*
 * Holds a Bluetooth controller's observable state: scan snapshot, lifecycle events, adapter
 * status, permission and busy flag, each a MutableStateFlow shown read-only. connect and
 * disconnect update the connected device in the snapshot and publish a matching event object. A
 * loop on the shared scope sweeps expired devices out of DeviceRegistry once a second and
 * republishes the rest. The loop runs only while polling is true, so polling must be set before
 * startPolling or the coroutine ends after its first delay.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

internal abstract class BaseBleController(
    dispatcher: CoroutineDispatcher,
) : CoroutineHelper {
    /**
     * The SupervisorJob keeps one failing launched coroutine from cancelling the scope or its
     * other children.
     */
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    val stateFlow = MutableStateFlow(BleScanSnapshot2())
    /**
     * Despite its name, this flow carries lifecycle events: idle, connecting, connected, failed
     * and disconnected.
     */
    private val errorFlow = MutableStateFlow<DeviceListProvider>(IdleState)
    private val statusFlow = MutableStateFlow(BluetoothSwitch.UNKNOWN)
    private val authStatusFlow = MutableStateFlow(BluetoothPermission.NOT_DETERMINED)
    private val busyFlow = MutableStateFlow(false)
    private var pollJob: Job? = null

    val state: StateFlow<BleScanSnapshot2> = stateFlow
    val error: StateFlow<DeviceListProvider> = errorFlow
    val status: StateFlow<BluetoothSwitch> = statusFlow
    val authStatus: StateFlow<BluetoothPermission> = authStatusFlow
    val busy: StateFlow<Boolean> = busyFlow

    val dataSource = DeviceRegistry()

    // The names the connection layer reads these flows by.
    val connectDeviceState: MutableStateFlow<BluetoothSwitch> get() = statusFlow
    /**
     * This and the alias above return the same statusFlow, and the next two share authStatusFlow,
     * so writing through any alias changes the public flow.
     */
    val adapterState: MutableStateFlow<BluetoothSwitch> get() = statusFlow
    val permissionState: MutableStateFlow<BluetoothPermission> get() = authStatusFlow
    val connectionState: MutableStateFlow<BluetoothPermission> get() = authStatusFlow
    val scanState: StateFlow<BleScanSnapshot2> get() = stateFlow
    val scanDevicesState: StateFlow<BleScanSnapshot2> get() = stateFlow
    /**
     * Volatile because the polling loop reads this flag on the scope's dispatcher while other
     * threads may set it.
     */
    @Volatile var polling: Boolean = false
    var authorizeRequest: ScanDeviceItem2? = null

    @Volatile var channel: ScopedConfig? = null

    fun setDevices(devices: List<ScanDeviceItem2>) {
        stateFlow.update { it.copy(devices = devices) }
    }

    fun setScanning(scanning: Boolean) {
        stateFlow.update { it.copy(isScanning = scanning) }
    }

    fun setBusy(isBusy: Boolean) {
        busyFlow.value = isBusy
    }

    fun setErrorMessage(message: String) {
        errorFlow.value = ConnectingState(message)
    }

    fun reportFailure(message: String, code: BleConnectError, cause: Throwable?) {
        errorFlow.value = FailedState(message, code, cause)
    }

    fun connect(device: ScanDeviceItem2, info: ScopedConfig) {
        // The copy from copyConnected, not the argument, is stored and published.
        val connected = ScanDeviceItem2.copyConnected(device)
        authorizeRequest = connected
        channel = info
        stateFlow.update { it.copy(connectedDevice = connected) }
        errorFlow.value = ConnectedState(connected)
    }

    fun disconnect(
        manual: Boolean,
        reason: String?,
    ) {
        // Kept before clearing so DisconnectedState names the device that left; it is null if none
        // was connected.
        val previous = authorizeRequest
        authorizeRequest = null
        channel = null
        stateFlow.update { it.copy(connectedDevice = null) }
        errorFlow.value = DisconnectedState(previous, manual, reason)
    }

    suspend fun awaitDevices() {
        // Clears the registry first, then publishes an empty list.
        dataSource.clearDevices()
        setDevices(emptyList())
    }

    // Periodically drops expired devices, reports them and republishes the remaining list.
    fun startPolling(onExpired: ClearStaleSideCachesReference) {
        // Cancels any earlier loop so only one sweep runs at a time.
        pollJob?.cancel()
        pollJob =
            scope.launch {
                while (polling) {
                    // Waiting comes first, so the first sweep happens one interval after start.
                    delay(pollInterval)
                    val expired = dataSource.removeExpired(DeviceRegistry.defaultTimeout)
                    // Republishes only when something expired, so quiet ticks send no state
                    // update.
                    if (expired.isNotEmpty()) {
                        onExpired.invoke(expired)
                        setDevices(dataSource.getAllDevices())
                    }
                }
            }
    }

    fun stopPolling() {
        // Cancelling interrupts the pending delay; the polling flag is left unchanged.
        pollJob?.cancel()
        pollJob = null
    }

    companion object {
        private val pollInterval = 1.seconds
    }
}
