package app.remote;

import android.util.Log;

import com.landalia.sdk.MediaDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * kind 0 reports a player error; kind 1 completes a monitor query. Each constructor fixes the kind
 * and what payload and extra hold.
 */
public final class QueryTask implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final Object extra;
    public final int code;
    public final int kind;
    public final Object payload;
    public final RemoteControlSession session;

    public QueryTask(RemoteControlSession session, List list, PlayerEventReporter playerEventReporter, int code) {
        this.kind = 1;
        this.session = session;
        this.payload = list;
        this.extra = playerEventReporter;
        this.code = code;
    }

    public QueryTask(RemoteControlSession session, MediaDefine.PullStreamError type, int code, MediaDefine.ErrorType err) {
        this.kind = 0;
        this.session = session;
        this.payload = type;
        this.code = code;
        this.extra = err;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.kind) {
            case 0:
                {
                    MediaDefine.PullStreamError type = (MediaDefine.PullStreamError) this.payload;
                    MediaDefine.ErrorType err = (MediaDefine.ErrorType) this.extra;
                    RemoteControlSession session = this.session;
                    // A null error type gives -1 and so "unknown"; constants absent from
                    // SwitchMaps read 0 and also fall to "unknown".
                    int errorTypeIndex = err == null ? -1 : SwitchMaps.$SwitchMap$com$landalia$sdk$MediaDefine$ErrorType[err.ordinal()];
                    String errorType;
                    if (errorTypeIndex == 1) {
                        errorType = "quit";
                    } else if (errorTypeIndex == 2) {
                        errorType = "retry";
                    } else if (errorTypeIndex == 3) {
                        errorType = "info";
                    } else if (errorTypeIndex == 4) {
                        errorType = "ignore";
                    } else {
                        errorType = "unknown";
                    }
                    int pullErrorIndex = type == null ? -1 : SwitchMaps.$SwitchMap$com$landalia$sdk$MediaDefine$PullStreamError[type.ordinal()];
                    int value = this.code;
                    // known pull stream errors are reported with fixed codes
                    int errorCode;
                    // Any other pull error keeps the code given to the constructor; the log line
                    // shows both the sent code and that original value.
                    if (pullErrorIndex == 1) {
                        errorCode = 32024;
                    } else if (pullErrorIndex == 2) {
                        errorCode = 32025;
                    } else if (pullErrorIndex == 3) {
                        errorCode = 32032;
                    } else {
                        errorCode = value;
                    }
                    Log.i("WBRCProbe",
                            new StringBuilder("playerError code=").append(errorCode).append(" value=").append(value).append(" type=").append(errorType).append(" err=").append(type)
                            .toString());
                    ViewLifecycleCallback eventSink = session.eventSink;
                    eventSink.invoke(kotlin.collections.MapsKt.mapOf(
                        new kotlin.Pair("type", "playerError"),
                        new kotlin.Pair("code", Integer.valueOf(errorCode)),
                        new kotlin.Pair("errorType", errorType)));
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    List list = (List) this.payload;
                    PlayerEventReporter reporter = (PlayerEventReporter) this.extra;
                    StreamSession[] observers = new StreamSession[2];
                    RemoteControlSession session = this.session;
                    observers[0] = session.getPrimaryObserver();
                    observers[1] = session.getSecondaryObserver();
                    ArrayList candidates = kotlin.collections.CollectionsKt.arrayListOf(observers);
                    // prefer an observer still waiting, then one that already timed out
                    StreamSession observer = null;
                    for (Object candidate : candidates) {
                        if (!((StreamSession) candidate).getClosed()) {
                            observer = (StreamSession) candidate;
                            break;
                        }
                    }
                    if (observer == null) {
                        for (Object candidate : candidates) {
                            if (((StreamSession) candidate).getPaused()) {
                                observer = (StreamSession) candidate;
                                break;
                            }
                        }
                    }
                    boolean shouldReport = false;
                    if (observer != null) {
                        app.task2.DispatchTask timeoutTask = observer.getPendingCallback();
                        if (timeoutTask != null) {
                            // Cancels the pending timeout so it cannot fire after the result has
                            // been recorded.
                            session.getMainHandler().removeCallbacks(timeoutTask);
                        }
                        boolean afterTimeout = observer.getPaused();
                        // Read before the flags are reset: a result arriving after the timeout, or
                        // for an observer that was never armed, is not announced as received.
                        boolean report = observer.getLive() && !afterTimeout;
                        observer.setClosed(true);
                        observer.setPaused(false);
                        if (Log.isLoggable("WBRemoteControl", Log.INFO)) {
                            int rawCount = list != null ? list.size() : 0;
                            Log.i("WBRemoteControl",
                                    new StringBuilder("phase3 monitorQuery obs=").append(observer.getId()).append(" callback raw=").append(rawCount).append(" after_timeout=")
                                    .append(afterTimeout).toString());
                        }
                        shouldReport = report;
                    }
                    // Always reports the result, whichever observer matched, even when no observer
                    // matched.
                    reporter.reportMonitorResult(list, this.code, null, null);
                    if (shouldReport) {
                        session.reportInventoryResult("received");
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
