/*
 * Builds one React Native instance manager per process on first request, choosing Hermes or
 * falling back to JavaScriptCore, and keeps its host lifecycle in step with the top Activity of a
 * stack of resumed Activities. A request for the manager first installs the process-wide lifecycle
 * observer, then resolves a JS engine, then assembles the package list and bundle source.
 * Lifecycle callbacks and noteActivityVisible edit the shared resumed list, and every path then
 * calls reconcile. reconcile derives the target from that list, sends onHostPause/onHostResume
 * through hostRef and hostResumed, and hands the target to HiddenSurfaceManager. enableDevServer
 * must run before the first manager is built.
 */
package com.evlenia.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.facebook.hermes.reactexecutor.HermesExecutor
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.LifecycleState
import com.facebook.react.jscexecutor.JSCExecutorFactory
import com.facebook.react.modules.systeminfo.AndroidInfoHelpers
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.evlenia.sdk.config.OneidConfigPackage
import com.evlenia.sdk.loginflow.OneidLoginFlowPackage
import com.evlenia.sdk.onekeylogin.OneidOneKeyLoginPackage
import com.evlenia.sdk.qq.OneidQQPackage
import com.evlenia.sdk.rsa.OneidRSAPackage
import com.evlenia.sdk.surface.OneidSurfaceEventsPackage
import com.evlenia.sdk.wechat.OneidWeChatPackage

import java.lang.ref.WeakReference

import org.json.JSONArray

/**
 * ReactNative 层入口单例。
 *
 * 职责：
 * 1. 单例持有 ReactInstanceManager（全局只建一次）
 * 2. 显式开启开发服务后，才使用 Metro 开发 bundle；未开启时只加载内置 bundle
 * 3. 注册 SDK 自带的 ReactPackage 及可选的第三方 ReactPackage
 * 4. 跟踪可见 Activity，把宿主 resume/pause/destroy 同步给 ReactInstanceManager
 */
object RnSdk {

    private const val TAG = "OneidRnSdk"

    // assets 中的组件清单资源
    private const val COMPONENTS_ASSET = "rn_components.json"

    /**
     * Published once under the lock and never cleared here; volatile lets the unlocked fast path
     * in getOrCreateReactInstanceManager see the finished instance.
     */
    @Volatile private var reactInstanceManager: ReactInstanceManager? = null

    /** JS 执行引擎加载失败时置位，避免反复重试 */
    @Volatile private var jsEngineUnavailable: Boolean = false

    /**
     * Read only while the manager is being built, so changing it afterwards does not affect an
     * existing instance.
     */
    @Volatile private var devServerEnabled = false

    // 开发服务模式下的 JS 入口模块路径
    private const val DEV_MAIN_MODULE_PATH = "native-sdk/bundle/index.dev"

    /** 进程级 Activity 生命周期观察器只注册一次（防重复注册） */
    @Volatile private var lifecycleObserverRegistered = false

    /** 当前宿主 Activity（弱持有） */
    private var hostRef: WeakReference<Activity>? = null

    /** 宿主 Activity 是否已向 ReactInstanceManager 发出 resume */
    private var hostResumed: Boolean = false

    /** 可见 Activity 栈（onResume 入 / onPause-onDestroy 出），目标 = 栈顶活 Activity */
    private val resumed = ArrayList<WeakReference<Activity>>()


    /** 启用 / 关闭 Metro 开发服务（需在首次 getOrCreateReactInstanceManager 前调用） */
    fun enableDevServer(enable: Boolean) {
        devServerEnabled = enable
    }

