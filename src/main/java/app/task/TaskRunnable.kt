/*
 * Runs one of many unrelated small jobs through a single Runnable. The constructor stores a target
 * object and an integer kind, and run() casts the target to the type that kind expects before
 * doing that job. Most kinds make one call. Several swap or take shared fields under the target's
 * own lock and then work on the taken data outside it. Kind 14 drains a serial queue through
 * drainQueue, and kind 28 flushes a pending image through flushPending, which can post a fresh
 * kind-28 runnable to an executor. The kind must match the target's real type, or the cast throws
 * ClassCastException.
 */
package app.task

import android.os.Handler
import android.os.Messenger
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.L_2
import androidx.appcompat.widget.C0_2
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.B_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.j_2
import app.binding.BindingToken
import app.collect.CollectorCore
import app.controller.ImageController
import app.dispatch.DynamicHolder
import app.executor.DelayedTask
import app.executor.SerialTaskQueue
import app.executor.WorkerState
import app.future.PendingFuture
import app.image.ImageData
import app.itemtype.ItemType
import app.job.Task
import app.listener.ListenerRegistry
import app.logging.EventReporter
import app.media.CollectDispatcher
import app.media.EncoderSession
import app.memory.MemoryChecker
import app.memory.MonitorLog
import app.menu.PanelMenu
import app.observer.StateListener
import app.preset.SafeInvoker
import app.preset.TaskRunner
import app.release.ReleaseQueue
import app.resource.ResLogger
import app.service.ConnectionCleanup
import app.timeout.TimeoutScheduler
import app.trigger.TriggerHolder
import app.util.TypeHelper
import app.work.WorkItem
import com.facebook.imagepipeline.producers.U_2
import com.tencent.raft.standard.task.IRTask
import com.tencent.rmonitor.base.thread.suspend.ArtThreadCacheManager
import com.tencent.rmonitor.base.thread.trace.QuickJavaThreadTrace
import com.tencent.rmonitor.base.thread.trace.QuickTraceReporter
import java.util.ArrayList
import java.util.concurrent.Executor
import kotlin.jvm.internal.Lambda
import org.json.JSONArray

