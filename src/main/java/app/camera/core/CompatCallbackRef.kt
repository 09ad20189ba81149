/*
 * Implements invoke() for a Kotlin function reference whose behaviour is chosen by the
 * constructor's variant. Variant 0 reorders and prunes a mutable list of camera request items.
 * Variants 1 to 3 hand the argument to the bound receiver. Variants 4 and 5 register
 * screen-capture and screen-recording callbacks on an Activity, and every other variant tests
 * whether a URI string can be read. The receiver from FunctionReferenceImpl must match the type
 * that its variant casts to.
 */
package app.camera.core

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Process
import android.util.Log
import app.camera.keys.RequestKey
import app.db.SwitchLambda
import app.dispatch.DispatchEvent
import app.dispatch.EventDispatcher
import app.dispatch.LaunchEvent
import app.dispatch.ResetEvent
import app.payload.Payload
import app.plugins.PayloadPlugin
import app.tasks.LaunchBlock
import com.tencent.callenia.app.ScreenRecordingObserver
import com.tencent.callenia.app.ScreenshotCallback
import com.tencent.callenia.app.UriAccessChecker
import com.tencent.callenia.app.UriRules
import com.tencent.callenia.app.UriSupport
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

// Shared function-reference adapter; [variant] selects which referenced function invoke() runs.
class CompatCallbackRef(
    arity: Int, boundReceiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int,
    val variant: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Returns Unit for variants 0 to 3, the new callback object for 4 and 5, and a Boolean
     * otherwise; an argument or receiver of the wrong type throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        return when (variant) {
            0 -> {
                val queue = arg as MutableList<RequestItem>;
                // Active-camera events move to the front, keeping their relative order.
                val gestureRequests = ArrayList<RequestItem>();
                for (obj in queue) {
                    if (obj is ActiveCameraEvent) gestureRequests.add(obj)
                };
                queue.removeAll(gestureRequests);
                // Inserting the reversed events at index 0 keeps their original order: for events
                // A then B, B is inserted first and A goes in front of it, giving A, B.
                for (obj in gestureRequests.reversed()) queue.add(0, obj);
                var idx = -1;
                // Scans backwards from the end, so idx ends as the index of the last
                // RequestCloseAll, or -1 when the list has none.
                val marker = queue.listIterator(queue.size);
                while (true) {
                    if (!marker.hasPrevious()) {
                        idx = -1;
                        break
                    };
                    if (marker.previous() is RequestCloseAll) {
                        // After previous(), nextIndex() is the index of the element just returned.
                        idx = marker.nextIndex();
                        break
                    }
                };
                // Everything queued before the last close-all is dropped and chained to it.
                if (idx > 0) {
                    val blocker = queue[idx] as RequestCloseAll;
                    // Removing at 0 idx times takes exactly the items ahead of the close-all,
                    // which then sits at index 0; with idx 3, three items are removed.
                    for (taken in 0 until idx) {
                        val front = queue.removeAt(0);
                        val frontRes = when (front) {
                            is CompletionHandler -> front.result
                            is RequestCloseAll -> front.result
                            else -> null
                        };
                        // The results of dropped handlers and close-alls are passed into the
                        // blocker's result.
                        if (frontRes != null) blocker.result.u(SwitchLambda(frontRes, 8));
                        // Dropped completions are finished with null instead of being run.
                        if (front is RequestCompletion) front.request.finish(null)
                    }
                };
                val duplicates = LinkedHashSet<Int>();
                for ((pos, item) in queue.withIndex()) {
                    // Index of a later request that makes this one redundant, if any.
                    val prunerIndex: Int? = when (item) {
                        is RequestCompletion -> {
                            val id = item.request.id;
                            // A completion's family is its shared ids plus its own id. A later
                            // handler whose id is in the family prunes it, and so does a later
                            // completion with the same id or a different family.
                            val fam = (item.sharedIds + RequestKey(id)).toSet();
                            var found: Int? = null;
                            for (next in pos + 1 until queue.size) {
                                val sub = queue[next];
                                val prunes = when (sub) {
                                    is CompletionHandler -> fam.contains(RequestKey(sub.id))
                                    is RequestCompletion -> {
                                        val subId = sub.request.id;
                                        val fam2 = (sub.sharedIds + RequestKey(subId)).toSet();
                                        id == subId || fam != fam2
                                    }
                                    else -> false
                                };
                                if (prunes) {
                                    found = next;
                                    break
                                }
                            };
                            found
                        }
                        is CompletionHandler -> {
                            var found: Int? = null;
                            for (next in pos + 1 until queue.size) {
                                val sub = queue[next];
                                // A handler is pruned only by a later handler with the same id.
                                if (sub is CompletionHandler && sub.id == item.id) {
                                    found = next;
                                    break
                                }
                            };
                            found
                        }
                        else -> null
                    };
                    if (prunerIndex != null) {
                        val pruner = queue[prunerIndex];
                        Log.d("CXCP", "$item is pruned by $pruner");
                        duplicates.add(pos);
                        // Only when one handler prunes another is the earlier handler passed into
                        // the pruner's result.
                        if (item is CompletionHandler && pruner is CompletionHandler) {
                            pruner.result.u(SwitchLambda(item, 9));
                        }
                    }
                };
                val doomed = ArrayList<RequestItem>();
                // Positions are removed in ascending order, so each removal shifts later indices
                // down by one, and subtracting doomed.size corrects for this; positions 1 and 4
                // become removeAt(1), then removeAt(3).
                for (index in duplicates.sorted()) doomed.add(queue.removeAt(index - doomed.size));
                // Completions are finished only after every duplicate has left the queue.
                for (item in doomed) if (item is RequestCompletion) item.request.finish(null);
                Unit
            }
            1 -> {
                val error = arg as Throwable;
                (receiver as Jb.k0_2).k(error);
                Unit
            }
            2 -> {
                val events = arg as List<DispatchEvent>;
                val dispatcher = receiver as EventDispatcher;
                // Events are handled in list order, so a ResetEvent resets the dispatcher before
                // any later launch; other event types are ignored.
                for (event in events) {
                    if (event is ResetEvent) {
                        dispatcher.reset(null);
                        continue
                    };
                    if (event is LaunchEvent) {
                        // UNDISPATCHED runs the block at once on the current thread until its
                        // first suspension.
                        dispatcher.scope.launch(start = CoroutineStart.UNDISPATCHED, block = LaunchBlock(event, null, 11));
                    }
                };
                Unit
            }
            3 -> {
                val payload = arg as Payload;
                (receiver as PayloadPlugin).handle(payload);
                Unit
            }
            4 -> {
                val activity = arg as Activity;
                val callback = ScreenshotCallback();
                // Activity.registerScreenCaptureCallback exists only from API level 34, and the
                // callback runs on the main executor.
                activity.registerScreenCaptureCallback(activity.mainExecutor, callback);
                Log.i("MediaCapturePlugin", "ScreenCaptureCallback registered (sdk=" + Build.VERSION.SDK_INT + ")");
                callback
            }
            5 -> {
                val activity = arg as Activity;
                val observer = ScreenRecordingObserver();
                // addScreenRecordingCallback returns the current recording state, which is passed
                // to the observer at once so it knows the state before the first change.
                observer.accept(activity.windowManager.addScreenRecordingCallback(activity.mainExecutor, observer));
                observer
            }
            else -> {
                val uriString = arg as String;
                val checker = receiver as UriAccessChecker;
                val uri = Uri.parse(uriString);
                val pattern = UriRules.PATTERN;
                // All three checks must pass and run in order, stopping at the first failure: a
                // supported URI, an authority not in the excluded set, and a permission check for
                // this process's pid and uid that returns 0, which is
                // PackageManager.PERMISSION_GRANTED.
                UriSupport.isSupported(uriString)
                        && uri.authority !in checker.excludedAuthorities.value
                        && checker.context.checkUriPermission(uri, Process.myPid(), Process.myUid(), 1) == 0
            }
        }
    }
}
