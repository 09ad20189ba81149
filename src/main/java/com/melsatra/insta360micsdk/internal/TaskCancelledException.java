/*
 * A CancellationException subclass that takes its whole message from the caller.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.concurrent.CancellationException;

public final class TaskCancelledException extends CancellationException {

    public TaskCancelledException(String message) {
        super(message);
    }
}
