/*
 * Builds the SimpleRequest objects for the RTS commands. Each factory pairs a numeric command code
 * with an empty body, the shared integer response parser ResponseDecoders.intParser and a timeout
 * that SimpleRequest.millis turns into a duration. Every call returns a new request, and the
 * factories keep no state, so they can be called in any order.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.jvm.functions.Function3;

public abstract class CommandFactory {
    public static SimpleRequest createStartRequest() {
        // The unused locals below do not affect the request that is built.
        long timeout = 5_000L;
        RtsStartCommand command = RtsStartCommand.INSTANCE;
        byte[] body = new byte[0];
        Function3<Integer, byte[], ParseContext, Integer> parser = ResponseDecoders.intParser;
        Object duration = SimpleRequest.millis(timeout);
        // Only the code, the timeout and the parser vary between the factories; the empty body,
        // the null argument, 0L and 76 are the same in all five.
        return new SimpleRequest(4147, body, null, parser, duration, 0L, 76);
    }

    public static SimpleRequest createSyncRequest() {
        // Fifteen seconds is the longest timeout here; start uses 5 s and stop, status and reset
        // use 10 s.
        long timeout = 15_000L;
        RtsStartCommand command = RtsStartCommand.INSTANCE;
        byte[] body = new byte[0];
        Function3<Integer, byte[], ParseContext, Integer> parser = ResponseDecoders.intParser;
        Object duration = SimpleRequest.millis(timeout);
        // Sync is sent as code 4144, next to start's 4147 and status's 4145.
        return new SimpleRequest(4144, body, null, parser, duration, 0L, 76);
    }

    public static SimpleRequest createStopRequest() {
        long timeout = 10_000L;
        RtsStopCommand command = RtsStopCommand.INSTANCE;
        byte[] body = new byte[0];
        Function3<Integer, byte[], ParseContext, Integer> parser = ResponseDecoders.intParser;
        Object duration = SimpleRequest.millis(timeout);
        // Stop goes out as code 4137, apart from the 414x range the other four use.
        return new SimpleRequest(4137, body, null, parser, duration, 0L, 76);
    }

    public static SimpleRequest createStatusRequest() {
        long timeout = 10_000L;
        RtsStatusCommand command = RtsStatusCommand.INSTANCE;
        byte[] body = new byte[0];
        Function3<Integer, byte[], ParseContext, Integer> parser = ResponseDecoders.intParser;
        Object duration = SimpleRequest.millis(timeout);
        return new SimpleRequest(4145, body, null, parser, duration, 0L, 76);
    }

    /**
     * Command 4146 (RTS RESET) with a 10-second timeout; RtsController's stop sends it.
     */
    public static SimpleRequest createResetRequest() {
        return new SimpleRequest(RtsResetCommand.INSTANCE.code, new byte[0], null, ResponseDecoders.intParser, SimpleRequest.millis(10_000L), 0L, 76);
    }
}
