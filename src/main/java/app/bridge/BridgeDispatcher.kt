/*
 * Adapts one object to many single-method callback interfaces from camera, media, scanner, web
 * view, React Native and login code, so one class can be handed to each of them. Each instance is
 * built with a target and a kind, and every interface method casts the target to the type that
 * method expects, so a wrongly paired instance fails with a ClassCastException only when that
 * method runs. Methods that serve several behaviours switch on the kind, while the others ignore
 * it. The only shared state is the single-thread executor in the companion, which all preview
 * surface requests use.
 */
package app.bridge

import accessory.AccessorySession
import accessory.RecordingFileSource
import accessory.RecordingRequest
import adapters.FutureAdapters
import android.content.ClipData
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import cache.CacheKey
import camerabase.CameraInfoInternal
import camerabase.CameraRepository
import camerabase.ImageReaderProxy
import camerabase.OnImageAvailableListener
import cameracore.CameraX
import app.camera2.ImageProxy
import cameracore.MetadataImageReader
import cameracore.RotationProvider
import cameracore.SurfaceProvider
import cameracore.SurfaceRequest
import collect.ImmutableListBuilder
import com.melsatra.insta360micsdk.recordingfile.queryCurrentRecordingFileRef
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UIManager
import com.facebook.react.bridge.UIManagerProvider
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.modules.core.PermissionListener
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.views.safeareaview.ReactSafeAreaView
import com.evlenia.sdk.onekeylogin.OneKeyLoginAuthPage
import com.reactnativecommunity.webview.RNCWebChromeClient
import com.zalvetia.sdk.listener.CustomInterface
import com.tencent.qmethod.protection.api.Lazy
import com.tencent.qmethod.protection.api.Supplier
import com.tencent.wework.api.Callbacks
import completion.Completer
import completion.Resolver
import construction.ObjectConstructor
import cues.CueEncoder
import device.AccessoryHolder
import executors.DirectExecutor
import flac.FlacStreamMetadata
import flac.SeekTimestampConverter
import futures.Futures
import futures.ImmediateFuture
import io.flutter.view.TextureRegistry
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Executors
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import mediautil.Consumer
import mediautil.Util
import messaging.MessageReply
import pigeon.PigeonErrors
import pluginlog.PluginLog
import predicates.Predicate
import processing.SettableSurface
import processing.SurfaceOutputImpl
import reflection.ReflectionHelper
import scanner.Barcode
import scanner.CornerPoint
import scanner.MobileScanner
import scannerconfig.DetectionSpeed
import scantasks.ImageResultTask
import serialization.BarcodeSerializer
import subtitles.CuesWithTiming
import subtitles.Sample
import subtitles.SubtitleExtractor
import surface.SurfaceProducerCallback
import surfacerelease.SurfaceReleaser
import tasks.TaskRunnable
import threading.Threads
import uitasks.PluginTask
import viewmatching.ViewMatcher
import vision.InvertedInputImage
import wecom.WeComLoginPlugin

/**
 * Shared adapter for many single-method interfaces; [kind] selects which behaviour an
 * interface method performs on the captured [target].
 */
