/*
 * Runs one of several zero-argument jobs, with kind choosing the branch and each branch casting
 * the untyped owner, payload and extra to the types it needs, so a caller must pair each kind with
 * matching arguments or a ClassCastException follows. The jobs cover resource-config work (batch
 * handling, local-or-direct loading, config reconciliation), a textured GL draw, a window pixel
 * copy, certificate chain cleaning and proxy selection. Branches chain through new instances: kind
 * 3 queues a kind 1 runner, and kind 0 posts a TaskRunnable built from this runner. Kinds 7 and 9
 * and the fallback return values; the rest return Unit.
 */
package app.preset

import app.bridge.ResConfigManager
import app.buffer.BufferFactory
import app.core.AppInfo2
import app.core.DownloadRequest
import app.core.LoadResultCallback
import app.core.Priority
import app.core.ResCallback
import app.core.ResTaskAction
import app.core.ResUpdateResolver
import app.core.ResourceHub
import app.dispatch.DynamicHolder
import app.system.DownloadConfig
import app.drawable.GlDrawable
import app.glcheck.GlErrors
import app.util.GaldeRelUtils as Logger2
import app.platform2.ErrorReporter
import app.net.CertificatePins
import app.net.RouteFinder
import app.net.ServerAddress
import app.net.TlsHandshake
import app.net.WebUrl
import app.params.ConfigParams
import app.render.TextureProgram
import app.res.hub.LocalResConfigMap
import app.task.TaskRunnable
import app.task5.ResCacheCleaner
import app.task5.TaskDispatcher
import app.util.ListUtils

import galderel.ResListener

import android.opengl.GLES20
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.datastore.preferences.protobuf.v0_2
import androidx.fragment.app.l_2

import com.tencent.bugly.common.replay.ScreenshotRecorder
import com.tencent.rmonitor.common.logger.Logger

