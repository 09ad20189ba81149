package app.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;
import androidx.sharetarget.ShortcutInfoCompatSaverImpl;

import io.flutter.plugin.common.MethodChannel;
import app.resource.ConfigSnapshot;
import app.task6.MessageRouter;
import securestorage.StorageOptions;
import com.it_nomads.fluttersecurestorage.FlutterSecureStoragePlugin;
import securestorage.SecureStorage;
import app.util4.ShortcutData;

import com.facebook.imagepipeline.producers.A_2;
import com.facebook.imagepipeline.producers.S_2;
import com.facebook.imagepipeline.producers.z_2;
import com.tencent.raft.measure.config.RAFTComConfig;
import com.tencent.raft.measure.log.RLog;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.base.thread.trace.ThreadStackInfo;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.looper.MonitorInfo;
import com.tencent.rmonitor.looper.provider.QuickStackProvider;
import com.tencent.rmonitor.metrics.looper.InsertRunnable;
import com.tencent.rmonitor.metrics.looper.d_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.Person;
import results.ResultCallback;
import io.flutter.plugin.common.MethodCall;
import endpoint.EndpointConfig;
import tasks.TaskSource;
import tasks.TaskWork;
import capture.CaptureRegistry;
import stack.StackEntry;
import collection.ShortcutMap;
import pending.PendingTask;
import future.CompletedFuture;
import future.ResultFuture;
import future.ResultFutureImpl;
import report.MeasureCore;
import database.DatabaseHandle;
import database.DatabaseRegistry;
import speech.asr.PcmRecorderThread;
import shortcut.ShortcutEntry;
import app.dispatch.FileObserverEvent;

/**
 * Runnable that performs one of several background jobs, selected by {@link #type}.
 */
public final class BackgroundTask implements Runnable {
    public final int type;
    public Object target;
    public Object payload;
    public Object callback;


    public BackgroundTask() {
        this.type = 0;
    }

    /**
     * The message falls back to "Unknown error" when the exception has none, and the full stack
     * trace text is sent as details. The callback must be a MethodChannel.Result.
     */
    public void reportError(Exception exc) {
        StringWriter stringWriter = new StringWriter();
        exc.printStackTrace(new PrintWriter(stringWriter));
        String message = exc.getMessage() != null ? exc.getMessage() : "Unknown error";
        ((MethodChannel.Result) this.callback).error("Exception encountered", message, stringWriter.toString());
    }

    public BackgroundTask(Object target, Object payload, Object callback, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.callback = callback;
    }

    // Same fields as above, but with the target passed last.
    public BackgroundTask(Object payload, Object callback, Object target, int type, boolean payloadFirst) {
        // payloadFirst only selects this overload's argument order. It is not stored and does not
        // change how the fields are set.
        this.type = type;
        this.payload = payload;
        this.callback = callback;
        this.target = target;
    }