    /**
     * 取（必要时创建）ReactInstanceManager。
     *
     * 无可用 JS 执行引擎时返回 null，且本进程内不再重试。
     */
    fun getOrCreateReactInstanceManager(context: Context): ReactInstanceManager? {
        // Runs even when a cached manager or null is returned, so the visible stack is tracked
        // from the first call on.
        ensureLifecycleObserver(context)
        reactInstanceManager?.let { return it }
        // After both engines have failed, later calls return null without touching native
        // libraries again.
        if (jsEngineUnavailable) return null
        synchronized(this) {
            // Second check inside the lock stops two threads that both passed the unlocked check
            // from building two managers.
            reactInstanceManager?.let { return it }

            // The application context is used so the singleton holds no caller Activity, and
            // createReactInstanceManager casts it to Application.
            val appContext = context.applicationContext
            val jsExecutorFactory = resolveJsExecutorFactory(appContext) ?: run {
                jsEngineUnavailable = true
                return null
            }

            val rnManager = createReactInstanceManager(appContext, jsExecutorFactory)
            reactInstanceManager = rnManager
            return rnManager
        }
    }

    /**
     * 把传入 Activity 登记进可见栈作为候选宿主，再收敛到栈顶活 Activity。
     */
    fun noteActivityVisible(activity: Activity) {
        ensureLifecycleObserver(activity)
        if (activity.isFinishing || activity.isDestroyed) return
        // The identity check keeps one entry per Activity; an existing entry keeps its position
        // rather than moving to the top, unlike addResumed.
        if (resumed.none { it.get() === activity }) resumed.add(WeakReference(activity))
        reconcile()
    }

    /** 立即对 Activity 栈重收敛 */
    fun reconcileNow() = reconcile()

    /** 安装进程级 Activity 生命周期观察器（幂等） */
    fun watchActivities(context: Context) = ensureLifecycleObserver(context)

    /** 当前活跃 ReactContext（尚未就绪返回 null） */
    internal fun currentReactContext(): ReactContext? = reactInstanceManager?.currentReactContext

    /** 在应用级 Context 上注册一次 HostLifecycleObserver；拿不到 Application 时不注册 */
    private fun ensureLifecycleObserver(context: Context) {
        if (lifecycleObserverRegistered) return
        synchronized(this) {
            if (lifecycleObserverRegistered) return
            val application = context.applicationContext as? Application ?: return
            lifecycleObserverRegistered = true
            application.registerActivityLifecycleCallbacks(HostLifecycleObserver)
        }
    }

    /**
     * 校准宿主生命周期：目标宿主 Activity = 可见栈栈顶（排除 finishing/destroyed）。
     * 已有 ReactInstanceManager 时：目标未变且已 resumed 则不重复；目标切换时先 pause 旧宿主再 resume 新目标；
     * 无目标时 pause 旧宿主。最后总把目标同步给 HiddenSurfaceManager。
     */
    private fun reconcile() {
        // targetActivity also prunes collected, finishing and destroyed entries from the stack as
        // a side effect.
        val resolved = targetActivity()
        val rnManager = reactInstanceManager
        if (rnManager != null) {
            val current = hostRef?.get()
            if (resolved != null) {
                // Example: A is resumed and B becomes top, so A is paused, B is resumed and
                // hostRef becomes B. With A still on top and hostResumed true, nothing is sent.
                // With hostResumed false, for instance after the host was destroyed, only the
                // resume is sent.
                if (!hostResumed || current !== resolved) {
                    // If the old host was already collected, current is null, no pause can be sent
                    // and only the resume happens.
                    if (hostResumed && current != null && current !== resolved) {
                        rnManager.onHostPause(current) // 旧目标校正为 paused
                        hostResumed = false
                    }
                    rnManager.onHostResume(resolved) // 新目标（或首次）需 resume
                    hostRef = WeakReference(resolved)
                    hostResumed = true
                }
            } else if (hostResumed && current != null) {
                rnManager.onHostPause(current)
                hostResumed = false
            }
        }
        // Also runs when no manager exists yet, so HiddenSurfaceManager receives the target,
        // possibly null, before React Native starts.
        HiddenSurfaceManager.reconcile(resolved)
    }

