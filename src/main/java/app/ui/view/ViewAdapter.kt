/*
 * Bundles many unrelated callbacks into one adapter built around a single target field, which each
 * method casts to the type it needs: a RecyclerView layout manager, a toolbar or menu holder, a
 * layout delegate for window insets, a platform views channel, a media period, a localization
 * helper, a stream source or a pending channel result. An instance works only through the methods
 * that match the object it was built around. Any other method that reads target fails its cast
 * with ClassCastException. The class keeps no instance state besides target. Paired methods such
 * as onListen and onCancel, or attachRenderer and detachRenderer, write and then clear one field
 * on the held object.
 */
package app.ui.view

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.C_2
import androidx.appcompat.app.D_2
import androidx.appcompat.widget.C1_2
import androidx.appcompat.widget.N1_2
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.l_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.l0_2
import androidx.core.view.m0_2
import androidx.core.view.n0_2
import androidx.core.view.o0
import androidx.core.view.p0_2
import androidx.core.view.q0_2
import androidx.core.view.r0_2
import androidx.core.view.r_2
import androidx.core.view.s0_2
import androidx.fragment.app.W_2
import androidx.recyclerview.widget.M_2
import androidx.recyclerview.widget.RecyclerView
import io.flutter.plugin.platform.PlatformViewFactory as NativeViewFactory
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler as EventStreamHandler
import io.flutter.plugin.common.JSONMethodCodec as JsonMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import io.flutter.plugin.common.StandardMethodCodec
import androidx.media3.decoder.CryptoConfig as CryptoSettings
import futures.Completer as FutureCompleter
import futures.FutureResolver
import crypto.KeyProvider
import crypto.KeyStoreLoader
import androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher as DrmEventDispatcher
import androidx.media3.exoplayer.drm.DrmSession.DrmSessionException as DrmSessionError
import events.EventSinkHolder
import futures.ListFuture
import androidx.core.graphics.Insets as EdgeInsets
import imagedecoder.HeaderDecodedListener
import imaging.DecodeRequest
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.renderer.FlutterRenderer
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.o_2
import io.flutter.plugin.platform.PlatformViewsController
import java.io.IOException
import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.NoSuchPaddingException
import app.locale.LocaleHandler as LocalizationHelper
import androidx.media3.common.C as Constants
import androidx.media3.common.TrackGroup
import mediasource.Loader
import mediasource.LoaderCallback
import androidx.media3.exoplayer.source.TrackGroupArray as TrackGroupList
import io.flutter.plugin.common.BinaryMessenger
import pipeline.Step
import platformviews.ViewsChannel
import playback.MediaPeriodImpl
import playback.SampleWrapper
import pool.TimedPool
import resources.ResourceIds
import streaming.StreamSource
import surface.RendererHolder
import surface.RendererSurface
import io.flutter.plugin.common.MethodChannel.Result as ChannelResult
import systemchannels.ViewTouchEvent
import tasks.TaskScheduler
import time.TimeSync
import ui.menu.MenuBuilder
import ui.menu.MenuBuilderCallback
import ui.menu.MenuPresenterCallback
import ui.menu.SubMenuBuilder
import wrappers.Wrappers

/**
 * Each interface method here reaches its data only through target, so the constructor used decides
 * which of these methods can run without a ClassCastException.
 */