@Suppress("UNCHECKED_CAST")
class BridgeDispatcher : ViewMatcher, Predicate<Any?>, Callbacks.SessionKeyUpdateCallback,
  RecordingFileSource, SeekTimestampConverter, Resolver<Any?>, OnImageAvailableListener,
  MessageReply<Any?>, SurfaceProvider, UIManagerProvider, OnApplyWindowInsetsListener,
  CustomInterface, PermissionListener, UIManagerModule.CustomEventNamesResolver,
  Supplier<Any?>, Consumer<Any?>, ObjectConstructor<Any?> {

  /**
   * Chooses the branch in accept, attachCompleter, onImageAvailable, analyze and reply; any value
   * not matched explicitly falls to each method's else branch.
   */
  @JvmField val kind: Int
  /**
   * Holds the object the behaviour acts on; its real type depends on which interface method is
   * called, and nothing here checks it in advance.
   */
  @JvmField val target: Any?

  private companion object {
    /** One executor shared by all preview surface requests. */
    private val surfaceExecutor = Executors.newSingleThreadExecutor()
  }

  /** Camera preview provider; the scanner argument is not retained. */
  constructor(scanner: MobileScanner, surfaceProducer: TextureRegistry.SurfaceProducer) {
    // onSurfaceRequested reads the target as this surface producer and checks no kind.
    kind = 15
    target = surfaceProducer
  }

  /**
   * The pairing of kind and target type is left to the caller and is not validated.
   */
  constructor(target: Any?, kind: Int) {
    this.kind = kind
    this.target = target
  }

  /**
   * Walks holder to session to controller before querying, so a holder whose session is not an
   * AccessorySession fails at the cast.
   */
  override fun query(request: RecordingRequest): Any? {
    return queryCurrentRecordingFileRef(((target as AccessoryHolder).session as AccessorySession).controller, request)
  }

  /**
   * Kind 23 encodes each cue group into a sample for the extractor; every other kind appends the
   * cue group to an immutable list builder.
   */
  override fun accept(o: Any?) {
    when (kind) {
      23 -> {
        val extractor = target as SubtitleExtractor
        val cuesWithTiming = o as CuesWithTiming
        val startTimeUs = cuesWithTiming.startTimeUs
        val cues = cuesWithTiming.cues
        val data = CueEncoder.encode(cuesWithTiming.durationUs, cues)
        val sample = Sample(data, startTimeUs)
        // The sample is stored before the seek check, so the list holds it whether or not it is
        // written out now.
        extractor.samples.add(sample)
        val seekTimeUs = extractor.seekTimeUs
        // -9223372036854775807L marks an unset seek time
        if (seekTimeUs == -9223372036854775807L || cuesWithTiming.endTimeUs >= seekTimeUs) {
          extractor.writeToOutput(sample)
        }
      }
      else -> (target as ImmutableListBuilder<CuesWithTiming>).add(o as CuesWithTiming)
    }
  }

  /**
   * Matches cache keys that contain the captured Uri.
   */
  override fun apply(o: Any?): Boolean {
    val uri = target as Uri
    val key = o as CacheKey
    return key.containsUri(uri)
  }

  /**
   * Calls the captured no-argument constructor reflectively and rewraps each checked failure in a
   * RuntimeException that names the constructor.
   */
  override fun construct(): Any? {
    val constructor = target as Constructor<*>
    try {
      return constructor.newInstance()
    } catch (e: InstantiationException) {
      throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e)
    } catch (e: InvocationTargetException) {
      // The cause is the exception thrown by the constructor body itself, so that is attached
      // instead of the reflective wrapper.
      throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args",
        e.cause)
    } catch (e: IllegalAccessException) {
      throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
        e)
    }
  }

  /**
   * Every branch hooks the completer to its target and returns a label string that describes the
   * pending future.
   */
  override fun attachCompleter(completer: Completer<Any?>): Any? {
    when (kind) {
      8 -> {
        val cameraX = target as CameraX
        // Shutdown order: the camera factory stops first, then the rotation provider is cleared
        // under its lock, then the repository releases its cameras.
        cameraX.cameraFactory.shutdown()
        // Checks initialization first so shutdown does not create a rotation provider just to
        // clear it.
        if (cameraX.rotationProvider.isInitialized()) {
          val rotationProvider = cameraX.rotationProvider.value as RotationProvider
          synchronized(rotationProvider.lock) {
            rotationProvider.orientationListener.disable()
            rotationProvider.listeners.clear()
            rotationProvider.rotation = -1
          }
        }
        val repository = cameraX.cameraRepository
        // The repository lock guards both the camera map and the deinit future; with no cameras it
        // returns the existing deinit future or an already completed null future.
        val deinitFuture = synchronized(repository.lock) {
          if (repository.cameras.isEmpty()) {
            repository.deinitFuture ?: ImmediateFuture.NULL_FUTURE
          } else {
            var future = repository.deinitFuture
            if (future == null) {
              // A new dispatcher of kind 12 over the repository is handed to
              // FutureAdapters.getFuture, and its attachCompleter branch stores the completer in
              // repository.deinitCompleter; later calls reuse the stored future.
              future = FutureAdapters.getFuture(BridgeDispatcher(repository, 12))
              repository.deinitFuture = future
            }
            // Cameras move to releasingCameras before their release listeners are added, and the
            // map is cleared afterwards, so a repeated call finds it empty and returns the same
            // deinit future.
            repository.releasingCameras.addAll(repository.cameras.values)
            for (camera in repository.cameras.values) {
              camera.release().addListener(TaskRunnable(10, repository, camera), DirectExecutor.directExecutor())
            }
            repository.cameras.clear()
            future
          }
        }
        // The final shutdown step runs on the camera executor only after deinitialization
        // completes.
        deinitFuture.addListener(TaskRunnable(2, cameraX, completer), cameraX.cameraExecutor)
        return "CameraX shutdownInternal"
      }
      12 -> {
        val repository = target as CameraRepository
        synchronized(repository.lock) {
          // Stored under the same lock that guards the deinit future and camera map.
          repository.deinitCompleter = completer
        }
        return "CameraRepository-deinit"
      }
      16 -> {
        val future = target as listenable.ListenableFuture
        // Feeds the captured future's outcome into the completer on the calling thread, with the
        // flag set to false.
        Futures.propagate(false, future, completer, DirectExecutor.directExecutor())
        return "nonCancellationPropagating[$future]"
      }
      25 -> {
        val surface = target as SettableSurface
        // Only records the completer; completing it is up to whoever holds the surface.
        surface.surfaceCompleter = completer
        return "SettableFuture hashCode: " + surface.hashCode()
      }
      else -> {
        (target as SurfaceOutputImpl).closeFutureCompleter = completer
        return "SurfaceOutputImpl close future complete"
      }
    }
  }

  override fun createUIManager(context: ReactApplicationContext): UIManager? {
    return DefaultReactNativeHost.b(target as DefaultReactNativeHost, context)
  }

  /**
   * Converts microseconds to a sample index: at 44,100 Hz, 2,000,000 µs gives 88,200, and results
   * are clamped to 0 through totalSamples − 1.
   */
  override fun timeUsToTargetTime(timeUs: Long): Long {
    val metadata = target as FlacStreamMetadata
    return Util.constrainValue(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
  }

  /**
   * Kind 10 counts and forwards the new image; every other kind drains and discards an image that
   * no request is waiting for.
   */
  override fun onImageAvailable(imageReader: ImageReaderProxy) {
    when (kind) {
      10 -> {
        val reader = target as MetadataImageReader
        synchronized(reader.lock) {
          // The count is raised under the reader lock before imageIncoming runs.
          reader.unacquiredImageCount++
        }
        reader.imageIncoming(imageReader)
      }
      else -> {
        try {
          // An IllegalStateException from acquiring is swallowed below; an acquired image is
          // logged, the main thread is asserted, and the image is closed.
          val image = imageReader.acquireLatestImage()
          Logger.d("CaptureNode",
            StringBuilder("OnImageAvailableListener: mCurrentRequest ID = null, image.isNull = ")
              .append(image == null).toString())
          if (image != null) {
            Threads.checkMainThread()
            Logger.w("CaptureNode",
              "Discarding ImageProxy which was inadvertently acquired: $image")
            image.close()
          }
        } catch (e: IllegalStateException) {
          // No image could be acquired; nothing to discard.
        }
      }
    }
  }

  /**
   * Kind 9 forwards to another dispatcher; otherwise one camera frame passes through throttling,
   * scanning, corner rotation, duplicate suppression, scan-window filtering and delivery.
   */
  fun analyze(imageProxy: ImageProxy) {
    when (kind) {
      9 -> (target as BridgeDispatcher).analyze(imageProxy)
      else -> {
        val imageInfo = imageProxy.imageInfo
        val height = imageProxy.height
        val width = imageProxy.width
        val scanner = target as MobileScanner
        val speed = scanner.detectionSpeed
        // In NORMAL mode, a set timeout flag means a frame is already in progress, so this frame
        // is closed unscanned; otherwise the flag is set here.
        if (speed == DetectionSpeed.NORMAL && scanner.scannerTimeout) {
          imageProxy.close()
          return
        }
        if (speed == DetectionSpeed.NORMAL) {
          scanner.scannerTimeout = true
        }
        val barcodeScanner = scanner.barcodeScanner
        // The labelled block lets every early exit skip straight to the delayed posting at the end
        // instead of leaving the method.
        run scan@{
          if (barcodeScanner == null) {
            imageProxy.close()
            return@scan
          }
          val rotation = imageInfo.rotationDegrees
          val found = try {
            val inputImage = MobileScanner.toInputImage(imageProxy)
            barcodeScanner.process(if (scanner.invertImage) InvertedInputImage(inputImage) else inputImage)
          } catch (e: Exception) {
            // A failed scan closes the frame and reports the localized message, or the exception's
            // toString when there is none.
            imageProxy.close()
            val localizedMessage = e.localizedMessage
            scanner.onError.invoke(localizedMessage ?: e.toString())
            return@scan
          }
          // Corner points rotated into the upright image frame
          val rotated = ArrayList<Barcode>(found.size)
          for (barcode in found) {
            val corners = ArrayList<CornerPoint>(barcode.corners.size)
            for (point in barcode.corners) {
              val x = point.x
              val y = point.y
              // For a 640×480 frame at 90°, the point (100, 50) becomes (430, 100); angles other
              // than 90, 180 and 270 keep the point unchanged.
              val turned = when (rotation) {
                90 -> CornerPoint(height - y, x)
                180 -> CornerPoint(width - x, height - y)
                270 -> CornerPoint(y, width - x)
                else -> point
              }
              corners.add(turned)
            }
            // Copies every barcode field except the corners, which are replaced by the rotated
            // ones.
            rotated.add(Barcode(barcode.rawValue, barcode.displayValue, barcode.format, barcode.type, barcode.rawBytes, corners))
          }
          if (scanner.detectionSpeed == DetectionSpeed.NO_DUPLICATES) {
            // The sorted raw values are compared with the last batch, so the same set in any order
            // is suppressed; an empty batch does not overwrite lastScanned.
            val newScanned = rotated.map { it.rawValue }.sorted()
            if (newScanned == scanner.lastScanned) {
              imageProxy.close()
              return@scan
            }
            if (newScanned.isNotEmpty()) {
              scanner.lastScanned = newScanned
            }
          }
          // The window holds fractions of the upright frame, so width and height swap at 90° and
          // 270°: for a 640×480 frame at 90°, the window [0.25, 0.25, 0.75, 0.75] becomes
          // Rect(120, 160, 360, 480).
          val scanWindow = scanner.scanWindow
          val inWindow = ArrayList<Barcode>()
          for (barcode in rotated) {
            if (scanWindow != null) {
              val corners = barcode.corners
              // Once a window is set, barcodes without corners cannot be placed, so they are
              // dropped.
              if (corners.isEmpty()) {
                continue
              }
              try {
                val rotationDegrees = imageInfo.rotationDegrees
                val imageWidth = if (rotationDegrees % 180 == 0) width else height
                val imageHeight = if (rotationDegrees % 180 == 0) height else width
                val rect = Rect(
                  (scanWindow[0].toFloat() * imageWidth).roundToInt(),
                  (scanWindow[1].toFloat() * imageHeight).roundToInt(),
                  (scanWindow[2].toFloat() * imageWidth).roundToInt(),
                  (scanWindow[3].toFloat() * imageHeight).roundToInt()
                )
                // A barcode is kept only if every rounded corner lies inside the rect, whose right
                // and bottom edges are excluded.
                if (!corners.all { rect.contains(it.x.roundToInt(), it.y.roundToInt()) }) {
                  continue
                }
              } catch (e: IllegalArgumentException) {
                // roundToInt throws IllegalArgumentException on NaN, and such a barcode is dropped
                // rather than aborting the frame.
                continue
              }
            }
            inWindow.add(barcode)
          }
          val results = ArrayList<Any?>(inWindow.size)
          for (barcode in inWindow) {
            results.add(BarcodeSerializer.toMap(barcode))
          }
          // When no barcode survives the filters, the frame is closed and no callback is made.
          if (results.isEmpty()) {
            imageProxy.close()
          } else {
            val cameraInfo = scanner.camera?.cameraInfo
            val sensorRotation = if (cameraInfo != null) {
              (cameraInfo as CameraInfoInternal).sensorRotationDegrees
            } else {
              0
            }
            // Reported dimensions swap for a sensor at 90° or 270°, so 640×480 becomes 480×640;
            // with no camera the rotation is taken as 0.
            val upright = sensorRotation % 180 == 0
            // Without returnImage the frame is closed after the callback; with it, the frame is
            // not closed here but handed to an ImageResultTask on an IO coroutine.
            if (!scanner.returnImage) {
              scanner.callback.onScan(results, null, if (upright) width else height, if (upright) height else width)
              imageProxy.close()
            } else {
              CoroutineScope(Dispatchers.IO).launch(
                block = ImageResultTask(imageProxy, scanner, results, null, 1) as suspend CoroutineScope.() -> Unit
              )
            }
          }
        }
        // The detection speed is read again; each NORMAL frame that passed the throttle posts a
        // kind 21 DeferredAction on the main looper after detectionTimeout.
        if (scanner.detectionSpeed == DetectionSpeed.NORMAL) {
          Handler(Looper.getMainLooper()).postDelayed(DeferredAction(scanner, 21), scanner.detectionTimeout)
        }
      }
    }
  }

  /**
   * The callback is registered before the producer is resized to the requested resolution, and
   * then its surface is given to the request with the shared executor and a releaser.
   */
  override fun onSurfaceRequested(request: SurfaceRequest) {
    val surfaceProducer = target as TextureRegistry.SurfaceProducer
    surfaceProducer.setCallback(SurfaceProducerCallback(request, 27))
    val resolution = request.resolution
    surfaceProducer.setSize(resolution.width, resolution.height)
    val surface = surfaceProducer.surface
    request.provideSurface(surface, surfaceExecutor, SurfaceReleaser(surface, 2))
  }

  override fun get(): Any? {
    return Lazy.a(target as Lazy<*>)
  }

  /**
   * On API 25 and above with the lowest flag bit set, read permission is requested first, and a
   * failed request returns false before anything is delivered.
   */
  fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
    val view = target as androidx.appcompat.widget.y_2
    var extras = opts
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt >= 25 && (flags and 1) != 0) {
      try {
        inputContentInfo.requestPermission()
      } catch (e: Exception) {
        Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
        return false
      }
      val contentInfo = inputContentInfo.unwrap() as Parcelable
      // Copies the caller's bundle before adding the wrapped content info, so the caller's extras
      // are left unchanged.
      val bundle = if (extras == null) Bundle() else Bundle(extras)
      bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
      extras = bundle
    }
    val data = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
    val payload = ContentInfoCompat.Builder(data, 2)
      .setLinkUri(inputContentInfo.linkUri)
      .setExtras(extras)
      .build()
    // performReceiveContent returns whatever was not consumed, so true means the view accepted all
    // of the content.
    return ViewCompat.performReceiveContent(view, payload) == null
  }

  override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    return ReactSafeAreaView.a(target as ReactSafeAreaView, view, insets)
  }

  /**
   * Both branches read the reply the same way and differ only in their channel and type names: a
   * list of more than one element is treated as code, message and details; a shorter list,
   * including an empty one, is success; anything else is a channel error.
   */
  override fun reply(reply: Any?) {
    when (kind) {
      0 -> {
        val callback = (target as ReplyContext).callback
        if (reply is List<*>) {
          if (reply.size > 1) {
            val code = reply[0] as String
            val message = reply[1] as String
            val details = reply[2] as String?
            PigeonErrors.reportFailure(BridgeError(code, message, details), "WebViewPoint", callback)
          } else {
            callback(Result.success(Unit))
          }
        } else {
          PigeonErrors.reportChannelError("channel-error",
            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.",
            "", "WebViewPoint", callback)
        }
      }
      else -> {
        val callback = (target as ReplyContext).callback
        if (reply is List<*>) {
          if (reply.size > 1) {
            val code = reply[0] as String
            val message = reply[1] as String
            val details = reply[2] as String?
            PigeonErrors.reportFailure(BridgeError(code, message, details), "X509Certificate", callback)
          } else {
            callback(Result.success(Unit))
          }
        } else {
          PigeonErrors.reportChannelError("channel-error",
            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.",
            "", "X509Certificate", callback)
        }
      }
    }
  }

  override fun onClick(context: Context, view: View) {
    OneKeyLoginAuthPage.a(target as () -> Unit, context, view)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
    return RNCWebChromeClient.a(target as RNCWebChromeClient, requestCode, permissions, grantResults)
  }

  /**
   * A null key is treated as empty and ignored; a failing setSessionKey is logged and not
   * rethrown, and only the key's length is logged before a UI task with the key runs on the
   * activity thread.
   */
  override fun onResult(sessionKey: String?) {
    val plugin = target as WeComLoginPlugin
    val key = sessionKey ?: ""
    if (key.length == 0) {
      PluginLog.warn("onSessionKeyUpdate ignored: empty key")
      return
    }
    try {
      val api = plugin.api
      api?.setSessionKey(key)
    } catch (e: Throwable) {
      PluginLog.warn("onSessionKeyUpdate setSessionKey threw: " + e.javaClass.simpleName + ": " + e.message)
    }
    val message = "onSessionKeyUpdate len=" + key.length
    Log.i("WeComLoginPlugin", message)
    PluginLog.log(2, message)
    plugin.activity.runOnUiThread(PluginTask(7, plugin, key))
  }

  /**
   * Resolves names through the UIManager's direct event lookup.
   */
  override fun resolveCustomEventName(eventName: String): String? {
    return (target as UIManager).resolveCustomDirectEventName(eventName)
  }

  /**
   * Returns true when the view is an instance of any class in the captured array, and false for an
   * empty array.
   */
  override fun run(view: View): Boolean {
    val classes = target as Array<Class<*>>
    for (cls in classes) {
      if (cls.isInstance(view)) {
        return true
      }
    }
    return false
  }
}