    /** The entry refers to this very Activity. */
    @JvmStatic
    fun matchesActivity(activity: Activity, ref: WeakReference<Activity>): Boolean = ref.get() === activity

    /** A stale entry: collected, finishing or destroyed (activity is not consulted). */
    @JvmStatic
    fun shouldDropRef(activity: Activity?, ref: WeakReference<Activity>): Boolean =
        ref.get()?.let { it.isFinishing || it.isDestroyed } ?: true

    // 可见栈维护（lifecycle 见 HostLifecycleObserver）：
    private fun addResumed(activity: Activity) {
        // Removing and then appending moves a re-resumed Activity to the end, keeping the list
        // ordered by most recent resume.
        resumed.removeAll { matchesActivity(activity, it) }
        resumed.add(WeakReference(activity))
    }

    private fun removeResumed(activity: Activity) {
        resumed.removeAll { matchesActivity(activity, it) }
    }

    private fun createReactInstanceManager(
        context: Context,
        jsExecutorFactory: JavaScriptExecutorFactory,
    ): ReactInstanceManager {
        // MainReactPackage comes first, then any optional packages found, then the SDK's own
        // packages, in this order.
        val packages = mutableListOf<ReactPackage>(MainReactPackage())
        // 第三方原生包：按类名可选反射注册（有则注册、无则跳过不报错），
        // 宿主未集成该依赖时不会因类解析失败而崩溃。
        addPackageIfPresent(packages, "com.swmansion.worklets.WorkletsPackage")
        addPackageIfPresent(packages, "com.evlenia.sdk.OneidReanimatedPackage")
        addPackageIfPresent(packages, "com.swmansion.gesturehandler.RNGestureHandlerPackage")
        addPackageIfPresent(packages, "com.horcrux.svg.SvgPackage")
        addPackageIfPresent(packages, "com.th3rdwave.safeareacontext.SafeAreaContextPackage")
        addPackageIfPresent(packages, "com.reactnativecommunity.asyncstorage.AsyncStoragePackage")
        addPackageIfPresent(packages, "com.proyecto26.inappbrowser.RNInAppBrowserPackage")
        addPackageIfPresent(packages, "com.reactnativecommunity.webview.RNCWebViewPackage")
        packages.add(OneidWeChatPackage())
        packages.add(OneidQQPackage())
        packages.add(OneidOneKeyLoginPackage())
        packages.add(OneidLoginFlowPackage())
        packages.add(OneidRSAPackage())
        packages.add(OneidSurfaceEventsPackage())
        packages.add(OneidConfigPackage())

        // The Application cast holds because the caller passes applicationContext. BEFORE_CREATE
        // leaves the host to advance through the onHostResume calls made in reconcile.
        val mgrBuilder = ReactInstanceManager.builder()
            .setApplication(context as Application)
            .setJavaScriptExecutorFactory(jsExecutorFactory)
            .addPackages(packages)
            .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
            .setUseDeveloperSupport(devServerEnabled)

        // Developer support and the JS source are both chosen from the same flag, so the Metro
        // module path is used only together with developer support.
        if (devServerEnabled) {
            // 开发服务：从 Metro 加载
            mgrBuilder.setJSMainModulePath(DEV_MAIN_MODULE_PATH)
        } else {
            // Release：从内置 bundle 加载
            mgrBuilder
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
        }
        return mgrBuilder.build()
    }

    private fun addPackageIfPresent(packages: MutableList<ReactPackage>, className: String) {
        // A missing class, a missing no-argument constructor or a class that is not a ReactPackage
        // all throw before add. The failure is logged and the list is left unchanged.
        runCatching {
            val pkgClass = Class.forName(className)
            packages.add(pkgClass.getDeclaredConstructor().newInstance() as ReactPackage)
        }.onFailure { Log.w(TAG, "可选 ReactPackage 反射注册失败（宿主未集成该依赖则可忽略）: $className", it) }
    }

