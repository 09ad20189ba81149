/*
 * Bundles many unrelated one-shot initializers into a single function type. An InitTask holds only
 * an integer id, and invoke switches on that id to build an object, compute a value or run a side
 * effect, returning the result as Any?. Callers pick a behaviour through the shared companion
 * instances or by constructing with an id, then cast the result to the type that branch produces.
 * Branches that construct objects make a new one on every call, so a caller that wants one
 * instance must keep the first result. Ids with no branch fall through to the same expression as
 * id 29.
 */
package app.res.hub

import android.graphics.Bitmap
import android.graphics.Paint
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.os.Build
import android.util.Log
import app.camera2.NamedThreadFactory
import app.core.AppGlobals
import app.system.AppStateCollector
import com.tencent.bugly.common.replay.WindowManagerSpy
import com.tencent.bugly.common.replay.WindowSpy
import com.tencent.bugly.common.trace.TraceGenerator
import com.tencent.bugly.common.utils.FileUtil
import com.tencent.bugly.common.utils.ReflectUtil
import com.tencent.bugly.proguard.q4
import com.tencent.rmonitor.base.config.PluginCombination
import com.tencent.rmonitor.base.db.table.AttaEventTable
import com.tencent.rmonitor.base.db.table.TrafficInfoTable
import com.tencent.rmonitor.common.logcat.LogcatFromJava
import com.tencent.rmonitor.common.logcat.LogcatFromNative
import com.tencent.rmonitor.common.logger.Logger
import gl.shader.ModuleInitParam
import glutil.GlErrorTrace
import java.io.File
import java.util.Properties
import java.util.concurrent.Executors

class InitTask(val taskId: Int) : () -> Any? {

    /**
     * Each instance holds nothing but its taskId, so sharing these objects shares no mutable state
     * between callers, yet each invoke still runs its branch afresh.
     */
    companion object {
        val defaultConfigTask = InitTask(29)
        val constantZeroTask = InitTask(13)
        val artModeCheckTask = InitTask(24)
        val javaLogcatTask = InitTask(26)
        val nativeLogcatTask = InitTask(27)
        val bitmapTask = InitTask(18)
        val paintTask = InitTask(17)
        val attaEventTableTask = InitTask(9)
        val stablePluginNameListTask = InitTask(8)
        val pluginNameListTask = InitTask(7)
        val decorViewWindowFieldTask = InitTask(23)
        val windowManagerViewsFieldTask = InitTask(19)
        val windowManagerGlobalTask = InitTask(20)
        val decorViewClassTask = InitTask(22)
        val windowManagerInstanceTask = InitTask(21)
        val replayFileTask = InitTask(16)
        val scheduledExecutorTask = InitTask(15)
        val cachedThreadPoolTask = InitTask(5)
        val constantOneTask = InitTask(11)
        val constantTwoTask = InitTask(12)
        val deviceInfoProps = InitTask(2)
        val trafficInfoTableTask = InitTask(10)
        val constantZeroBTask = InitTask(28)
        val noopTask = InitTask(3)
        /**
         * Ids 0 and 1 return Unit and do nothing else, so invoking READ or QUERY has no effect.
         */
        val IDLE_TASK = InitTask(0)
        val IDLE_TASK_ALT = InitTask(1)
        val constantZeroAltTask = InitTask(25)
        // the idle tasks a config store runs before reading (READ) or querying (QUERY) its configs
        val READ get() = IDLE_TASK
        val QUERY get() = IDLE_TASK_ALT
    }

    /* texture parameter setup task; the argument is not used */
    constructor(param: ModuleInitParam) : this(6)

