package com.melsatra.insta360micsdk.internal;

import Jb.C0_2;
import Jb.D_2;
import Jb.M_2;

/**
 * Builds one command scope per device and hands the same transport, store and scope to every
 * controller it creates.
 */
public final class TrcAgentFacade {
    public final DeviceInfoManager agent;

    public TrcAgentFacade(DeviceInfo info, AccessoryManager owner) {
        TransportType bleTransport = TransportType.BLE;
        C0_2 job = D_2.c();
        Qb.f_2 dispatcher = M_2.a;
        // The scope gets a fresh job plus a logging exception handler, so uncaught command
        // failures are logged rather than rethrown.
        Ob.d_2 commandScope = D_2.b(Z0.g_2.R(job, Qb.e_2.d).plus(new TrcExceptionHandler(Jb.v_2.b)));
        this.agent = new DeviceInfoManager(info, owner, commandScope);
    }

    public final void send(int command, byte[] data, vb.p callback) {
        agent.requestGeneralInfo(command, data, callback);
    }

    /**
     * Each call makes a new controller, but they all share this agent's transport, store and
     * scope.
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
        // Unlike the other controllers, this one is not given the scope.
        return new RecordingControlUseCase(agent.transport, agent.deviceInfoStore);
    }
}
