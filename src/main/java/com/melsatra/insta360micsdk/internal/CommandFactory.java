package com.melsatra.insta360micsdk.internal;

import parsing.ResponseParser;
import time.Duration;
import time.DurationKt;
import time.DurationUnit;

public abstract class CommandFactory {
    /**
     * Command 4147 with an empty body and a 5-second timeout; the response is parsed as an int.
     */
    public static SimpleRequest createStartRequest() {
        // The read of Duration.e and the unused locals below do not affect the request that is
        // built.
        int durationInit = Duration.e;
        long timeout = DurationKt.toDuration(5, DurationUnit.SECONDS);
        RtsStartCommand command = RtsStartCommand.INSTANCE;
        byte[] body = new byte[0];
        ResponseParser parser = ResponseDecoders.intParser;
        Duration duration = new Duration(timeout);
        return new SimpleRequest(4147, body, null, parser, duration, 0L, 76);
    }

    /**
     * Command 4144, given the longest timeout, 15 seconds.
     */
    public static SimpleRequest createSyncRequest() {
        int durationInit = Duration.e;
        long timeout = DurationKt.toDuration(15, DurationUnit.SECONDS);
        RtsSyncCommand command = RtsSyncCommand.INSTANCE;
        byte[] body = new byte[0];
        ResponseParser parser = ResponseDecoders.intParser;
        Duration duration = new Duration(timeout);
        return new SimpleRequest(4144, body, null, parser, duration, 0L, 76);
    }

    /**
     * Command 4137 with a 10-second timeout.
     */
    public static SimpleRequest createStopRequest() {
        int durationInit = Duration.e;
        long timeout = DurationKt.toDuration(10, DurationUnit.SECONDS);
        RtsStopCommand command = RtsStopCommand.INSTANCE;
        byte[] body = new byte[0];
        ResponseParser parser = ResponseDecoders.intParser;
        Duration duration = new Duration(timeout);
        return new SimpleRequest(4137, body, null, parser, duration, 0L, 76);
    }

    /**
     * Command 4145 with a 10-second timeout. The trailing 0L and 76 match the other factory
     * methods.
     */
    public static SimpleRequest createStatusRequest() {
        int durationInit = Duration.e;
        long timeout = DurationKt.toDuration(10, DurationUnit.SECONDS);
        RtsStatusCommand command = RtsStatusCommand.INSTANCE;
        byte[] body = new byte[0];
        ResponseParser parser = ResponseDecoders.intParser;
        Duration duration = new Duration(timeout);
        return new SimpleRequest(4145, body, null, parser, duration, 0L, 76);
    }
}