import java.net.Proxy
import java.security.cert.Certificate
import java.security.cert.X509Certificate

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class TaskRunner(
    @JvmField val owner: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            // Passes each config to the builder, then posts a follow-up on the main thread
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = payload as List<DownloadConfig>
                val procBlock = owner as GyroDataBuilder
                // Configs are handled in list order on the calling thread, and the main-thread
                // follow-up is posted only after all of them are done.
                list.forEach { cfg -> procBlock.handleConfig(cfg) }
                TaskDispatcher.runOnMain(TaskRunnable(this, 1))
                Unit
            }

            // Loads the request locally when allowed, otherwise hands it over directly
            1 -> {
                val holder = owner as DynamicHolder
                val req = payload as DownloadRequest
                val callback = extra as ResConfigManager
                // Both checks must pass for the local path: isAllowed must accept the request and
                // shouldIgnoreServerBusy must return false. Otherwise the request and callback go
                // straight to v0_2.I.
                if (holder.isAllowed(req) && !DynamicHolder.shouldIgnoreServerBusy(req)) {
                    val resCallback = ResCallback(holder, req, callback, 0)
                    // The ResCallback is nested inside the LoadResultCallback, and only that outer
                    // callback is handed to the ResTaskAction.
                    val resultCallback = LoadResultCallback(holder, req, callback, resCallback)
                    val h = TaskDispatcher.mainHandler
                    TaskDispatcher.startSimpleTask(
                        "LocalResLoad",
                        Priority.Normal,
                        ResTaskAction(0, req, resultCallback)
                    )
                } else {
                    v0_2.I(req, callback)
                }
                Unit
            }

            // Same as 1, for a listener
            2 -> {
                val holder = owner as DynamicHolder
                val req = payload as DownloadRequest
                val listener = extra as ResListener
                // Same flow as kind 1 with only the callback type changed, so edits to one branch
                // need mirroring in the other.
                if (holder.isAllowed(req) && !DynamicHolder.shouldIgnoreServerBusy(req)) {
                    val resCallback = ResCallback(holder, req, listener, 0)
                    val resultCallback = LoadResultCallback(holder, req, listener, resCallback)
                    val h = TaskDispatcher.mainHandler
                    TaskDispatcher.startSimpleTask(
                        "LocalResLoad",
                        Priority.Normal,
                        ResTaskAction(0, req, resultCallback)
                    )
                } else {
                    v0_2.I(req, listener)
                }
                Unit
            }

            // Builds the request for a resource id and queues a loading runner for it
            3 -> {
                val holder = owner as DynamicHolder
                val resId = payload as String
                val callback = extra as ResConfigManager
                val hub = holder.resourceHub as ResourceHub
                val existingCfg = hub.getResInfo(resId)
                val req = hub.requestResource(resId, 5, existingCfg)
                // The built request is wrapped in a kind 1 runner, so when that runner is invoked
                // the request goes through the local-or-direct check above with the same callback.
                holder.loadPresetAsync(resId, TaskRunner(holder, req, callback, 1))
                Unit
            }

            // LocalResConfigManager: reconciles a new config with the stored one
            4 -> {
                val newCfg = payload as DownloadConfig
                @Suppress("UNCHECKED_CAST")
                val resultRef = extra as Ref.ObjectRef<DownloadConfig?>
                val resIdNew = newCfg.resId
                val mgr = owner as ErrorReporter
                val currentMap = mgr.resConfigMap as LocalResConfigMap
                // oldCfg is null when nothing is stored under this resId yet; the version label
                // and the resultRef assignments allow for that.
                val oldCfg = currentMap.get(resIdNew)
                // Only the decision's ordinal is used, so the order of its enum constants decides
                // which branch below runs. Ordinals above 3 do nothing.
                val decision = ResUpdateResolver("Latest", 1)
                    .resolve(newCfg, oldCfg, mgr.appInfo as AppInfo2)
                when (decision.ordinal) {
                    // Ordinal 0 replaces the stored entry with newCfg. It then queues the old
                    // config for deletion, unless the old config belongs to a specific task, in
                    // which case it is kept.
                    0 -> {
                        val cache = mgr.resConfigMap as LocalResConfigMap
                        cache.put(resIdNew, newCfg)
                        if (oldCfg != null && mgr.isInSpecificTask(oldCfg)) {
                            Logger2.log(
                                "LocalResConfigManager",
                                "Old Res: $resIdNew Version: ${oldCfg.version} in Specific Task, Ignore Delete."
                            )
                        } else {
                            val versionLabel = oldCfg?.version
                            Logger2.log(
                                "LocalResConfigManager",
                                "Old Res: $resIdNew Version: $versionLabel addToPendingDelete."
                            )
                            val prefs = ResCacheCleaner.store
                            ResCacheCleaner.addToPendingDelete(oldCfg)
                        }
                        // Persisting after the put keeps the stored configs in step with the map.
                        // updateType 1 also triggers onResUpdated.
                        mgr.persistConfigs()
                        if (newCfg.updateType == 1) mgr.onResUpdated(resIdNew)
                    }
                    // Ordinal 1 persists and may signal an update without changing the map, then
                    // hands the old config back through resultRef.
                    1 -> {
                        mgr.persistConfigs()
                        if (newCfg.updateType == 1) mgr.onResUpdated(resIdNew)
                        if (oldCfg != null) resultRef.element = oldCfg
                    }
                    // Ordinals 2 and 3 leave storage untouched, and 3 only adds a log line. In
                    // ordinals 1 to 3 resultRef receives oldCfg when present, while ordinal 0
                    // leaves resultRef as the caller set it.
                    2 -> {
                        if (oldCfg != null) resultRef.element = oldCfg
                    }
                    3 -> {
                        Logger2.log(
                            "LocalResConfigManager",
                            "Fail to Update Task ResConfig: $resIdNew."
                        )
                        if (oldCfg != null) resultRef.element = oldCfg
                    }
                }
                Unit
            }
            // Draws the drawable, rebuilding its normalized texture coordinates when it changed
            5 -> {
                val r = owner as TextureProgram
                val drawable = payload as GlDrawable
                val modelViewProjectionMatrix = extra as FloatArray
                val rect = r.bounds
                val stride = drawable.coordsPerVertex
                val imgBuf = r.drawHook
                // drawHook brackets the whole draw: beforeDraw runs before any uniform is set, and
                // afterDraw runs after the attributes are disabled.
                if (imgBuf != null) imgBuf.beforeDraw()
                GLES20.glUniformMatrix4fv(r.mvpHandle.uniformLocation, 1, false, modelViewProjectionMatrix, 0)
                GlErrors.check("glUniformMatrix4fv")
                if (r.texMatrixHandle != null) {
                    GLES20.glUniformMatrix4fv(r.texMatrixHandle!!.uniformLocation, 1, false, r.texMatrix, 0)
                    GlErrors.check("glUniformMatrix4fv")
                }
                val h = r.positionHandle
                GLES20.glEnableVertexAttribArray(h.attribLocation)
                GlErrors.check("glEnableVertexAttribArray")
                // The stride is in bytes, four per float, so coordsPerVertex 2 gives 8 bytes
                // between vertices. Only the first 2 floats of each vertex are read as position.
                GLES20.glVertexAttribPointer(h.attribLocation, 2, GLES20.GL_FLOAT, false, 4 * stride, drawable.vertexBuffer)
                GlErrors.check("glVertexAttribPointer")
                if (r.texCoordHandle != null) {
                    // Texture coordinates are rebuilt only when a different drawable arrives or
                    // lastDrawableState is nonzero. Setting the state to 0 marks the cached
                    // coordinates valid for the next draw of the same drawable.
                    if (drawable != r.lastDrawable || r.lastDrawableState != 0) {
                        r.lastDrawable = drawable
                        r.lastDrawableState = 0
                        var minX = Float.MAX_VALUE
                        var minY = Float.MAX_VALUE
                        var maxX = -Float.MAX_VALUE
                        var maxY = -Float.MAX_VALUE
                        var vertIdx = 0
                        val posBuf = drawable.vertexBuffer
                        // Relative reads walk every float, treating even indices as x and odd ones
                        // as y, to find the bounding box. The rewind afterwards puts the buffer's
                        // position back at zero.
                        while (posBuf.hasRemaining()) {
                            val v = posBuf.get()
                            if (vertIdx % 2 == 0) {
                                minX = Math.min(minX, v)
                                maxX = Math.max(maxX, v)
                            } else {
                                minY = Math.min(minY, v)
                                maxY = Math.max(maxY, v)
                            }
                            vertIdx++
                        }
                        posBuf.rewind()
                        // The normalization below reads the x bounds from left and right and the y
                        // bounds from bottom and top.
                        rect.set(minX, maxY, maxX, minY)
                        // Two texture floats are produced per vertex: a buffer limit of 8 floats
                        // with stride 2 gives 4 vertices and an outTexSize of 8.
                        val outTexSize = posBuf.limit() / stride * 2
                        // The texture buffer is reallocated only when too small; otherwise it is
                        // reused, with clear and limit trimming it to exactly outTexSize.
                        if (r.texCoordBuffer.capacity() < outTexSize) {
                            r.texCoordBuffer = BufferFactory.floatBuffer(outTexSize)
                        }
                        r.texCoordBuffer.clear()
                        r.texCoordBuffer.limit(outTexSize)
                        for (ti in 0 until outTexSize) {
                            val isU = ti % 2 == 0
                            val coord = posBuf.get(ti)
                            val lo = if (isU) rect.left else rect.bottom
                            val hi = if (isU) rect.right else rect.top
                            // Maps each coordinate into 0..1 within the box: with x from -1 to 1,
                            // a vertex at x 0 gives (0 - -1) / 2 = 0.5. The absolute get leaves
                            // the position buffer's position unchanged.
                            r.texCoordBuffer.put((coord - lo) / (hi - lo) * 1.0f + 0.0f)
                        }
                    }
                    // Rewound on every draw, whether the coordinates were cached or rebuilt, so GL
                    // reads from the first texture coordinate.
                    r.texCoordBuffer.rewind()
                    GLES20.glEnableVertexAttribArray(r.texCoordHandle!!.attribLocation)
                    GlErrors.check("glEnableVertexAttribArray")
                    GLES20.glVertexAttribPointer(
                        r.texCoordHandle!!.attribLocation, 2, GLES20.GL_FLOAT, false,
                        4 * stride, r.texCoordBuffer
                    )
                    GlErrors.check("glVertexAttribPointer")
                }
                GlErrors.check("glDrawArrays start")
                // The vertex count is the float limit divided by coordsPerVertex, for example 8
                // floats / 2 = 4 vertices.
                GLES20.glDrawArrays(5, 0, drawable.vertexBuffer.limit() / drawable.coordsPerVertex)
                GlErrors.check("glDrawArrays end")
                // Attributes enabled for this draw are disabled again so they are not left enabled
                // for later draws.
                GLES20.glDisableVertexAttribArray(r.positionHandle.attribLocation)
                if (r.texCoordHandle != null) GLES20.glDisableVertexAttribArray(r.texCoordHandle!!.attribLocation)
                val imgBuf2 = r.drawHook
                if (imgBuf2 != null) imgBuf2.afterDraw()
                GlErrors.check("onPostDraw end")
                Unit
            }
            6 -> {
                (owner as l_2).f.c(payload as ViewGroup, extra)
                Unit
            }
            // Cleans the chain when a cleaner is set, then casts each entry to X509Certificate
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val chain = payload as List<Certificate>
                val cleaner = (owner as CertificatePins).chainCleaner
                val cleaned = if (cleaner != null) cleaner.clean(extra as String, chain) else chain
                // Any entry that is not an X509Certificate throws ClassCastException here.
                cleaned.map { it as X509Certificate }
            }
            8 -> {
                // Copies the window into the recorder's bitmap
                val rec = owner as ScreenshotRecorder
                try {
                    // The flag is cleared before the copy is requested, whether or not the request
                    // then fails.
                    rec.contentChanged.set(false)
                    val window = payload as Window
                    val bmp = rec.screenshot
                    val view = extra as View
                    // PixelCopy.request is asynchronous: its result goes to the d_2 listener on
                    // the recorder's main looper handler, not back to this call.
                    PixelCopy.request(
                        window, bmp,
                        com.tencent.bugly.common.replay.d_2(rec, view),
                        rec.mainLooperHandler.handler
                    )
                } catch (t: Throwable) {
                    // Any throwable from the casts or the request is logged and
                    // lastCaptureSuccessful is set to false; nothing propagates to the caller.
                    Logger.exception(
                        rec.TAG,
                        "Failed to capture replay recording",
                        t
                    )
                    rec.lastCaptureSuccessful.set(false)
                }
                Unit
            }
            9 -> {
                // Unlike kind 7, this branch requires chainCleaner to be set and throws
                // NullPointerException otherwise. The host passed to clean comes from the server
                // address URL.
                val cleaner = (owner as CertificatePins).chainCleaner!!
                val chain = (payload as TlsHandshake).peerCertificates()
                cleaner.clean((extra as ServerAddress).url.host, chain)
            }
            else -> selectProxies()
        }
    }

    /**
     * Picks proxies in this order: an explicit proxy as a one-element list, then NO_PROXY when the
     * URI has no host, then the address's ProxySelector result, falling back to NO_PROXY when that
     * result is null or empty.
     */
    fun selectProxies(): List<Proxy> {
        val proxy = payload as Proxy?
        if (proxy != null) return ConfigParams.listOf(proxy)

        val uri = (extra as WebUrl).toUri()
        if (uri.host == null) return ListUtils.immutableListOf<Proxy>(Proxy.NO_PROXY)

        val proxyList = ((owner as RouteFinder).address as ServerAddress)
            .proxySelector
            .select(uri)
        return if (proxyList.isNullOrEmpty()) {
            ListUtils.immutableListOf<Proxy>(Proxy.NO_PROXY)
        } else {
            ListUtils.toImmutableList<Proxy>(proxyList)
        }
    }
}