    /**
     * 读取 assets/rn_components.json 组件清单（JSON 字符串数组）；读取或解析失败时降级为空清单。
     */
    fun getComponentNames(context: Context): List<String> = runCatching {
        // Example: the asset text ["A","B"] yields listOf("A","B"). A missing asset or malformed
        // JSON goes to getOrElse, and an empty list is returned.
        val text = context.applicationContext.assets.open(COMPONENTS_ASSET).bufferedReader().use { it.readText() }
        val array = JSONArray(text)
        (0 until array.length()).map { array.getString(it) }
    }.getOrElse {
        Log.w(TAG, "读取组件清单 $COMPONENTS_ASSET 失败，降级为空清单", it)
        emptyList()
    }

    /**
     * 解析 React Native 的 JS 执行引擎（Hermes 优先，加载失败回退 JavaScriptCore）。
     * 返回 null 表示无可用引擎，RN 功能本次进程内降级停用；
     * 唯一例外是 JSC 加载报 __cxa_bad_typeid 时原样重抛。
     */
    private fun resolveJsExecutorFactory(context: Context): JavaScriptExecutorFactory? {
        // The merged-library mapping is set before SoLoader starts and before any library below is
        // loaded.
        SoLoader.setSoMapping(OpenSourceMergedSoMapping)
        SoLoader.init(context, 0)
        return try {
            // Only UnsatisfiedLinkError leads to the JavaScriptCore fallback; any other throwable
            // propagates to getOrCreateReactInstanceManager.
            HermesExecutor.loadLibrary()
            HermesExecutorFactory()
        } catch (e: UnsatisfiedLinkError) {
            try {
                SoLoader.loadLibrary("jscexecutor")
                JSCExecutorFactory(context.packageName, AndroidInfoHelpers.getFriendlyDeviceName())
            } catch (err: UnsatisfiedLinkError) {
                // This link error is rethrown instead of becoming null, so jsEngineUnavailable
                // stays false and a later call tries the engines again.
                if (err.message?.contains("__cxa_bad_typeid") == true) throw err
                Log.e(TAG, "Hermes 与 JSC 执行体均无法加载，RN 功能本次进程内降级停用", err)
                null
            }
        }
    }

    /** 进程级 Activity 生命周期观察器：维护可见栈并把宿主 resume/pause/destroy 同步给 ReactInstanceManager；ReactInstanceManager 尚未创建时只维护可见栈。 */
    object HostLifecycleObserver : Application.ActivityLifecycleCallbacks {
        /**
         * Created, started, stopped and save-state events leave the visible stack untouched.
         */
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            addResumed(activity)
            reconcile()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityPaused(activity: Activity) {
            // A paused Activity leaves the stack, so the host moves to the newest remaining entry,
            // or to none.
            removeResumed(activity)
            reconcile()
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivityDestroyed(activity: Activity) {
            // 先释放该 Activity 持有的隐藏 Surface，再从可见栈移除，然后向 ReactInstanceManager 派发 onHostDestroy。
            HiddenSurfaceManager.releaseOwnedBy(activity)
            removeResumed(activity)
            // Sent for every destroyed Activity, not only the current host.
            reactInstanceManager?.onHostDestroy(activity)
            // Clearing both makes the next reconcile resume the new target without trying to pause
            // the destroyed Activity.
            if (hostRef?.get() === activity) {
                hostRef = null
                hostResumed = false
            }
            reconcile()
        }
    }

    /**
     * 目标宿主 Activity：先清掉已回收或 finishing/destroyed 的条目，再取可见栈栈顶。
     */
    private fun targetActivity(): Activity? {
        // Passing null is enough, because shouldDropRef looks only at the reference.
        resumed.removeAll { shouldDropRef(null, it) }
        // The last element is the most recently added entry, which is the top of the stack.
        return resumed.lastOrNull()?.get()
    }
}
