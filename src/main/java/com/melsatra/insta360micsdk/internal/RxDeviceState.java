/*
 * Holds the current RxCommonAttribute, starting as MONO with zeroed values, and a StateHolder for
 * time-code status created on the given scope with zeroed fields, TimeCodeMode.NA and 23.98 frame
 * rates. setChannelMode swaps in a copy that differs only in mode, and toString also expands the
 * monitor range into per-channel flags.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.ArrayList;

public final class RxDeviceState {
    public RxCommonAttribute attribute;
    public final StateHolder timeCodeStatus;

    public RxDeviceState(kotlinx.coroutines.CoroutineScope scope) {
        scope.getClass();
        this.attribute = new RxCommonAttribute(VolumeMode.MONO, (byte) 0, (short) 0, (byte) 0, false, false);
        this.timeCodeStatus = new StateHolder(new RxDeviceTimeCodeStatus((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, TimeCodeMode.NA, 0, FrameRate.FRAME_RATE_23_98, (byte) 0, 0, FrameRate.FRAME_RATE_23_98), scope);
    }

    public final void setAttribute(RxCommonAttribute attribute) {
        this.attribute = attribute;
    }

    @Override
    public final String toString() {
        RxCommonAttribute rx = this.attribute;
        StateHolder ftc = this.timeCodeStatus;
        ArrayList decoded = RxCommonAttribute.decodeMonitorChannels(rx.monitorRange);
        return " \n            rxCommondttribute:" + rx + "\n            timeCodeStatus:" + ftc + "\n            monitorDevice:" + decoded + "\n            \n        ";
    }

    public final void setChannelMode(VolumeMode channelMode) {
        this.attribute = RxCommonAttribute.copyWith(this.attribute, channelMode, (byte) 0, (byte) 0, false, false, 62);
    }
}
