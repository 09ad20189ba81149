package com.melsatra.insta360micsdk.internal;

import java.util.Objects;

/**
 * TX record running state: whether it records and whether the recording is paused
 * (RunningStateParser reads these two flags, RecModeAttribute writes them back).
 */
public final class RecRunningState {
    public final boolean recStatus;
    public final boolean recIsPause;

    public RecRunningState(boolean recStatus, boolean recIsPause) {
        this.recStatus = recStatus;
        this.recIsPause = recIsPause;
    }

    /** Two flag bytes, 1 for true and 0 for false: the layout RunningStateParser reads back. */
    public byte[] toBytes(ByteOrder2 order) {
        return new byte[]{(byte) (recStatus ? 1 : 0), (byte) (recIsPause ? 1 : 0)};
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RecRunningState && ((RecRunningState) other).recStatus == recStatus
                && ((RecRunningState) other).recIsPause == recIsPause;
    }

    @Override
    public int hashCode() {
        return Objects.hash(recStatus, recIsPause);
    }

    @Override
    public String toString() {
        return "RecRunningState(recStatus=" + recStatus + ", recIsPause=" + recIsPause + ")";
    }
}