    @Override
    public final void run() {
        // Each case casts the fields to the types it expects, so a task must be built with the
        // matching objects for its type. The default branch handles type 13, the bitmap write, and
        // any other unlisted value.
        switch (this.type) {
            case 0:
                KeepAliveLogger callable = (KeepAliveLogger) this.payload;
                Object value = null;
                try {
                    // Any exception from call() is swallowed. The callback is still posted with a
                    // null value.
                    value = callable.call();
                } catch (Exception ignored) {
                }
                ((Handler) this.target).post(new FileObserverEvent(2, (CallbackAdapter) this.callback, value));
                return;
            case 1:
                ((PcmRecorderThread) this.target).eventSink.sendError((String) this.payload, (String) this.callback, null);
                return;
            case 2:
                ResultCallback resultCallback = (ResultCallback) this.payload;
                EndpointConfig endpointConfig = (EndpointConfig) this.target;
                Uri uri = EndpointConfig.defaultUri;
                // "toAlbum" must be present and a Boolean. A null value fails on unboxing.
                boolean booleanValue = ((Boolean) ((MethodCall) this.callback).argument("toAlbum")).booleanValue();
                resultCallback.onResult(endpointConfig.build(booleanValue));
                return;
            case 3:
                TaskWork work = (TaskWork) this.callback;
                ConfigSnapshot configSnapshot = (ConfigSnapshot) this.payload;
                TaskSource taskSource = (TaskSource) configSnapshot.target;
                try {
                    work.run((TaskSource) this.target);
                    if (!taskSource.trySetResult(null)) {
                        // This throw is inside the try, so the catch for Exception below turns it
                        // into configSnapshot.setException rather than letting it escape run().
                        throw new IllegalStateException("Cannot set the result of a completed task.");
                    }
                } catch (CancellationException ignored) {
                    // An IllegalStateException thrown here is outside the try and does propagate
                    // out of run().
                    if (!taskSource.trySetCancelled()) {
                        throw new IllegalStateException("Cannot cancel a completed task.");
                    }
                } catch (Exception e) {
                    configSnapshot.setException(e);
                }
                return;
            case 4:
                Intent intent = (Intent) this.payload;
                // The intent is registered before the receiver is called, so the registry already
                // holds it during onReceive.
                CaptureRegistry.register(intent);
                ((BroadcastReceiver) this.callback).onReceive((Context) this.target, intent);
                return;
            case 5:
                A_2 fetcher = (A_2) this.target;
                z_2 fetchState = (z_2) this.payload;
                S_2 fetchCallback = (S_2) this.callback;
                HttpURLConnection httpURLConnection = null;
                InputStream inputStream = null;
                try {
                    httpURLConnection = fetcher.a(((com.facebook.imagepipeline.producers.e_2) fetchState.b).b.getSourceUri(), 5);
                    fetchState.g = fetcher.c.now();
                    // With a null connection, neither callback method is invoked.
                    if (httpURLConnection != null) {
                        inputStream = httpURLConnection.getInputStream();
                        fetchCallback.b(inputStream, -1);
                    }
                } catch (IOException e) {
                    fetchCallback.a(e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return;
            case 6:
                d_2 looperMetric = (d_2) this.target;
                DropFrameResultMeta resultMeta = (DropFrameResultMeta) this.payload;
                String processName = (String) this.callback;
                InsertRunnable insertRunnable = looperMetric.a;
                // Any Throwable is logged and swallowed, so a metric failure never leaves run().
                try {
                    if (Logger.verbos) {
                        resultMeta.dump();
                    }
                    // Only data accepted by checkData is collected, passed to the callback and
                    // then handed to looperMetric.a, in that order.
                    if (insertRunnable.checkData("looper_metric", resultMeta)) {
                        insertRunnable.collectCustomData("looper_metric", resultMeta);
                        insertRunnable.callback(resultMeta);
                        looperMetric.a(resultMeta, processName);
                    }
                } catch (Throwable t) {
                    Logger.INSTANCE.d("RMonitor_looper_metric", "onMetaCollectedSync", t.getMessage());
                }
                return;
            case 7:
                QuickStackProvider quickStackProvider = (QuickStackProvider) this.target;
                MonitorInfo monitorInfo = (MonitorInfo) this.payload;
                ArrayList<ThreadStackInfo> arrayList = (ArrayList) this.callback;
                // The costs are summed into a value stored in microseconds. For example, entries
                // costing 120, 80 and 300 give 500, and an empty list gives 0.
                monitorInfo.setCollectStackMsgCount(arrayList.size());
                monitorInfo.setQuickTraceFlag(true);
                long totalCost = 0;
                monitorInfo.setCollectStackMsgDelayInMs(0L);
                if (arrayList.size() > 0) {
                    for (ThreadStackInfo threadStackInfo : arrayList) {
                        totalCost += threadStackInfo.mSuspendTimeCost;
                    }
                }
                monitorInfo.setCollectStackMsgCostInUs(totalCost);
                JSONObject jSONObject = new JSONObject();
                JSONArray jSONArray = new JSONArray();
                try {
                    ArrayList<StackEntry> mergedList = quickStackProvider.mergeStackInfo(arrayList);
                    if (mergedList != null && mergedList.size() > 0) {
                        Iterator<StackEntry> it = mergedList.iterator();
                        while (it.hasNext()) {
                            StackEntry entry = it.next();
                            JSONObject object = new JSONObject();
                            object.put("type", "normal");
                            object.put("thread_name", monitorInfo.getThreadName());
                            object.put("thread_id", monitorInfo.getThreadId());
                            object.put("index", entry.index);
                            object.put("repeat_count", entry.repeatCount);
                            object.put("timestamp", entry.timestamp);
                            object.put("end_time", entry.endTime);
                            object.put("call_stack", entry.callStack);
                            jSONArray.put(object);
                        }
                    }
                    // "stacks" is written even when the merged list is null or empty, giving
                    // {"stacks": []}.
                    jSONObject.put("stacks", jSONArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // onAfterStack is always called, even after a JSONException has left the object
                // without "stacks".
                monitorInfo.setFullStack(jSONObject);
                quickStackProvider.mCallBack.onAfterStack(monitorInfo);
                return;
            case 8:
                FlutterSecureStoragePlugin pluginHandler = (FlutterSecureStoragePlugin) this.target;
                try {
                    MethodCall methodCall = (MethodCall) this.payload;
                    // A null call and null arguments are both reported as "arguments are null".
                    // Non-Map arguments get their own error.
                    if (methodCall != null && methodCall.arguments != null) {
                        Object arguments = methodCall.arguments;
                        if (!(arguments instanceof Map)) {
                            reportError(new IllegalArgumentException("Method call arguments must be a Map"));
                            return;
                        }
                        Map map = (Map) arguments;
                        if (pluginHandler.context == null) {
                            ((MethodChannel.Result) this.callback).error("INIT_FAILED", "Plugin is not attached to an Android context", null);
                            return;
                        }
                        Object optionsValue = map.get("options");
                        // A missing or non-Map "options" value falls back to an empty map.
                        Map optionsMap = optionsValue instanceof Map ? (Map) optionsValue : new HashMap();
                        StorageOptions options = new StorageOptions(optionsMap);
                        SecureStorage task = FlutterSecureStoragePlugin.createTask(pluginHandler, options);
                        task.execute(options, new MessageRouter(this, task, options, 1));
                        return;
                    }
                    reportError(new IllegalArgumentException("Method call arguments are null"));
                    return;
                } catch (Exception e) {
                    reportError(e);
                    return;
                }
            case 9:
                MeasureCore uploader = (MeasureCore) this.target;
                RAFTComConfig config = (RAFTComConfig) this.callback;
                Context context = (Context) this.payload;
                try {
                    // collect must run before report, since report follows in the same try.
                    MeasureCore.collect(uploader, context, config);
                    MeasureCore.report(uploader, context, config);
                    return;
                } catch (Throwable t) {
                    RLog.d("MeasureCore", "reportInner error", t);
                    if (uploader.config.isDebug()) {
                        throw t;
                    }
                    return;
                }
            case 10:
                // Registration is done under the shared lock. The callback is invoked after the
                // lock is released, always with null.
                synchronized (DatabaseRegistry.lock) {
                    DatabaseRegistry.register((DatabaseRegistry) this.target, (DatabaseHandle) this.payload);
                }
                ((ResultCallback) this.callback).onResult(null);
                return;
            case 11:
                // The parent is the type 12 task: its target is the saver and its callback is the
                // overall ResultFutureImpl.
                BackgroundTask parentTask = (BackgroundTask) this.target;
                ((ShortcutInfoCompatSaverImpl) parentTask.target).c.remove((String) this.payload);
                ResultFuture future = (ResultFutureImpl) this.callback;
                // When the value is not a CompletedFuture, get() is called, and any exception it
                // throws fails the parent's overall result future.
                if (!(future.value instanceof CompletedFuture)) {
                    try {
                        future.get();
                        return;
                    } catch (Exception e) {
                        ((ResultFutureImpl) parentTask.callback).setException(e);
                        return;
                    }
                }
                return;
            case 12:
                ShortcutInfoCompatSaverImpl saver = (ShortcutInfoCompatSaverImpl) this.target;
                ThreadPoolExecutor threadPoolExecutor = saver.d;
                ExecutorService executorService = saver.e;
                ShortcutMap shortcuts = saver.b;
                Iterator<ShortcutData> shortcutIterator = ((ArrayList) this.payload).iterator();
                while (shortcutIterator.hasNext()) {
                    ShortcutData oldShortcutInfo = shortcutIterator.next();
                    Set categories = oldShortcutInfo.categories;
                    // Shortcuts with null or empty categories are skipped and not stored at all.
                    if (categories != null && !categories.isEmpty()) {
                        IconCompat newIconCompat = oldShortcutInfo.icon;
                        String resourceName = null;
                        String bitmapPath = null;
                        if (newIconCompat != null) {
                            // Icon kinds 1 and 5 get a fresh random file name under saver.g, kind
                            // 2 is stored by resource name, and any other kind gets neither.
                            switch (newIconCompat.getType()) {
                                case 1:
                                case 5:
                                    bitmapPath = new File(saver.g, UUID.randomUUID().toString()).getAbsolutePath();
                                    break;
                                case 2:
                                    resourceName = saver.a.getResources().getResourceName(newIconCompat.getResId());
                                    break;
                            }
                        }
                        ShortcutData newShortcutInfo = new ShortcutData();
                        newShortcutInfo.context = oldShortcutInfo.context;
                        newShortcutInfo.id = oldShortcutInfo.id;
                        Intent[] intentArr = oldShortcutInfo.intents;
                        newShortcutInfo.intents = Arrays.copyOf(intentArr, intentArr.length);
                        newShortcutInfo.activity = oldShortcutInfo.activity;
                        newShortcutInfo.label = oldShortcutInfo.label;
                        newShortcutInfo.longLabel = oldShortcutInfo.longLabel;
                        newShortcutInfo.disabledMessage = oldShortcutInfo.disabledMessage;
                        newShortcutInfo.icon = oldShortcutInfo.icon;
                        newShortcutInfo.locusId = oldShortcutInfo.locusId;
                        newShortcutInfo.rank = oldShortcutInfo.rank;
                        newShortcutInfo.badged = oldShortcutInfo.badged;
                        Person[] personArr = oldShortcutInfo.persons;
                        if (personArr != null) {
                            newShortcutInfo.persons = Arrays.copyOf(personArr, personArr.length);
                        }
                        if (oldShortcutInfo.categories != null) {
                            newShortcutInfo.categories = new HashSet(oldShortcutInfo.categories);
                        }
                        PersistableBundle persistableBundle = oldShortcutInfo.extras;
                        if (persistableBundle != null) {
                            newShortcutInfo.extras = persistableBundle;
                        }
                        // The stored copy keeps no icon. The icon is kept only as a file path or
                        // resource name, and its bitmap is read from the old info below.
                        newShortcutInfo.icon = null;
                        if (TextUtils.isEmpty(newShortcutInfo.label)) {
                            // Either validation throw stops the whole loop: later shortcuts are
                            // not stored and the list write below is never submitted.
                            throw new IllegalArgumentException("Shortcut must have a non-empty label");
                        }
                        Intent[] intentArr2 = newShortcutInfo.intents;
                        if (intentArr2 == null || intentArr2.length == 0) {
                            throw new IllegalArgumentException("Shortcut must have an intent");
                        }
                        ShortcutEntry shortcutEntry = new ShortcutEntry(newShortcutInfo, resourceName, bitmapPath);
                        Bitmap iconBitmap = bitmapPath != null ? oldShortcutInfo.icon.getBitmap() : null;
                        String shortcutId = oldShortcutInfo.id;
                        // A put with an existing id replaces the earlier entry.
                        shortcuts.put(shortcutId, shortcutEntry);
                        if (iconBitmap != null) {
                            BackgroundTask saveBitmapTask = new BackgroundTask(saver, iconBitmap, bitmapPath, 13);
                            ResultFuture bitmapFuture = new ResultFutureImpl();
                            executorService.submit(new FileObserverEvent(28, bitmapFuture, saveBitmapTask));
                            // Only one pending bitmap write is kept per shortcut id. An earlier
                            // write for the same id is cancelled without interrupting it.
                            Future previous = (PendingTask) saver.c.put(shortcutId, bitmapFuture);
                            if (previous != null) {
                                previous.cancel(false);
                            }
                            // This runs as type 11 on threadPoolExecutor once the bitmap write
                            // finishes. It receives this task so it can reach both the saver and
                            // the overall result future.
                            bitmapFuture.addListener(new BackgroundTask(this, shortcutId, bitmapFuture, 11), threadPoolExecutor);
                        }
                    }
                }
                ResultFutureImpl result = (ResultFutureImpl) this.callback;
                // This snapshots every entry in the map, including ones stored before this task.
                // The whole list is written by a type 25 task, and its outcome is forwarded to
                // result by the type 26 listener.
                ArrayList shortcutList = new ArrayList(shortcuts.values());
                FileObserverEvent writeTask = new FileObserverEvent(25, saver, shortcutList, false);
                ResultFuture listFuture = new ResultFutureImpl();
                executorService.submit(new FileObserverEvent(28, listFuture, writeTask));
                listFuture.addListener(new FileObserverEvent(26, listFuture, result), threadPoolExecutor);
                return;
            default:
                Bitmap bitmap = (Bitmap) this.payload;
                String path = (String) this.callback;
                // A null bitmap and an empty path are rejected before any file is created.
                if (bitmap == null) {
                    throw new IllegalArgumentException("bitmap is null");
                } else if (TextUtils.isEmpty(path)) {
                    throw new IllegalArgumentException("path is empty");
                } else {
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(new File(path));
                        try {
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                                Log.wtf("ShortcutInfoCompatSaver", "Unable to compress bitmap");
                                throw new RuntimeException("Unable to compress bitmap for saving " + path);
                            }
                            fileOutputStream.close();
                            return;
                        } catch (Throwable t) {
                            try {
                                fileOutputStream.close();
                            } catch (Throwable closeError) {
                                t.addSuppressed(closeError);
                            }
                            throw t;
                        }
                    } catch (IOException | RuntimeException | OutOfMemoryError e) {
                        Log.wtf("ShortcutInfoCompatSaver", "Unable to write bitmap to file", e);
                        throw new RuntimeException(ExceptionMessageBuilder.concat("Unable to write bitmap to file ", path), e);
                    }
                }
        }
    }
}
