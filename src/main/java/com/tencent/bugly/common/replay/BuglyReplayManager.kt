/*
 * Records screen replay frames for the app through one shared manager, which reads the
 * "replay_report" config once to decide whether recording runs in this process. While recording,
 * it binds a ScreenshotRecorder to the app's root views as the spy reports them. A
 * self-rescheduling runnable on the dump thread asks the recorder to capture at the configured
 * frame rate. Each recorded bitmap comes back through a callback that posts it to the dump thread,
 * where it is stored in the ReplayCache. Every public operation runs init first and, when replay
 * is disabled, only logs a warning.
 */
package com.tencent.bugly.common.replay

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Bitmap
import android.view.View

import threads.NamedThreadFactory

import com.tencent.bugly.common.replay.tool.MainLooperHandler
import com.tencent.bugly.common.replay.tool.gracefullyShutdown
import com.tencent.bugly.common.thread.ThreadManager
import com.tencent.bugly.common.utils.ContextUtil
import com.tencent.bugly.proguard.ReplayReportConfig
import com.tencent.bugly.proguard.ResultNotifier
import com.tencent.rmonitor.base.config.ConfigFetcher
import com.tencent.rmonitor.common.lifecycle.ActivityInfo
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback
import com.tencent.rmonitor.common.logger.Logger

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