class ViewAdapter : FutureResolver, OnApplyWindowInsetsListener, C1_2, MenuPresenterCallback, MenuBuilderCallback, M_2, KeyProvider,
    RendererSurface, EventStreamHandler, LoaderCallback, MethodCallHandler {

    /**
     * Public and mutable because of JvmField. A null target is fine only for the methods that
     * never read it.
     */
    @JvmField
    var target: Any? = null

    /**
     * Stores the given object unchanged; the caller must pick an object whose type matches the
     * methods it will later call.
     */
    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Registers one MethodChannel on the messenger and leaves target null. Kind 26 selects the
     * scribe channel with the standard codec, 27 the spellcheck channel with the JSON codec, and
     * every other value, for example 5, the mouse cursor channel with the JSON codec.
     */
    constructor(messenger: BinaryMessenger?, kind: Int) {
        when (kind) {
            26 -> {
                val handler = C_2(this, 19)
                MethodChannel(messenger, "flutter/scribe", StandardMethodCodec.INSTANCE, null)
                    .setMethodCallHandler(handler)
            }

            27 -> {
                val handler = C_2(this, 20)
                MethodChannel(messenger, "flutter/spellcheck", JsonMethodCodec.INSTANCE, null)
                    .setMethodCallHandler(handler)
            }

            else -> {
                val handler = C_2(this, 17)
                MethodChannel(messenger, "flutter/mousecursor", JsonMethodCodec.INSTANCE, null)
                    .setMethodCallHandler(handler)
            }
        }
    }

    /**
     * Kind 15 makes target an empty HashMap; any other kind makes it a TimedPool on the default
     * scheduler.
     */
    constructor(kind: Int) {
        when (kind) {
            15 -> target = HashMap<Any?, Any?>()
            else -> target = TimedPool(TaskScheduler.DEFAULT)
        }
    }

    /**
     * Holds the step list that mapList copies and extends.
     */
    constructor(steps: List<*>) {
        target = steps
    }

    /**
     * Leaves target null, so only methods that do not read it, such as canHandle, getVersion or
     * getSessionId, can be called.
     */
    constructor()

    companion object {
        // These codes are compared by string equality in reportPermissionResult, and two of them
        // are also sent back as error codes.
        private const val ERROR_CODE_PERMISSIONS_PENDING_REQUEST = "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING"
        private const val ERROR_CODE_PERMISSIONS_DENIED = "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED"
        private const val ERROR_CODE_GENERIC = "MOBILE_SCANNER_GENERIC_ERROR"

        // Shared static slot that nothing in this class assigns.
        @JvmField
        var instance: ViewAdapter? = null

        @JvmStatic
        fun ofResource(value: Int): ViewAdapter {
            // The resource id is resolved first, and the wrapped result becomes the target of a
            // new adapter.
            return ViewAdapter(Wrappers.wrap(ResourceIds.resolve(value)))
        }
    }

    fun onDetach(dispatcher: DrmEventDispatcher?) {}

    /**
     * Reports that no name is handled, whatever the input, including null.
     */
    fun canHandle(name: String?): Boolean {
        return false
    }

    /**
     * The sink stays on the holder until onCancel clears it, so events can be pushed only between
     * these two calls.
     */
    override fun onListen(arguments: Any?, events: EventSink?) {
        (target as EventSinkHolder).sink = events
    }

    fun onAttach(dispatcher: DrmEventDispatcher?) {}

    /**
     * Before a submenu's close is forwarded, false is passed through the submenu's z chain. Plain
     * menus skip that step.
     */
    override fun onCloseMenu(menu: MenuBuilder?, allMenusAreClosing: Boolean) {
        if (menu is SubMenuBuilder) {
            menu.z.k().c(false)
        }
        (target as l_2).f?.onCloseMenu(menu, allMenusAreClosing)
    }

    /**
     * The check receives the condition that no completer is stored yet, and the completer is then
     * stored. A second call therefore finds one already present.
     */
    override fun scheduleTask(completer: FutureCompleter): Any {
        val task = target as ListFuture
        android.support.v4.media.a_2.i(
            "The result can only set once!",
            task.completer == null
        )
        task.completer = completer
        // The label embeds this adapter's toString, not the future's.
        return "ListFuture[$this]"
    }

    override fun onMenuItemSelected(menu: MenuBuilder?, item: MenuItem?) = false

    /**
     * Returns the child's top edge pushed up by its top decoration and top margin. For example,
     * top 100, decoration 8 and margin 4 give 88.
     */
    override fun e(child: View): Int {
        val lp = child.layoutParams as RecyclerView.LayoutParams
        return child.top - (target as RecyclerView.LayoutManager).getTopDecorationHeight(child) - lp.topMargin
    }

    /**
     * Menu listeners are asked to prepare only when there is no action menu presenter, or when its
     * k() returns false. The toolbar's own P callback is told in both cases.
     */
    override fun onPrepareMenu(menu: MenuBuilder?) {
        val toolbar = target as Toolbar
        val actionMenuPresenter = toolbar.b.u

        if (actionMenuPresenter == null || !actionMenuPresenter.k()) {
            // The list is a CopyOnWriteArrayList, so the loop walks a snapshot, and listeners
            // added during it are not visited. Every listener must also be a W_2, or the cast
            // throws.
            for (listener in toolbar.H.b as CopyOnWriteArrayList<r_2>) {
                (listener as W_2)
                    .a
                    .t(menu)
            }
        }

        toolbar.P?.onPrepareMenu(menu)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        var resultInsets = insets
        val ds = insets
        // The incoming top inset is kept so the final comparison can tell whether the top value
        // was changed.
        val originalTopInset = ds.systemWindowInsets.top
        val delegate = target as D_2
        val context = delegate.l
        // Starts equal to the incoming top and drops to 0 only when the guard view takes over that
        // space.
        var topWindowInset = ds.systemWindowInsets.top

        // whether the status guard view is shown
        var guardVisible: Boolean

        // The insets logic runs only when w exists and carries margin layout params; otherwise no
        // guard is shown.
        val statusBarLp = delegate.w
        if (statusBarLp != null && statusBarLp.layoutParams is ViewGroup.MarginLayoutParams) {
            val mlp = delegate.w.layoutParams as ViewGroup.MarginLayoutParams
            val updatedMargins: Boolean
            if (delegate.w.isShown) {
                // Both rects are created once and reused on later inset passes.
                if (delegate.d0 == null) {
                    delegate.d0 = Rect()
                    delegate.e0 = Rect()
                }
                val baseRect = delegate.d0
                val overlayRect = delegate.e0
                // baseRect starts as the raw system window insets and is then handed, with
                // overlayRect, to the reflective call below.
                baseRect.set(
                    ds.systemWindowInsets.left,
                    ds.systemWindowInsets.top,
                    ds.systemWindowInsets.right,
                    ds.systemWindowInsets.bottom
                )
                val window = delegate.B
                val fitSystemWindows = N1_2.a
                // When the reflective method is missing or throws, the failure is only logged.
                // baseRect then keeps the raw insets.
                if (fitSystemWindows != null) {
                    try {
                        fitSystemWindows.invoke(window, baseRect, overlayRect)
                    } catch (e: Exception) {
                        Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                    }
                }
                val top = baseRect.top
                val left = baseRect.left
                val right = baseRect.right
                // Root insets give the guard's side margins. A view that is not attached gets 0 on
                // both sides.
                val currentInsets = ViewCompat.getRootWindowInsets(delegate.B)
                val currentLeft = if (currentInsets == null) {
                    0
                } else {
                    currentInsets.systemWindowInsets.left
                }
                val currentRight = if (currentInsets == null) {
                    0
                } else {
                    currentInsets.systemWindowInsets.right
                }

                // Margins are rewritten only when one differs, and updatedMargins decides later
                // whether layout params are set again.
                if (mlp.topMargin == top && mlp.leftMargin == left && mlp.rightMargin == right) {
                    updatedMargins = false
                } else {
                    mlp.topMargin = top
                    mlp.leftMargin = left
                    mlp.rightMargin = right
                    updatedMargins = true
                }

                // A guard view is created only the first time the top margin is positive. It
                // starts GONE, fills the width, and is as tall as the top margin, with the root
                // insets as side margins.
                if (top > 0 && delegate.D == null) {
                    delegate.D = View(context)
                    delegate.D.visibility = 8
                    val fl =
                        FrameLayout.LayoutParams(-1, mlp.topMargin, 51)
                    fl.leftMargin = currentLeft
                    fl.rightMargin = currentRight
                    delegate.B.addView(delegate.D, -1, fl)
                } else {
                    val guard = delegate.D
                    if (guard != null) {
                        val olp = guard.layoutParams as ViewGroup.MarginLayoutParams
                        // An existing guard is updated only when its height or either side margin
                        // has changed, which avoids needless layout requests.
                        val needsLayoutParamsUpdate =
                            olp.height != mlp.topMargin || olp.leftMargin != currentLeft || olp.rightMargin != currentRight
                        if (needsLayoutParamsUpdate) {
                            olp.height = mlp.topMargin
                            olp.leftMargin = currentLeft
                            olp.rightMargin = currentRight
                            delegate.D.layoutParams = olp
                        }
                    }
                }
                // Visibility follows the guard's existence, not the current top value, so a guard
                // created earlier stays wanted even when top is 0.
                guardVisible = delegate.D != null
                // Colour is set only while the guard is not yet VISIBLE. The 8192 bit of the
                // window's system UI flags picks between the two colour resources.
                if (guardVisible && delegate.D.visibility != 0) {
                    val guardView = delegate.D
                    val isLegacyLightStatusBar = (guardView.windowSystemUiVisibility and 8192) != 0
                    // status guard colors: light and default
                    guardView.setBackgroundColor(
                        if (isLegacyLightStatusBar) context.getColor(2131099654) else context.getColor(2131099653)
                    )
                }
                if (!delegate.I && guardVisible) {
                    topWindowInset = 0
                }
            } else if (mlp.topMargin != 0) {
                mlp.topMargin = 0
                guardVisible = false
                updatedMargins = true
            } else {
                updatedMargins = false
                guardVisible = false
            }
            if (updatedMargins) {
                delegate.w.layoutParams = mlp
            }
        } else {
            guardVisible = false
        }

        // VISIBLE is 0 and GONE is 8. The guard is hidden whenever the branches above cleared
        // guardVisible.
        val guardAfter = delegate.D
        if (guardAfter != null) {
            guardAfter.visibility = if (guardVisible) 0 else 8
        }

        if (originalTopInset != topWindowInset) {
            val left = ds.systemWindowInsets.left
            val right = ds.systemWindowInsets.right
            val bottom = ds.systemWindowInsets.bottom
            val sdk = Build.VERSION.SDK_INT
            // The builder class is picked by API level, from 36 down to a fallback for levels
            // below 29.
            val builder: s0_2 = if (sdk >= 36) {
                r0_2(insets)
            } else if (sdk >= 35) {
                q0_2(insets)
            } else if (sdk >= 34) {
                p0_2(insets)
            } else if (sdk >= 31) {
                o0(insets)
            } else if (sdk >= 30) {
                n0_2(insets)
            } else if (sdk >= 29) {
                m0_2(insets)
            } else {
                l0_2(insets)
            }
            builder.h(EdgeInsets.of(left, topWindowInset, right, bottom))
            resultInsets = builder.b()
        }

        // The possibly adjusted insets then go through the view's default inset handling.
        return ViewCompat.onApplyWindowInsets(view, resultInsets)
    }

    override fun attachRenderer(renderer: FlutterRenderer?) {
        (target as RendererHolder).renderer = renderer
    }

    /**
     * Returns the bottom edge of the usable area; a height of 800 with bottom padding 16 gives
     * 784.
     */
    override fun k() = with(target as RecyclerView.LayoutManager) {
        height - paddingBottom
    }

    override fun onSubMenuSelected(menu: MenuBuilder?): Boolean {
        val toolbar = target as l_2
        // The toolbar's own d menu is not forwarded. Any other menu must be a SubMenuBuilder, or
        // the cast throws, and a null callback yields false.
        if (menu == toolbar.d) {
            return false
        } else {
            menu as SubMenuBuilder
            menu.A.javaClass
            toolbar.javaClass
            return toolbar.f?.onSubMenuSelected(menu) ?: false
        }
    }

    override fun detachRenderer() {
        (target as RendererHolder).renderer = null
    }

    /**
     * Returns the child's bottom edge extended by its bottom decoration and bottom margin; bottom
     * 200, decoration 8 and margin 4 give 212.
     */
    override fun n(child: View): Int {
        val lp = child.layoutParams as RecyclerView.LayoutParams
        return child.bottom + (target as RecyclerView.LayoutManager).getBottomDecorationHeight(child) + lp.bottomMargin
    }

    override fun g(): Int {
        return (target as RecyclerView.LayoutManager).paddingTop
    }

    override fun getChildAt(index: Int): View? {
        return (target as RecyclerView.LayoutManager).getChildAt(index)
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun loadKey(name: String?): Any? {
        return (target as KeyStoreLoader).load(name, null)
    }

    override fun onCancel(arguments: Any?) {
        (target as EventSinkHolder).sink = null
    }

    /**
     * Builds a new adapter around a new list with step appended, and this adapter's list is left
     * as it was. A null step is appended too.
     */
    fun mapList(step: Step?) =
        ViewAdapter((target as List<*>) + step)

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        val implicitPlugin = target as ViewsChannel

        // Every branch below needs the channel's handler to be set.
        if (implicitPlugin.handler != null) {
            when (call.method) {
                "create" -> {
                    val arguments = call.arguments as Map<*, *>
                    var params: ByteBuffer? = null
                    // Params are optional. When present, the raw bytes are wrapped and decoded
                    // with the factory's own args codec; otherwise the factory receives null args.
                    if (arguments.containsKey("params")) {
                        params = ByteBuffer.wrap(arguments["params"] as ByteArray)
                    }
                    try {
                        // Only IllegalStateException becomes an error reply. A missing or mistyped
                        // id or direction fails its cast and propagates instead.
                        val id = arguments["id"] as Int
                        val viewType = arguments["viewType"] as String?
                        val direction = arguments["direction"] as Int
                        val registry = (implicitPlugin.handler as o_2).c as PlatformViewsController
                        // The factory is looked up by view type name in the map reached through
                        // registry.b.c, and an unknown type yields the error reply.
                        val factory = (registry.b.c as HashMap<*, *>)[viewType] as NativeViewFactory?
                        if (factory == null) {
                            throw IllegalStateException(
                                "Trying to create a platform view of unregistered type: $viewType"
                            )
                        }
                        val platformView: PlatformView = factory.create(
                            registry.d,
                            id,
                            if (params != null) factory.createArgsCodec.decodeMessage(params) else null
                        )
                        val view = platformView.view
                        if (view == null) {
                            throw IllegalStateException(
                                "PlatformView#getView() returned null, but an Android view reference was expected."
                            )
                        }
                        // Layout direction is applied before the view is stored under its id in
                        // registry.j.
                        view.layoutDirection = direction
                        registry.j.put(id, platformView)
                        (result as ChannelResult).success(null)
                    } catch (e: IllegalStateException) {
                        // The error reply uses "error" as its code and the full stack trace as its
                        // message.
                        val stacktrace = Log.getStackTraceString(e)
                        (result as ChannelResult).error("error", stacktrace, null)
                    }
                }

                "dispose" -> {
                    val arguments = call.arguments as Map<*, *>
                    val id = arguments["id"] as Int
                    try {
                        (implicitPlugin.handler as o_2).s(id)
                        (result as ChannelResult).success(null)
                    } catch (e: IllegalStateException) {
                        val stacktrace = Log.getStackTraceString(e)
                        (result as ChannelResult).error("error", stacktrace, null)
                    }
                }

                "touch" -> {
                    // Touch data arrives as a positional list of 16 entries. Entries 5 and 6 pass
                    // through uncast, entries 9 and 10 are narrowed from Double to Float, and
                    // entry 15 accepts any Number, so an Integer 42 becomes 42L.
                    val args = call.arguments as List<*>
                    val event =
                        ViewTouchEvent(
                            args[0] as Int,
                            args[1] as Number,
                            args[2] as Number,
                            args[3] as Int,
                            args[4] as Int,
                            args[5],
                            args[6],
                            args[7] as Int,
                            args[8] as Int,
                            ((args[9] as Double).toFloat()),
                            args[10].let { (it as Double).toFloat() },
                            args[11] as Int,
                            args[12].let { it as Int },
                            args[13].let { it as Int },
                            args[14] as Int,
                            args[15].let { (it as Number).toLong() })
                    try {
                        (implicitPlugin.handler as o_2).o(event)
                        (result as ChannelResult).success(null)
                    } catch (e: IllegalStateException) {
                        val stacktrace = Log.getStackTraceString(e)
                        (result as ChannelResult).error("error", stacktrace, null)
                    }
                }

                "setDirection" -> {
                    val arguments = call.arguments as Map<*, *>
                    val id = arguments["id"] as Int
                    val direction = arguments["direction"] as Int
                    try {
                        (implicitPlugin.handler as o_2).c(id, direction)
                        (result as ChannelResult).success(null)
                    } catch (e: IllegalStateException) {
                        val stacktrace = Log.getStackTraceString(e)
                        (result as ChannelResult).error("error", stacktrace, null)
                    }
                }

                "clearFocus" -> {
                    // Here the arguments are the bare view id rather than a map.
                    val id = call.arguments as Int
                    try {
                        (implicitPlugin.handler as o_2).m(id)
                        (result as ChannelResult).success(null)
                    } catch (e: IllegalStateException) {
                        val stacktrace = Log.getStackTraceString(e)
                        (result as ChannelResult).error("error", stacktrace, null)
                    }
                }

                "isSurfaceControlEnabled" -> {
                    // Reports false when the controller has no FlutterJNI reference.
                    val jni: FlutterJNI? = ((implicitPlugin.handler as o_2).c as PlatformViewsController).f
                    val isSurfaceControlEnabled: Boolean =
                        jni?.IsSurfaceControlEnabled() ?: false
                    (result as ChannelResult).success(isSurfaceControlEnabled)
                }

                else -> (result as ChannelResult).notImplemented()
            }
        }
    }

    override fun onResume() {}

    override fun onRegister(loader: Loader?) {
        // The cast only checks the loader's type; a null loader passes. The period's callback is
        // then told with the period itself.
        loader as SampleWrapper?
        val period = target as MediaPeriodImpl
        period.callback.onRegister(period)
    }

    fun decodeImage(
        buffer: ByteBuffer,
        request: DecodeRequest?
    ): Bitmap? = run {
        // ImageDecoder needs API 28 or later. The listener is built from this adapter, and the
        // request argument is not read.
        val source: ImageDecoder.Source = ImageDecoder.createSource(buffer)
        try {
            ImageDecoder.decodeBitmap(source, HeaderDecodedListener(this))
        } catch (e: IOException) {
            // Decoding failures that surface as IOException are logged and turn into a null
            // bitmap; other exceptions propagate.
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e)
            null
        }
    }

    /**
     * A null target gives null, and a target of any other type throws.
     */
    fun getBinding(): DrmSessionError? =
        target as DrmSessionError?

    fun getDefaultOptions(): CryptoSettings? = null

    /**
     * Returns the nil UUID constant rather than a real session id.
     */
    fun getSessionId(): UUID? = Constants.UUID_NIL

    fun getVersion(): Int = 1

    fun getLocalizedString(key: String?, localeTag: String?): String? {
        val bCtx = target as LocalizationHelper
        var ctx = bCtx.context
        // A locale tag is applied to a copy of the base configuration, so the base context's own
        // configuration is left unchanged.
        if (localeTag != null) {
            val locale = LocalizationHelper.parseLocale(localeTag)
            val configuration = Configuration(bCtx.context.resources.configuration)
            configuration.setLocale(locale)
            ctx = bCtx.context.createConfigurationContext(configuration)
        }
        // The package name always comes from the base context, even when a localized context is
        // used for the lookup.
        val packageName = bCtx.context.packageName
        val resId = ctx.resources.getIdentifier(key, "string", packageName)
        // getIdentifier returns 0 for an unknown name, and that case yields null instead of
        // throwing.
        return if (resId != 0) {
            ctx.resources.getString(resId)
        } else null
    }

    fun updateFrameTime() {
        val source = target as StreamSource
        // the offset stays unset until the time sync has been initialized
        val offset = synchronized(TimeSync.LOCK) {
            if (TimeSync.initialized) TimeSync.offsetMs else -9223372036854775807L
        }
        source.elapsedRealtimeOffsetMs = offset
        // The new offset is stored before refresh runs, so the refresh sees it.
        source.refresh(true)
    }

    fun rebuildSources() {
        val feedback = (target as MediaPeriodImpl)
        // Each prepared wrapper decrements the counter, and only the call that brings it to 0 or
        // below builds the groups. With 3 pending, the first two calls return early.
        feedback.pendingPrepareCount--
        if (feedback.pendingPrepareCount > 0) return
        // The first pass only counts groups so the array can be sized exactly.
        var count = 0
        for (wrapper in feedback.sampleWrappers) {
            wrapper.assertPrepared()
            count += wrapper.trackGroups.length
        }
        val sources = arrayOfNulls<TrackGroup>(count)
        var slot = 0
        // The second pass fills slots in wrapper order. Wrappers with 2 and 1 groups fill slots 0
        // and 1, then slot 2.
        for (wrapper in feedback.sampleWrappers) {
            wrapper.assertPrepared()
            val groupCount = wrapper.trackGroups.length
            for (i in 0..<groupCount) {
                i.apply {
                    wrapper.assertPrepared()
                    sources[slot] = wrapper.trackGroups.get(this)
                }
                slot++
            }
        }
        // Every slot is filled because both passes walk the same wrappers, and trackGroups is set
        // before onPrepared so the callback can read it.
        feedback.trackGroups = TrackGroupList(*sources.requireNoNulls())
        feedback.callback.onPrepared(feedback)
    }

    fun reportPermissionResult(err: String?) {
        val result: ChannelResult = target as ChannelResult
        // Denial is reported as a successful false rather than an error. A pending request keeps
        // its own code, and any other string maps to the generic code without passing the original
        // text on.
        if (err == null) {
            result.success(true)
        } else if (err == ERROR_CODE_PERMISSIONS_DENIED) {
            result.success(false)
        } else if (err == ERROR_CODE_PERMISSIONS_PENDING_REQUEST) {
            result.error(
                ERROR_CODE_PERMISSIONS_PENDING_REQUEST,
                "Another request is ongoing and multiple requests cannot be handled at once.",
                null
            )
        } else {
            result.error(
                ERROR_CODE_GENERIC,
                "An unknown error occurred.",
                null
            )
        }
    }
}
