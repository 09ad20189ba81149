/*
 * Holds fourteen unrelated suspend bodies in one SuspendLambda subclass, chosen by caseId, each
 * working on the untyped first and second values it was built with. A caller runs one through
 * invoke: create makes a fresh copy with the same caseId, and that copy's invokeSuspend casts
 * first and second to the types its case expects. No branch suspends, so every branch runs
 * straight through and invoke returns its final value. The bodies cover saving bytes to a file,
 * camera request and mode bookkeeping, building share intents, queue pruning, preference removal
 * and refreshing the camera ID list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.cache

import E.a0_2
import E.p0_2
import E.q0_2
import G0.W_2
import G2.l_2
import I.E0_2
import I.b0_2
import I.h0_2
import I.r1_2
import I.t_2
import Jb.s0_2
import Lb.n_2
import Lb.o_2
import O.F0_2
import O.q_2
import U.B0_2
import U.C0_2
import U.X_2
import U.Y_2
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import androidx.appcompat.widget.K1_2
import androidx.core.content.FileProvider
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import hb.k_2
import hb.y_2
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.u_2
import z.E_2

/**
 * Several suspend lambda bodies sharing one class; [caseId] selects the body that runs.
 */
class TaskSuspendLambda(
    var first: Any?,
    val second: Any?,
    completion: Continuation<*>?,
    val caseId: Int,
) : SuspendLambda(2, completion as Continuation<Any?>?),
    Function2<Any?, Any?, Any?> {
    /**
     * Leaves first as null, for callers that only need second.
     */
    constructor(
        second: Any?,
        completion: Continuation<*>?,
        caseId: Int,
    ) : this(null as Any?, second, completion, caseId)

    /**
     * Takes the completion first and maps to the same fields as the primary constructor, so
     * create's cases 2 and 3 copy first and second unchanged.
     */
    constructor(
        completion: Continuation<*>?,
        first: Any?,
        second: Any?,
        caseId: Int,
    ) : this(first, second, completion, caseId)

    /**
     * Builds the instance that actually runs, keeping caseId. Cases 5, 10 and 12 replace first
     * with the invoke argument, so the value passed in becomes their input. All other cases keep
     * the first captured at construction and ignore that argument.
     */
    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        // Any caseId outside 0 to 12 produces a copy with caseId 13, which invokeSuspend handles
        // in its else branch.
        when (caseId) {
            0 -> {
                return TaskSuspendLambda(first, second, completion, 0)
            }

            1 -> {
                return TaskSuspendLambda(first, second, completion, 1)
            }

            2 -> {
                return TaskSuspendLambda(completion, first, second, 2)
            }

            3 -> {
                return TaskSuspendLambda(completion, first, second, 3)
            }

            4 -> {
                return TaskSuspendLambda(first, second, completion, 4)
            }

            5 -> {
                return TaskSuspendLambda(value, second, completion, 5)
            }

            6 -> {
                return TaskSuspendLambda(first, second, completion, 6)
            }

            7 -> {
                return TaskSuspendLambda(first, second, completion, 7)
            }

            8 -> {
                return TaskSuspendLambda(first, second, completion, 8)
            }

            9 -> {
                return TaskSuspendLambda(first, second, completion, 9)
            }

            10 -> {
                return TaskSuspendLambda(value, second, completion, 10)
            }

            11 -> {
                return TaskSuspendLambda(first, second, completion, 11)
            }

            12 -> {
                return TaskSuspendLambda(value, second, completion, 12)
            }

            else -> {
                return TaskSuspendLambda(first, second, completion, 13)
            }
        }
    }

    /**
     * Always runs a new copy from create rather than this instance, so the captured first and
     * second are never changed by a call. The Result passed to invokeSuspend is not read by any
     * branch.
     */
    override fun invoke(
        value: Any?,
        completion: Any?,
    ): Any? =
        (create(value, completion as Continuation<*>) as TaskSuspendLambda).invokeSuspend(
            Result.success(Unit),
        )

    /**
     * Each branch casts first and second to its own types, so a wrong pairing of caseId and
     * arguments fails with a ClassCastException.
     */
    public override fun invokeSuspend(value: Result<Any?>): Any? {
        when (caseId) {
            0 -> {
                val d = first as d_2
                val context = d.b
                // Only IOException is caught here. Other exceptions from the write or from i_2.i
                // reach the caller, and neither main-thread callback is posted.
                try {
                    val uri = second as Uri
                    val content = d.i
                    // If openOutputStream returns null, or d.i is null, nothing is written, but
                    // i_2.i still runs and the success callback is still posted.
                    context.contentResolver.openOutputStream(uri)?.use { stream ->
                        if (content != null) {
                            stream.write(content)
                        }
                    }
                    val savedUri = i_2.i(context, uri, d.j, d.k)
                    // Both outcomes go to the main looper through A9.a_2: mode 2 carries the value
                    // returned by i_2.i, and mode 3 carries the exception.
                    Handler(Looper.getMainLooper()).post(A9.a_2(2, d, savedUri))
                } catch (e: IOException) {
                    Log.e("FilePickerDelegate", "Error while saving file", e)
                    Handler(Looper.getMainLooper()).post(A9.a_2(3, d, e))
                }
                return Unit
            }

            1 -> {
                val list = second as List<*>
                val b = B0_2()
                val items = list as Collection<F0_2>
                for (item in items) {
                    b.a(item.o)
                }
                // Returns a Boolean, not Unit: true only when the upper value derived from all
                // collected item.o entries converts to an Int above 30. For example, 31 gives true
                // and 30 gives false.
                return (b.b().g.a().upper as Number).toInt() > 30
            }

            2 -> {
                val set = first as Set<*>
                // An empty set leaves control untouched.
                if (!set.isEmpty()) {
                    val group = E_2(set, true)
                    val b = (group.e.value as B0_2)
                    val value2: C0_2? =
                        if (b.c()) (group.f.value as C0_2) else null
                    // Falls back to 1 when b.c() is false, when g is null, or when g.c is -1. For
                    // example, c = 3 gives 3, and c = -1 gives 1.
                    var intValue: Int =
                        value2?.let { sessionConfig ->
                            val g = sessionConfig.g
                            if (g != null) {
                                val c = g.c
                                val x = if (c != -1) c else null
                                return@let x ?: 1
                            }
                            return@let 1
                        } ?: 1
                    val control = second as a0_2
                    var changed = false
                    // The compare and set share control.d's lock. Only a real change triggers
                    // control.f(), and that call happens after the lock is released.
                    synchronized(control.d) {
                        if (control.i != intValue) {
                            control.i = intValue
                            changed = true
                        }
                    }
                    if (changed) control.f()
                }
                return Unit
            }

            3 -> {
                val control: a0_2 = first as a0_2
                val version = (second as u_2).b
                val requestControl = control.e
                // With no request control, the error is passed to control.c and no request is
                // built.
                if (requestControl == null) {
                    control.c(
                        l_2(
                            "Camera is not active.",
                            2,
                            '\u0000',
                        ),
                    )
                } else {
                    // Goes on only when the version captured in second still equals control.g. A
                    // call whose version has been replaced exits without doing anything.
                    val isCurrent = synchronized(control.d) { version == control.g }
                    if (isCurrent) {
                        val modeSetting: Int
                        val captureType: Int
                        val modeFlag: Boolean
                        val aeOverride: Int?
                        val afOverride: Int?
                        synchronized(control.d) {
                            // All five settings are read under one lock, so the request is built
                            // from one consistent snapshot.
                            modeSetting = control.h
                            captureType = control.i
                            modeFlag = control.j
                            aeOverride = control.k
                            afOverride = control.l
                        }
                        val aeMode = control.d(modeSetting, modeFlag, aeOverride)
                        // An AF override wins. Otherwise capture type 3 prefers mode 3, and every
                        // other type prefers mode 4.
                        val preferredAfMode: Int =
                            afOverride ?: if (captureType != 1) {
                                if (captureType != 3) {
                                    4
                                } else {
                                    3
                                }
                            } else {
                                4
                            }
                        // The AE value is the result of u0.d_2.o applied to the metadata and the
                        // mode from control.d.
                        val aePair = Pair(CaptureRequest.CONTROL_AE_MODE, u0.d_2.o(control.a.b, aeMode))
                        val afMetadata = control.a.b
                        // Falls back to mode 4, then 1, then 0 when the preferred AF mode is unsupported.
                        val afMode: Int =
                            if (preferredAfMode in u0.d_2.l(afMetadata)) {
                                preferredAfMode
                            } else if (4 in u0.d_2.l(afMetadata)) {
                                4
                            } else if (1 in u0.d_2.l(afMetadata)) {
                                1
                            } else {
                                0
                            }
                        val afPair = Pair(CaptureRequest.CONTROL_AF_MODE, afMode)
                        val awbMetadata = control.a.b
                        // The AWB value is 1 when u0.d_2.m reports 1 for the metadata, and 0
                        // otherwise.
                        val awbMode =
                            if (1 in u0.d_2.m(awbMetadata) || 1 in u0.d_2.m(awbMetadata)) 1 else 0
                        val pairs = arrayOf(aePair, afPair, Pair(CaptureRequest.CONTROL_AWB_MODE, awbMode))
                        val map: Map<*, *> =
                            y_2.Z(pairs)
                        try {
                            // The three-entry map is submitted through requestControl.i. Any
                            // exception from this call or from attaching the handler goes to
                            // control.c instead of escaping.
                            val deferred = requestControl.i(
                                map,
                                q0_2.DEFAULT,
                                p0_2.b,
                            )
                            // control.f is read through k_2.Q0 while holding control.d. The result
                            // and control are handed to the completion handler attached to the
                            // returned deferred.
                            val listeners = synchronized(control.d) { k_2.Q0(control.f) }
                            val handler = A.k_2(
                                2, listeners, control,
                            )
                            (deferred as s0_2).u(handler)
                        } catch (e2: Exception) {
                            control.c(e2)
                        }
                    }
                }
                return Unit
            }

            4 -> {
                val group = first as E_2
                val surface: Y_2 = (second as X_2).b
                group.a(surface)
                return Unit
            }

            5 -> {
                val state = first as W_2
                // True only when first is a G0.d_2 whose a is at most second's a. For example, 2
                // against 5 gives true, 5 against 2 gives false, and any other W_2 subtype gives
                // false.
                return state is G0.d_2 && state.a <= (second as W_2).a
            }

            6 -> {
                val target = first as I.d_2
                target.x((second as H.c_2).a)
                return Unit
            }

            7 -> {
                // Gives the same H.c_2 value to every element of t_2.e, in iteration order. Every
                // element must be an h0_2.
                val iterator: Iterator<Any?> = (first as t_2).e.iterator()
                while (iterator.hasNext()) {
                    val item: Any? = iterator.next()
                    (item as h0_2).x((second as H.c_2).a)
                }
                return Unit
            }

            8 -> {
                // Either value may be null. When both are present, task.o() runs before
                // signal.a(null).
                val task: E0_2? = first as E0_2?
                if (task != null) {
                    task.o()
                }
                val signal: r1_2? = second as r1_2?
                if (signal != null) {
                    signal.a(null)
                }
                return Unit
            }

            9 -> {
                val result = (first as b0_2).d(
                    second as String,
                )
                return result
            }

            // The incoming element is appended before the channel is read, so it sits ahead of
            // anything drained in this pass.
            10 -> {
                val element = first
                val processor: D.a_2 = second as D.a_2
                val queue = processor.f as ArrayDeque<Any?>
                queue.addLast(element)
                val channel = processor.e as Lb.g_2
                // Drains everything already waiting in the channel into the queue.
                var next = channel.h()
                // Reading stops at the first n_2 result. Each other value goes through o_2.a
                // before it is queued. For example, element X with Y and Z waiting leaves the
                // queue ending X, Y, Z.
                while (next !is n_2) {
                    o_2.a(next)
                    queue.addLast(next)
                    next = channel.h()
                }
                Log.d(("CXCP"), ("PruningProcessingQueue: Pruning $queue"))
                (processor.a as Function1<Any?, Any?>).invoke(queue)
                return Unit
            }

            11 -> {
                val share: K1_2 = first as K1_2
                val map = second as Map<*, *>
                val context: Context = share.a as Context
                val sharePath: File = share.g()
                val subPaths: Array<File>? = sharePath.listFiles()
                // Clears files left over from an earlier share.
                if (sharePath.exists() && subPaths != null && subPaths.size != 0) {
                    for (file in subPaths) {
                        file.delete()
                    }
                    sharePath.delete()
                }
                val text: String? = map.get(("text")) as String?
                val uriText: String? = map.get(("uri")) as String?
                val subject: String? = (map.get(("subject")) as String?)
                val title: String? = (map.get(("title")) as String?)
                val paths: List<*>? = (map.get(("paths")) as List<*>?)
                // Keeps only String entries, so entries of other types in "paths" or "mimeTypes"
                // are dropped silently.
                val pathList: List<String>? =
                    if (paths != null) paths.filterIsInstance<String>() else null
                val mimeTypes: List<*>? = (map.get(("mimeTypes")) as List<*>?)
                val mimeList: List<String>? =
                    if (mimeTypes != null) mimeTypes.filterIsInstance<String>() else null
                val fileUris: ArrayList<Uri>? =
                    if (pathList != null) {
                        val uris: ArrayList<Uri> = ArrayList(pathList.size)
                        for (path in pathList) {
                            val fileShare = File(path)
                            val isInSharePath: Boolean =
                                try {
                                    Eb.w_2.r0(fileShare.canonicalPath, share.g().canonicalPath, false)
                                } catch (e: IOException) {
                                    false
                                }
                            // Rejects any source already inside the share directory, which would
                            // otherwise be copied onto itself there. A canonical-path failure
                            // counts as outside.
                            if (isInSharePath) {
                                throw IOException(
                                    A0.e_2.i(
                                        "Shared file can not be located in '",
                                        share.g().canonicalPath,
                                        "'",
                                    ),
                                )
                            }
                            val shareDir: File = share.g()
                            if (!shareDir.exists()) {
                                shareDir.mkdirs()
                            }
                            // The target is named after the source's file name, so two sources
                            // with the same name map to the same target file.
                            val target = File(
                                shareDir,
                                fileShare.name,
                            )
                            // rb.j_2.f0 is called with the source, the target and 4. The resulting
                            // target file is then turned into a content URI by FileProvider.
                            rb.j_2.f0(fileShare, target, 4)
                            val activity: Activity? = share.b as Activity?
                            val fileUri =
                                FileProvider.getUriForFile(
                                    activity ?: context,
                                    (share.f as Lazy<*>).value as String,
                                    target,
                                )
                            uris.add(fileUri)
                        }
                        uris
                    } else {
                        null
                    }
                val intent: Intent = Intent()
                // Text-only shares send uriText when present, otherwise text, as plain text.
                if (fileUris == null) {
                    intent.action = "android.intent.action.SEND"
                    intent.type = "text/plain"
                    intent.putExtra("android.intent.extra.TEXT", uriText ?: text)
                    if (subject != null && !Eb.o_2.C0(subject)) {
                        intent.putExtra("android.intent.extra.SUBJECT", subject)
                    }
                    if (title != null && !Eb.o_2.C0(title)) {
                        intent.putExtra("android.intent.extra.TITLE", title)
                    }
                } else {
                    // A non-null "paths" list that yields no URIs, such as an empty list, is an
                    // error rather than a text share.
                    if (fileUris.isEmpty()) {
                        throw IOException(
                            "Error sharing files: No files found",
                        )
                    }
                    if (fileUris.size == 1) {
                        val mime: String =
                            if (mimeList != null && !mimeList.isEmpty()) mimeList.first() else "*/*"
                        intent.action = "android.intent.action.SEND"
                        intent.type = mime
                        intent.putExtra("android.intent.extra.STREAM", fileUris.first() as Parcelable)
                    } else {
                        intent.action = "android.intent.action.SEND_MULTIPLE"
                        var lastMime: String = "*/*"
                        if (mimeList != null && !mimeList.isEmpty()) {
                            if (mimeList.size == 1) {
                                lastMime = mimeList.first()
                            } else {
                                // Narrows to a shared "type/*" when subtypes differ, else "*/*".
                                lastMime = mimeList.first()
                                for (idx in 1..mimeList.lastIndex) {
                                    if (lastMime != mimeList.get(idx)) {
                                        if (K1_2.f(lastMime) != K1_2.f(mimeList.get(idx))) {
                                            lastMime = "*/*"
                                            break
                                        }
                                        lastMime =
                                            K1_2.f(
                                                mimeList.get(idx),
                                            ).plus("/*")
                                    }
                                }
                            }
                        }
                        intent.type = lastMime
                        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", fileUris)
                    }
                    // File shares still carry text, subject and title, but uriText is never used
                    // here.
                    if (text != null && !Eb.o_2.C0(text)) {
                        intent.putExtra("android.intent.extra.TEXT", text)
                    }
                    if (subject != null && !Eb.o_2.C0(subject)) {
                        intent.putExtra("android.intent.extra.SUBJECT", subject)
                    }
                    if (title != null && !Eb.o_2.C0(title)) {
                        intent.putExtra("android.intent.extra.TITLE", title)
                    }
                    // Flag 1 is added only when files are attached, not for text shares.
                    intent.addFlags(1)
                }
                // The chooser carries an IntentSender that broadcasts to SharePlusPendingIntent.
                // Its flags are share.g's lazy value ORed with 0x8000000.
                val chooser: Intent =
                    Intent.createChooser(
                        intent,
                        title,
                        PendingIntent.getBroadcast(
                            context,
                            0,
                            Intent(
                                context,
                                SharePlusPendingIntent::class.java,
                            ),
                            ((share.g as Lazy<*>).value as Number).toInt() or 0x8000000,
                        ).intentSender,
                    )
                // Finds every activity that resolves the chooser, then grants each of them mode 3
                // on each shared URI. For example, 3 handlers and 2 files give 6 grants.
                if (fileUris != null) {
                    val activity: Activity? = share.b as Activity?
                    val act: Context = if (activity != null) activity else context
                    val resolveInfos: List<ResolveInfo> = InstalledAppListMonitor.queryIntentActivities(
                        act.packageManager,
                        chooser,
                        65_536,
                    )
                    for (info in resolveInfos) {
                        val finalPackageName: String =
                            info.activityInfo.packageName
                        for (uri in fileUris) {
                            val grantActivity: Activity? = share.b as Activity?
                            val grantContext: Context =
                                if (grantActivity != null) grantActivity else context
                            grantContext.grantUriPermission(finalPackageName, uri, 3)
                        }
                    }
                }
                // Returns the chooser intent to the caller, which starts nothing here.
                return chooser
            }

            12 -> {
                val preferences = first as J0.b_2
                val keys = second as List<*>?
                if (keys != null) {
                    for (key in keys as List<String>) {
                        val clearKey = J0.d_2(key)

                        // preferences.b() runs before each removal and before the clear.
                        preferences.b()
                        preferences.a.remove(clearKey)
                    }
                } else {
                    preferences.b()
                    preferences.a.clear()
                }
                return Unit
            }

            else -> {
                // This branch handles caseId 13, the value create gives to every unknown caseId.
                val callback = second as n0.h_2
                val source = first as j1.e_2
                try {
                    val systemIds: Array<String> = (source.j as CameraManager).cameraIdList
                    val list = ArrayList<q_2>()
                    for (name in systemIds) {
                        // A system ID that Cc.e_2.e rejects with IllegalArgumentException is
                        // logged and skipped, so one bad ID does not end the refresh.
                        val identifier: q_2? = try {
                            Cc.e_2.e(name, null, null)
                        } catch (e3: IllegalArgumentException) {
                            Log.w(
                                ("PipePresenceSrc"),
                                ("Could not create CameraIdentifier for system ID: $name"),
                                e3,
                            )
                            null
                        }
                        identifier?.let(
                            list::add,
                        )
                    }
                    Log.d(
                        ("PipePresenceSrc"),
                        ("[FetchData] Refreshed camera list from hardware: $list"),
                    )

                    // The source is updated before the callback on both paths. On success the
                    // source gets the list and no error. On failure it gets a null list and the
                    // exception, and the callback receives the exception through c.
                    source.c(list, null)
                    callback.a(list)
                } catch (e4: Exception) {
                    Log.e(("PipePresenceSrc"), ("[FetchData] Failed to refresh camera list from hardware."), e4)

                    source.c(null, e4)
                    callback.c(e4)
                }
                return Unit
            }
        }
    }
}