/**
 * Both target and kind are read-only, so a given instance performs the same job every time it
 * runs.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    /**
     * Wraps a Kotlin function as kind 6, so run() simply invokes it.
     */
    constructor(action: () -> Unit) : this(action as Any, 6)
    /**
     * Maps the source to kind 0; the requestedKind value does not affect the chosen kind.
     */
    constructor(source: j_2, requestedKind: Int) : this(source as Any, 0)
    /**
     * Pairs the holder with kind 7, which registers its listener; the token is not stored.
     */
    constructor(holder: DynamicHolder, token: BindingToken) : this(holder, 7)

    /**
     * Dispatches on kind. Kinds 0 to 28 each have a branch, so only a negative kind or one above
     * 28 reaches the else branch, which needs an Activity target and shows a long toast.
     */
    override fun run() {
        when (kind) {
            18 -> {
                // Item updates are paused only when the menu is a PanelMenu; any other menu type
                // is cleared and refilled without pausing.
                val host = target as L_2
                val callback = host.b
                val menu = host.p()
                val panelMenu = menu as? PanelMenu
                panelMenu?.pauseItemUpdates()
                // The finally block resumes item updates even if clear or a callback throws, so
                // the menu is never left paused.
                try {
                    menu.clear()
                    // If either callback returns false, the menu is cleared again, so a partly
                    // filled menu is not kept. The || short-circuits, so onPreparePanel runs only
                    // when onPreparePanel's precondition, a true result from onCreatePanelMenu,
                    // holds.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    panelMenu?.resumeItemUpdates()
                }
            }
            // Sets m to null before calling drawableStateChanged, so the state refresh runs with m
            // already cleared.
            19 -> (target as C0_2).let {
                it.m = null
                it.drawableStateChanged()
            }
            0 -> {
                (target as j_2).c
            }
            1 -> {
                // Logs completion first, then runs the SafeInvoker kept in the runner's extra
                // field; the cast fails if extra holds another type.
                ResLogger.info("PresetResLoader", "PresetRes Load Finish.")
                ((target as TaskRunner).extra as SafeInvoker).invoke()
            }
            // runCatching catches any Throwable from the task, Errors included, so nothing escapes
            // run(); the caught value is logged with the tag and message instead.
            2 -> runCatching {
                (target as IRTask.Task).run()
            }.exceptionOrNull()
                ?.let {
                    ResLogger.error(
                        "GaldeRel_DefaultTaskExecutor",
                        "executeTask err",
                        it
                    )
                }

            // Kinds 3 and 4 each forward to a single call on the target.
            3 -> (target as WorkItem).execute()

            4 -> (target as TriggerHolder).trigger.fire()

            // Swaps the pending and draining lists under the queue's lock, so new items can keep
            // going into the fresh pending list while the old items are released outside the lock.
            5 -> (target as ReleaseQueue).also {
                val mList: ArrayList<*>
                synchronized(it.lock) {
                    val draining = it.draining as ArrayList<*>
                    mList = it.pending as ArrayList<*>
                    it.draining = mList
                    it.pending = draining
                }
                // The size comes from the list just moved into draining, and every element must be
                // an ImageController. Example: with three pending items, the loop releases indices
                // 0 to 2 and then clears the list, which becomes the pending list after the next
                // swap.
                val size = mList.size
                for (i in 0 until size) {
                    ((it.draining as ArrayList<*>)[i] as ImageController).release()
                }
                (it.draining as ArrayList<*>).clear()
            }

            6 -> (target as () -> Unit).invoke()
            7 -> (target as DynamicHolder).also {
                // The holder's listener must be a StateListener; it is added to the shared
                // ListenerRegistry.listeners collection.
                val element = it.listener as StateListener
                ListenerRegistry.listeners.add(element)
            }

            // When the encoder's codec is null, the call is skipped.
            8 -> (target as EncoderSession).encoder.codec?.signalEndOfInputStream()
            // If an Error escapes drainQueue, the state is reset to IDLE under the queue lock
            // before rethrowing. Otherwise the RUNNING state would stay behind, and every later
            // drain would return at once.
            14 -> try {
                drainQueue()
            } catch (e: Error) {
                synchronized((target as SerialTaskQueue).queue) {
                    (target as SerialTaskQueue).state = WorkerState.IDLE
                }
                throw e
            }
            10 -> {
                val checker = target as MemoryChecker
                // Locking on the checker keeps two concurrent runs from refreshing the flag at the
                // same time.
                synchronized(checker) {
                    try {
                        val now = System.currentTimeMillis()
                        // Re-evaluates at most once every 10000 ms, and only while disabled is
                        // false; once it turns true, this branch never sets it back. Example: with
                        // a maxMemory of 512 MB, disabled becomes true when used heap (total minus
                        // free) exceeds about 435.2 MB.
                        if (!checker.disabled && now - checker.lastRefreshTime >= 10000L) {
                            checker.disabled = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() >
                                    Runtime.getRuntime().maxMemory() * 0.85
                            checker.lastRefreshTime = now
                        }
                    } catch (t: Throwable) {
                        // Any Throwable is logged and not rethrown.
                        MonitorLog.error("MemoryChecker", "", t)
                    }
                }
            }

            11 -> (target as CollectorCore).let { core ->
                val context = core.context
                try {
                    // Reports only when match accepts APP_INFO and initSDK succeeds; a failed init
                    // just logs.
                    val booleanA = CollectorCore.match(core, context, ItemType.APP_INFO)
                    if (booleanA) {
                        if (!CollectorCore.initSDK(core, context)) {
                            MonitorLog.info("CollectAppInfo.CollectorCore", "appItem is init fail! ")
                        } else {
                            core.appItem.let { appItem ->
                                val appId = appItem.appId
                                val appName = appItem.appName
                                val appVersion = appItem.appVersion
                                // The report is a one-element JSON array holding a single query
                                // string of platform, app id, app version, app name and SDK
                                // fields.
                                JSONArray().apply {
                                    put(java.lang.StringBuilder().apply {
                                        append("platform=Android")
                                        append("&app_id=$appId")
                                        append("&app_version=$appVersion")
                                        append("&app_name=$appName")
                                        append("&sdk_name=PandoraEx")
                                        append("&sdk_version=0.9.30-rc3.3.3")
                                    }.toString())
                                }.let {
                                    core.reporter.report(it)
                                }
                            }
                        }
                    }
                } catch (t: Exception) {
                    // Only Exceptions are caught and logged here; Errors still propagate out of
                    // run().
                    MonitorLog.error("CollectAppInfo.CollectorCore", "report error ", t)
                }
            }

            // Any Exception from start is ignored, and Errors still propagate.
            9 -> try {
                (target as CollectDispatcher).start()
            } catch (e: Exception) {
            }
            12 -> (target as ConnectionCleanup).let {
                // Removes the connection keyed by the binder of the record's Messenger from the
                // owner's connections.
                it.owner.connections.remove((it.record.messenger as Messenger).binder)
            }

            13 -> (target as TimeoutScheduler).let {
                // getAndSet(null) clears the reference atomically, so only the first run that sees
                // a non-null value removes the callback from the handler; later runs find null and
                // do nothing.
                if ((it.pendingTask as DelayedTask).reference.getAndSet(null) != null) {
                    (it.handler as Handler).removeCallbacks(it.pendingTask as DelayedTask)
                }
            }

            15 -> (target as PendingFuture).cancel(true)
            // Drops the task's callback and result references so neither is held any longer.
            16 -> (target as Task).let {
                it.callback = null
                it.result = null
            }

            17 -> {
                // Reports the start event before preparing native tracing for the thread that runs
                // this runnable. It passes the object's native address, that thread's native
                // address, false, the unwind delay and the maximum stack count.
                QuickTraceReporter.reportStartEvent()

                (target as QuickJavaThreadTrace).apply {
                    // 初始化线程信息
                    val objAddr = mNativeObjectAddress
                    val currentThread = Thread.currentThread()
                    val threadAddr =
                        ArtThreadCacheManager.getNativeThreadAddr(currentThread)
                    nativePrepare(
                        objAddr, threadAddr, false,
                        mUnwindDelay, mMaxStackNum
                    )
                }
            }
            20 -> (target as Toolbar).u()
            21 -> (target as androidx.core.widget.c_2).apply {
                val listView = d
                val mScroller = b

                // Leaves at once while p is false, and no further frame is posted.
                if (!p) return@apply

                // When n is set, it is cleared and e and f take the current animation time, g
                // becomes -1 and h 0.5. This happens before the end check below, so g is -1 on
                // that pass.
                if (n) {
                    n = false
                    val startTime = AnimationUtils.currentAnimationTimeMillis()
                    mScroller.e = startTime
                    mScroller.g = -1L
                    mScroller.f = startTime
                    mScroller.h = 0.5f
                }

                // 如果Scroller已经滑完了或者被取消了，直接停止更新
                if (mScroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > mScroller.g + mScroller.i || !e()) {
                    p = false
                    return@apply
                }

                // When o is set, one ACTION_CANCEL event is sent to the list view and then
                // recycled, and o is cleared so this happens only once.
                if (o) {
                    o = false
                    val now = SystemClock.uptimeMillis()
                    val cancel =
                        MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                    listView.onTouchEvent(cancel)
                    cancel.recycle()
                }

                // The throw guards the elapsed-time subtraction below, which would otherwise
                // measure from time zero.
                if (mScroller.f == 0L) {
                    throw RuntimeException("Cannot compute scroll delta before calling start()")
                }
                val currentTime = AnimationUtils.currentAnimationTimeMillis()
                val y1 = mScroller.a(currentTime)
                //计算出动画逝去的时间
                val animDuration = currentTime - mScroller.f
                //更新动画本次开始的时间
                mScroller.f = currentTime
                // Scales the elapsed time by y1 × 4 − 4 × y1² and by d. Example: 16 ms elapsed, y1
                // 0.5 and d 10 give 16 × (2 − 1) × 10 = 160.
                val dy = (animDuration * (y1 * 4.0f + -4.0f * y1 * y1) * mScroller.d).toInt()
                r.scrollListBy(dy)

                androidx.core.view.U_2.a
                // Posts this same runnable for the next animation frame, so scrolling repeats
                // until a pass sets p to false and returns before reaching here.
                listView.postOnAnimation(this@TaskRunnable)
            }

            22 -> (target as androidx.customview.widget.g_2).q(0)

            23 -> (target as androidx.drawerlayout.widget.f_2).let { dragCallback ->
                val mDrawerLayout = dragCallback.d
                val edgeSize = dragCallback.b.o
                val gravity = dragCallback.a
                val leftEdge = gravity == 3
                val view: View?
                val width: Int
                // For gravity 3, the target left edge is edgeSize minus the drawer's width, or
                // edgeSize alone when no drawer is found. Otherwise it is the layout width minus
                // edgeSize. Example: a drawer 300 wide with edgeSize 20 gives −280.
                if (leftEdge) {
                    view = mDrawerLayout.findDrawerWithGravity(3)
                    width = (if (view != null) -view.width else 0) + edgeSize
                } else {
                    view = mDrawerLayout.findDrawerWithGravity(5)
                    width = mDrawerLayout.width - edgeSize
                }
                // Acts only when the drawer is not yet at or past the target edge on its side and
                // its lock mode is 0.
                if (view != null && (leftEdge && view.left < width || !leftEdge && view.left > width) && mDrawerLayout.getDrawerLockMode(
                        view
                    ) == 0
                ) {
                    val layoutParams = view.layoutParams as androidx.drawerlayout.widget.e_2
                    dragCallback.b.s(width, view.top, view)
                    layoutParams.c = true
                    mDrawerLayout.invalidate()

                    //我们关闭任何打开的抽屉。
                    val toCloseGravity: Int
                    // The opposite gravity, 5 for 3 and 3 otherwise, selects the drawer to close
                    // before child touches are cancelled.
                    toCloseGravity = if (gravity == 3) {
                        5
                    } else {
                        3
                    }
                    val toClose = mDrawerLayout.findDrawerWithGravity(toCloseGravity)
                    if (toClose != null) mDrawerLayout.closeDrawer(toClose)
                    mDrawerLayout.cancelChildViewTouch()
                }
            }

            28 -> flushPending()
            24 -> {
                @Suppress("UNCHECKED_CAST")
                val liveData = target as B_2<Any?>
                val obj: Any?
                synchronized(liveData.a) {
                    obj = liveData.f
                    liveData.f = B_2.k
                }
                liveData.k(obj)
            }

            25 -> (target as androidx.recyclerview.widget.f_2).also {
                val animator = it.u
                // v of 1 cancels the animator first, v of 2 goes straight on, and any other value
                // returns from run() with nothing done. Both accepted paths set v to 3 and animate
                // from the current float value to 0 over 500 ms.
                if (it.v == 1) {
                    animator.cancel()
                } else if (it.v != 2) {
                    return
                }
                it.v = 3
                animator.setFloatValues(animator.animatedValue as Float, 0f)
                animator.duration = 500
                animator.start()
            }

            // Flushes the item animator's pending animations
            26 -> (target as RecyclerView).also {
                val itemAnimator = it.E
                if (itemAnimator != null) {
                    val animator = itemAnimator as androidx.recyclerview.widget.b_2
                    val pendingRemovals = animator.e
                    val additionsList = animator.i
                    val changesList = animator.k
                    val movesList = animator.j
                    val removalsEmpty = pendingRemovals.isEmpty()
                    val pendingMoves = animator.g
                    val movesEmpty = pendingMoves.isEmpty()
                    val pendingChanges = animator.h
                    val changesEmpty = pendingChanges.isEmpty()
                    val pendingAdditions = animator.f
                    val additionsEmpty = pendingAdditions.isEmpty()
                    // Nothing is done when all four pending collections are empty.
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        val removalsIterator = pendingRemovals.iterator()
                        if (removalsIterator.hasNext()) {
                            throw com.huawei.hms.adapter.a_2.e(removalsIterator)
                        }
                        pendingRemovals.clear()
                        if (!movesEmpty) {
                            // The pending moves are copied into a fresh batch list that sits in
                            // movesList while being processed and is removed afterward; changes
                            // and additions follow the same pattern below.
                            val moves = ArrayList<Any?>()
                            moves.addAll(pendingMoves)
                            movesList.add(moves)
                            pendingMoves.clear()
                            if (!removalsEmpty) {
                                TypeHelper.inspect(moves[0])
                                throw NullPointerException()
                            }
                            val movesIterator = moves.iterator()
                            if (movesIterator.hasNext()) {
                                TypeHelper.inspect(movesIterator.next())
                                throw NullPointerException()
                            }
                            moves.clear()
                            movesList.remove(moves)
                        }
                        if (!changesEmpty) {
                            val changes = ArrayList<Any?>()
                            changes.addAll(pendingChanges)
                            changesList.add(changes)
                            pendingChanges.clear()
                            if (!removalsEmpty) {
                                TypeHelper.inspect(changes[0])
                                throw NullPointerException()
                            }
                            val changesIterator = changes.iterator()
                            if (changesIterator.hasNext()) {
                                TypeHelper.inspect(changesIterator.next())
                                throw NullPointerException()
                            }
                            changes.clear()
                            changesList.remove(changes)
                        }
                        if (!additionsEmpty) {
                            val additions = ArrayList<Any?>()
                            additions.addAll(pendingAdditions)
                            additionsList.add(additions)
                            pendingAdditions.clear()
                            if (!removalsEmpty || !movesEmpty || !changesEmpty) {
                                Math.max(if (!movesEmpty) animator.c else 0L, if (!changesEmpty) animator.d else 0L)
                                throw TypeHelper.failureAt(0, additions)
                            }
                            val additionsIterator = additions.iterator()
                            if (additionsIterator.hasNext()) {
                                throw com.huawei.hms.adapter.a_2.e(additionsIterator)
                            }
                            additions.clear()
                            additionsList.remove(additions)
                        }
                    }
                }
            }

            27 -> (target as StaggeredGridLayoutManager).J()
            else ->
                Toast.makeText(target as android.app.Activity, "正在调用Bugly的测试接口，上线前请务必移除!!!", Toast.LENGTH_LONG).show()

        }
    }

    /**
     * Takes the pending image and status, and clears g and i, under the scheduler's lock, then
     * handles the image outside it. If handling throws, the image is closed quietly and the
     * throwable rethrown; after success it is closed directly. Last, j is cleared and q() decides,
     * under the same lock, whether to queue another kind-28 pass.
     */
    private fun flushPending() {
        val image: ImageData?
        val status: Int
        synchronized(target as U_2) {
            val scheduler = target as U_2
            image = scheduler.g
            status = scheduler.h
            scheduler.g = null
            scheduler.i = false
        }
        // An image that fails isValid is neither passed on nor closed here.
        if (ImageData.isValid(image)) {
            try {
                U_2.m(target as U_2, image, status)
            } catch (e: Throwable) {
                ImageData.closeQuietly(image)
                throw e
            }
            image!!.close()
        }
        val scheduler = target as U_2
        val rescheduled: Boolean
        synchronized(scheduler) {
            scheduler.j = false
            rescheduled = scheduler.q()
        }
        // The new runnable goes to the executor held in k.d and is submitted outside the lock, so
        // the next pass can take the lock without waiting on this one.
        if (rescheduled) {
            (scheduler.k.d as Executor).execute(TaskRunnable(scheduler, 28))
        }
    }

    /**
     * Runs queued tasks one at a time until the queue is empty. Only the first loop pass checks
     * the state: if it is already RUNNING, the call returns and leaves the work to the running
     * drain; otherwise it counts a run and marks RUNNING. Each polled task runs outside the queue
     * lock. RuntimeExceptions are reported and the loop goes on, while any other throwable leaves
     * to the caller.
     */
    fun drainQueue() {
        var interruptedDuringTask = false
        try {
            var executedLastIteration = false
            while (true) {
                val oldRunnable: Runnable
                val taskQueue = target as SerialTaskQueue
                synchronized(taskQueue.queue) {
                    if (!executedLastIteration) {
                        if (taskQueue.state == WorkerState.RUNNING) {
                            return // 避免同时另外一个线程在执行该这个任务
                        }
                        taskQueue.runCount += 1L
                        taskQueue.state = WorkerState.RUNNING // 修改状态为正在执行
                        executedLastIteration = true
                    }
                    // On an empty queue the state returns to IDLE in the same lock hold as the
                    // poll, so no other drain is kept out once the queue is empty.
                    val next = taskQueue.queue.poll() as Runnable?
                    if (next == null) {
                        taskQueue.state = WorkerState.IDLE // 修改状态为空闲, 并解除锁定
                        return
                    }
                    oldRunnable = next
                }
                // Thread.interrupted() reads and clears the flag before each task, so one task's
                // interrupt does not reach the next. Any flag seen is restored on the thread in
                // the finally block.
                interruptedDuringTask = interruptedDuringTask or Thread.interrupted()
                try {
                    oldRunnable.run()
                } catch (t: RuntimeException) {
                    EventReporter
                        .reportError("SequentialExecutor", "Exception while executing runnable $oldRunnable", t)
                }
            }
        } finally {
            if (interruptedDuringTask)
                Thread.currentThread()
                    .interrupt()
        }
    }


}
