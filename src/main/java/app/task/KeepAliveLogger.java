package app.task;

import java.util.concurrent.Callable;

/** The work BackgroundTask kind 0 runs before posting its value to the reply callback. */
public interface KeepAliveLogger extends Callable<Object> {
}
