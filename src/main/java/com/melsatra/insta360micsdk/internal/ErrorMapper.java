/*
 * Maps any Throwable to a Describable failure: a timeout, a cancellation, a transport error for
 * IllegalArgumentException or IllegalStateException, or unknown. Each result carries the exception
 * message, or a fixed default when the message is null.
 */
package com.melsatra.insta360micsdk.internal;

import kotlinx.coroutines.TimeoutCancellationException;

import java.util.concurrent.CancellationException;

public abstract class ErrorMapper {
    public static final Describable toFailure(Throwable error) {
        // This is checked before CancellationException because TimeoutCancellationException is a
        // subclass of it. Swapping the two checks would report timeouts as cancellations.
        if (error instanceof TimeoutCancellationException) {
            String message = error.getMessage();
            if (message == null) {
                message = "timeout";
            }
            return new TimeoutError(message);
        }
        if (!(error instanceof CancellationException)) {
            if (!(error instanceof IllegalArgumentException) && !(error instanceof IllegalStateException)) {
                String message3 = error.getMessage();
                // With no message, toString() is used, so the failure still names the exception
                // class.
                return new UnknownError(message3 == null ? error.toString() : message3);
            }
            String message4 = error.getMessage();
            return new TransportError(message4 == null ? "transport error" : message4);
        }
        String message2 = error.getMessage();
        return new CanceledError(message2 == null ? "canceled" : message2);
    }
}
