package app.dispatch;

import app.common.ResConfigManager;
import app.insta360.bridge.AccessoryBridge;
import app.insta360.bridge.ResultSink;
import app.core.DownloadRequest;
import app.core.Priority;
import app.usage.ResUsageTracker;
import app.bravotra.DownloadGuard;
import app.core2.Status;
import app.download.PatchTask;
import app.task5.TaskDispatcher;
import com.tencent.raft.standard.net.IRDownload;
import com.tencent.raft.standard.net.IRNetwork;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The reply sink of a connection operation: frees the bridge's pending-connection slot if it still
 * holds this operation's ticket, then answers the result.
 */
public final class DynamicHolder implements ResultSink, IRDownload.IDownloadCallback {
    public final AccessoryBridge bridge;
    public final Object ticket;
    public final ResConfigManager result;

    public DynamicHolder(AccessoryBridge bridge, Object ticket, ResConfigManager result) {
        this.bridge = bridge;
        this.ticket = ticket;
        this.result = result;
    }

    /** The resource hub's holders: its resource info by id (info holder) or the hub itself (load holder). */
    public Object value;

    /** The hub's info holder: resource configs by id. */
    public DynamicHolder(Object params, Object loader, boolean flag) {
        this((AccessoryBridge) null, null, null);
        this.value = new ConcurrentHashMap<String, Object>();
    }

    /** The hub's load holder, next to its info holder. */
    public DynamicHolder(Object hub, Object loader, DynamicHolder holder, int kind) {
        this((AccessoryBridge) null, null, null);
        this.value = hub;
        this.usageTracker = new ResUsageTracker();
    }

    /** The load holder's record of the resources that loads used. */
    public Object usageTracker;

    /** Set while the hub's server is busy: loads then use the local resource first. Nothing in the tree reports a busy server yet. */
    public volatile boolean serverBusy;

    public Object getResourceHub() {
        return value;
    }

    /** Whether a request may be served from the local resource instead of the busy server. */
    public boolean isAllowed(DownloadRequest request) {
        return serverBusy;
    }

    /** A forced pull always goes to the server. */
    public static boolean shouldIgnoreServerBusy(DownloadRequest request) {
        return request.getForceRefresh();
    }

    /** A resource download's callback (app/bravotra's BravoTraTask): the guard's codes and progress stage, the step's callback, the request. */
    private DownloadGuard guard;
    private Function1<? super Status, Unit> downloadCallback;
    private DownloadRequest request;

    public DynamicHolder(DownloadGuard guard, Function1<? super Status, Unit> callback, DownloadRequest request) {
        this((AccessoryBridge) null, null, null);
        this.guard = guard;
        this.downloadCallback = callback;
        this.request = request;
    }

    @Override
    public void onProgress(long current, long total) {
        PatchTask.Companion.updateProgress(guard.getEventType(), request, null, current, total);
    }

    /** Success is an OK status; an HTTP failure gets the guard's second code, any other its first. */
    @Override
    public void onComplete(IRNetwork.ResultInfo info) {
        Status status = new Status();
        if (!info.isSuccess()) {
            status.code = info.isHttpError() ? guard.getFailCode() : guard.getSuccessCode();
            status.message = info.getErrorCode() + " " + info.getErrorMessage();
        }
        downloadCallback.invoke(status);
    }

    /** Runs the preset load task of a resource on the hub's worker threads. */
    public void loadPresetAsync(String resId, Function0<?> task) {
        TaskDispatcher.startSimpleTask("LoadPreset-" + resId, Priority.Preload, () -> task.invoke());
    }

    @Override
    public void onSuccess(Object value) {
        bridge.pendingConnection.compareAndSet(ticket, null);
        result.onSuccess(value);
    }

    @Override
    public void onError(String code, String message, Object details) {
        bridge.pendingConnection.compareAndSet(ticket, null);
        result.onError(code, message, details);
    }
}
