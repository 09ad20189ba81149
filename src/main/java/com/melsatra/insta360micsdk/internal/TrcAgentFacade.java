/*
 * Owns one DeviceInfoManager for a device and hands out helpers that share its transport, device
 * info store and coroutine scope. Commands go straight to the manager through send.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcAgentFacade {
    public final DeviceInfoManager agent;

    public TrcAgentFacade(DeviceInfo info, BindChannel owner) {
        TransportType bleTransport = TransportType.BLE;
        kotlinx.coroutines.CompletableJob job = kotlinx.coroutines.SupervisorKt.SupervisorJob(null);
        // SupervisorJob keeps one failing command coroutine from cancelling its siblings,
        // Dispatchers.IO runs them off the caller's thread, and TrcExceptionHandler logs uncaught
        // failures.
        kotlinx.coroutines.CoroutineScope commandScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(job.plus(kotlinx.coroutines.Dispatchers.getIO()).plus(new TrcExceptionHandler(kotlinx.coroutines.CoroutineExceptionHandler.Key)));
        this.agent = new DeviceInfoManager(info, owner, commandScope);
    }

    public final void send(int command, byte[] data, kotlin.jvm.functions.Function2 callback) {
        agent.requestGeneralInfo(command, data, callback);
    }

    /**
     * Builds a new OtaController on every call, as the two getters below do for their helpers; all
     * of these instances share the manager's transport, store and scope.
     */
    public final OtaController getTrcChannel() {
        DeviceInfoManager agent = this.agent;
        return new OtaController(agent.transport, agent.deviceInfoStore, agent.scope);
    }

    public final WallpaperUploader getTrcSession() {
        DeviceInfoManager agent = this.agent;
        return new WallpaperUploader(agent.transport, agent.deviceInfoStore, agent.scope);
    }

    public final RecordingControlUseCase getTrcStatus() {
        DeviceInfoManager agent = this.agent;
        return new RecordingControlUseCase(agent.transport, agent.deviceInfoStore);
    }
}