    override fun invoke(): Any? {
        // Several ids share a result: 13, 25 and 28 return 0, while 0, 1, 3 and 4 return Unit. Ids
        // 11 and 12 return 1 and 2.
        when(taskId) {
            29 -> return q4.k().d()
            13 -> return 0
            24 -> {
                // The nativePeer check only logs and never decides the result. Only the vmThread
                // path below can return true.
                val nativePeer = ReflectUtil.getInstancePrivateField(Thread.currentThread(), "nativePeer")
                if ((nativePeer as? Long) != null) {
                    Logger.i("RMonitor_common_SystemProduct", "ART Mode")
                }
                // The result comes from vmData alone. A vmData of 5 returns true, while 0, a
                // non-Int value or a null vmThread all reach the final return false.
                val vmThread = ReflectUtil.getInstancePrivateField(Thread.currentThread(), "vmThread")
                if (vmThread != null) {
                    val vmData = ReflectUtil.getInstancePrivateField(vmThread, "vmData")
                    // a non-zero vmData on the VM thread means the Dalvik runtime
                    if (((vmData as? Int) ?: 0) != 0) {
                        Logger.d("RMonitor_common_SystemProduct", "Dalvik Mode")
                        return true
                    }
                }
                Logger.d("RMonitor_common_SystemProduct", "default ART Mode")
                return false
            }
            26 -> return LogcatFromJava()
            27 -> return LogcatFromNative()
            18 -> return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            17 -> return Paint()
            9 -> return AttaEventTable()
            8 -> {
                val list = ArrayList<String>()
                // Names are collected in iteration order with duplicates kept, and an empty plugin
                // list gives an empty list.
                for (config in PluginCombination.stablePlugins) {
                    list.add(config.pluginName)
                }
                return list
            }
            7 -> {
                val list = ArrayList<String>()
                for (config in PluginCombination.allPlugin) {
                    list.add(config.pluginName)
                }
                return list
            }
            14 -> return AppStateCollector()
            23 -> {
                val decorViewClass = WindowSpy.decorViewClass
                var windowField: Any? = null
                // The result is the accessible mWindow Field. It is null when the class is unknown
                // or the field is missing; in the missing-field case the exception is caught and
                // logged.
                if (decorViewClass != null) {
                    try {
                        val field = decorViewClass.getDeclaredField("mWindow")
                        field.isAccessible = true
                        windowField = field
                    } catch (e: NoSuchFieldException) {
                        Log.d("WindowSpy", "Unexpected exception retrieving " + decorViewClass + "#mWindow on API " + Build.VERSION.SDK_INT, e)
                    }
                }
                return windowField
            }
            19 -> {
                val windowManagerClass = WindowManagerSpy.windowManagerClass
                var viewsField: Any? = null
                if (windowManagerClass != null) {
                    // Unlike id 23, a missing mViews field is not caught here, so
                    // NoSuchFieldException reaches the caller of invoke.
                    val field = windowManagerClass.getDeclaredField("mViews")
                    viewsField = field
                    field.isAccessible = true
                }
                return viewsField
            }
            20 -> {
                var windowManagerGlobal: Any? = null
                try {
                    // The result is the Class object, or null after any Throwable has been logged.
                    windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal")
                } catch (e: Throwable) {
                    Log.w("WindowManagerSpy", e)
                }
                return windowManagerGlobal
            }
            22 -> {
                var decorViewClass: Any? = null
                try {
                    decorViewClass = Class.forName("com.android.internal.policy.DecorView")
                } catch (e: Throwable) {
                    Log.d("WindowSpy", "Unexpected exception loading DecorView on API " + Build.VERSION.SDK_INT, e)
                }
                return decorViewClass
            }
            21 -> {
                val windowManagerClass = WindowManagerSpy.windowManagerClass
                var instance: Any? = null
                if (windowManagerClass != null) {
                    // getMethod throws if getInstance is absent. invoke(null) calls it as a static
                    // method, so the result is what getInstance returns, or null when the class is
                    // unknown.
                    val method = windowManagerClass.getMethod("getInstance")
                    if (method != null) {
                        instance = method.invoke(null)
                    }
                }
                return instance
            }
            16 -> {
                // Only the path is built and nothing is created on disk. The path has the form
                // rootPath/bugly_replay/<launch id>.
                return File(FileUtil.rootPath + File.separator + "bugly_replay" + File.separator + TraceGenerator.getProcessLaunchId())
            }
            // Every call makes a new executor whose thread comes from NamedThreadFactory(1). The
            // caller owns it and must shut it down.
            15 -> return Executors.newSingleThreadScheduledExecutor(NamedThreadFactory(1))
            5 -> return Executors.newCachedThreadPool()
            11 -> return 1
            12 -> return 2
            2 -> {
                // Every value is fixed. sys_ver is stored as an Int and sdk_ver_num as a Long, so
                // Properties.getProperty returns null for those two keys and they must be read
                // with get.
                val properties = Properties()
                val application = AppGlobals.application
                properties.put("dev_manu", "[NotSet]")
                properties.put("dev_type", "[NotSet]")
                properties.put("sys_ver", 0)
                properties.put("sdk_ver", "1.8.22-RC04")
                properties.put("sdk_ver_num", 1806L)
                properties.put("sys_id", "GaldeRel")
                return properties
            }
            10 -> return TrafficInfoTable()
            28 -> return 0
            4, 3 -> return Unit
            25 -> return 0
            1, 0 -> return Unit
            6 -> {
                // glTexParameter acts on the texture currently bound to the external OES target.
                // This requires a current GL context on the calling thread with that texture
                // already bound. Minification uses nearest, magnification uses linear, and both
                // axes clamp to the edge.
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat())
                GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                // A single check after all four calls reports any error they raised under one tag.
                GlErrorTrace.checkGlError("glTexParameter")
                return Unit
            }
            else -> return q4.k().d()
        }
    }
}