@TargetApi(26)
internal class BuglyReplayManager private constructor(private val options: BuglyReplayOptions) :
    IReplay, IActivityStateCallback, OnRootViewsChangedListener {

    companion object {
        internal const val TAG = "BuglyReplayManager"

        @Volatile
        private var instance: BuglyReplayManager? = null

        /**
         * Double-checked singleton: options matter only on the first call, and later calls return
         * the existing instance without looking at their argument.
         */
        fun getInstance(options: BuglyReplayOptions): BuglyReplayManager {
            return instance ?: synchronized(this) {
                instance ?: BuglyReplayManager(options).also { instance = it }
            }
        }

        /**
         * Returns null until getInstance(options) has created the manager.
         */
        fun getInstance(): BuglyReplayManager? {
            return instance
        }
    }

    /**
     * Makes start idempotent, so a second start before stop does not build a second recorder.
     */
    private val isRecording = AtomicBoolean(false)

    private var rootViewsSpy: RootViewsSpy? = null

    // 录制的根视图列表
    private val rootViews = mutableListOf<WeakReference<View>>()

    // 录制的根视图列表锁
    private val rootViewsLock = ResultNotifier()

    private val capturer: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor()
    }
    private var initialize = false
    /**
     * Set only inside init, and init runs once, so the enabled decision holds for the rest of the
     * process.
     */
    private var enableThisTime = false

    val buglyReplayOptions: BuglyReplayOptions
        get() = options

    val isInitialize get() = initialize

    // 主线程Handler
    private val mainLooperHandler = MainLooperHandler()

    private fun init() {
        if (initialize) {
            return
        }
        // A missing config, or one that is not a ReplayReportConfig, leaves enableThisTime false
        // and turns every later operation into a logged no-op.
        val replayReportConfig = ConfigFetcher
            .getInstance()
            .getConfig("replay_report").let {
                if (it is ReplayReportConfig) {
                    it
                } else {
                    null
                }
            }
        replayReportConfig?.let {
            if (it.isReplayReportEnabled()) {
                enableThisTime = true
            }
        }

        // 注册一个Activity生命周期回调对象
        LifecycleCallback.register(this)

        // The spy is installed once, and start later subscribes this manager to its root-view
        // changes.
        if (rootViewsSpy == null) {
            // 注册一个RootViewsSpy对象，用于监测Root View变化
            rootViewsSpy = RootViewsSpy.install()
        }
        initialize = true
    }

    override fun start() {
        if (!initialize) {
            init()
        }
        if (!enableThisTime) {
            Logger.w(TAG, "start: not enabled")
            return
        }
        // getAndSet returns the previous value, so true means recording is already running.
        if (isRecording.getAndSet(true)) {
            return
        }
        this.recorderConfig =
            ScreenshotRecorderConfig.from(ContextUtil.getGlobalContext(), buglyReplayOptions)
        this.recorder = ScreenshotRecorder(
            recorderConfig!!,
            buglyReplayOptions,
            mainLooperHandler,
            Executors.newSingleThreadScheduledExecutor(NamedThreadFactory(1)),
            screenshotRecorderCallback
        )

        // Cancelling before posting keeps at most one pending capture loop, and the first capture
        // runs after 100 ms.
        ThreadManager.cancelFromDumpThread(periodicRunnable)
        ThreadManager.runInDumpThread(periodicRunnable, 100)
        rootViewsSpy?.let {
            if (!it.listeners.contains(this)) {
                it.listeners.add(this)
            }
            // The new recorder is bound to the windows already on screen, the top one last.
            it.viewListLock.acquire().use { _ -> it.delegatingViewList.forEach { root -> onRootViewsChanged(root, true) } }
        }

        // A start made while in the background leaves the recorder paused until onForeground calls
        // resume.
        if (LifecycleCallback.isCurrentAppOnForeground(ContextUtil.getGlobalContext()).not()) {
            // 如果当前应用不在前台，暂停录制
            recorder?.pause()
        }
    }

    override fun stop() {
        if (!initialize) {
            init()
        }
        if (!enableThisTime) {
            Logger.w(TAG, "stop: not enabled")
            return
        }
        // Under the lock, every tracked root is unbound and the list emptied, so a later start
        // begins from the spy's current windows.
        rootViewsLock.acquire().use {
            rootViews.forEach {
                recorder?.unbind(it.get())
            }
            this.rootViews.clear()
        }

        // With recorder null, the capture loop's recorder?.capture() does nothing, and clearing
        // isRecording lets start run again.
        recorder?.close()
        recorder = null
        isRecording.set(false)

        ThreadManager.cancelFromDumpThread(periodicRunnable)
    }

    override fun pause() {
        if (!initialize) {
            init()
        }
        if (!enableThisTime) {
            Logger.w(TAG, "pause: not enabled")
            return
        }
        recorder?.pause()

        // Pausing also stops the capture loop, and resume posts it again after 100 ms.
        ThreadManager.cancelFromDumpThread(periodicRunnable)
    }

    override fun resume() {
        if (!initialize) {
            init()
        }
        if (!enableThisTime) {
            Logger.w(TAG, "resume: not enabled")
            return
        }
        recorder?.resume()

        ThreadManager.cancelFromDumpThread(periodicRunnable)
        ThreadManager.runInDumpThread(periodicRunnable, 100)
    }

    override fun close() {
        if (!initialize) {
            init()
        }
        if (!enableThisTime) {
            Logger.w(TAG, "close: not enabled")
            return
        }
        // Unsubscribing first stops root changes from reaching a recorder that is being torn down.
        if (this.rootViewsSpy?.listeners?.contains(this) == true) {
            this.rootViewsSpy?.listeners?.remove(this)
        }
        stop()
        capturer.gracefullyShutdown()

        ThreadManager.cancelFromDumpThread(periodicRunnable)
    }

    override fun onCreate(activity: Activity) {
    }

    override fun onPostCreate(activity: Activity) {
    }

    override fun onStart(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onStop(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {
    }

    /**
     * The app's foreground and background transitions map directly onto resume and pause.
     */
    override fun onForeground() {
        resume()
    }

    override fun onBackground() {
        pause()
    }

    /**
     * The recorder follows the most recently added root. On removal, every weak reference to that
     * view is dropped and the last remaining root is rebound. For example, with roots [A, B],
     * removing B unbinds B, leaves [A] and binds A again.
     */
    override fun onRootViewsChanged(root: View, added: Boolean) {
        rootViewsLock.acquire().use {
            if (added) {
                rootViews.add(WeakReference(root))
                recorder?.bind(root)
            } else {
                recorder?.unbind(root)
                rootViews.removeAll { it.get() == root }
                rootViews.lastOrNull()?.get()?.let {
                    if (it != root) {
                        recorder?.bind(it)
                    }
                }
            }
        }
    }

    // 截图录制器，负责捕获屏幕截图
    private var recorder: ScreenshotRecorder? = null
    private var recorderConfig: ScreenshotRecorderConfig? = null

    // 缓存回放数据的ReplayCache对象
    internal val replayCache = ReplayCache(options)

    // 截图录制器回调接口
    private val screenshotRecorderCallback: ScreenshotRecorderCallback =
        object : ScreenshotRecorderCallback {
            override fun onScreenshotRecorded(screenshot: File, time: Long) {

            }

            // Frame handling is moved off the recorder's thread onto the dump thread.
            override fun onScreenshotRecorded(bitmap: Bitmap, recycle: Boolean) {
                ThreadManager.runInDumpThread(
                    Runnable { BuglyReplayManagerScreenshotRecorderCallback.dispatchScreenshotRecorded(bitmap, this@BuglyReplayManager, recycle) }
                )
            }
        }

    // 定时任务，用于定期捕获屏幕截图
    private val periodicRunnable: Runnable = object : Runnable {
        // The delay is 1000 / frameRate in integer milliseconds: a frameRate of 4 gives 250 ms and
        // 3 gives 333 ms. With no config, the loop falls back to 1000 ms.
        override fun run() {
            recorder?.capture()
            // 重新调度下一次执行
            ThreadManager.runInDumpThread(
                this,
                (1000 / (recorderConfig?.frameRate ?: 1)).toLong()
            )
        }
    }
}

// The screenshot callback's dump-thread step (ReplayTask kind 0 runs it too): it needs only the manager.
internal object BuglyReplayManagerScreenshotRecorderCallback {
    /**
     * Logs the frame size and stores the frame in the manager's cache, stamped with the current
     * wall-clock time and scene.
     */
    fun dispatchScreenshotRecorded(
        bitmap: Bitmap,
        manager: BuglyReplayManager,
        recycle: Boolean
    ) {
        Logger.v(
            BuglyReplayManager.TAG,
            "onScreenshotRecorded, w: ${bitmap.width}, h: ${bitmap.height}"
        )
        manager.replayCache.addFrame(
            bitmap,
            System.currentTimeMillis(),
            ActivityInfo.getCurrentScene()
        )
        // The bitmap is recycled only when the recorder asks for it, and only after addFrame has
        // used it.
        if (recycle) {
            bitmap.recycle()
        }
    }
}
