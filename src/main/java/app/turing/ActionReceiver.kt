/*
 * Bridges a Flutter method channel to two parallel SDK stacks, one for the domestic region and one
 * for overseas, each initialized once and then asked for device tokens. onMethodCall parses the
 * arguments and queues an init or token request on a single-thread executor, so requests run one
 * at a time, in arrival order and off the main thread. initDomestic and initOverseas fill their
 * stack's shared static config and set its init flag only after every step succeeds. The
 * companion's token getters check that flag and config, then load a cached token or run fetch
 * tasks. The domestic getter also appends an encrypted device-info block to a successful token.
 */
package app.turing

import store.CacheStore as LegacyCacheStore
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.tencent.obdarel.sdk.base.F1_2
import com.tencent.obdarel.sdk.base.DeviceInfoCollector
import com.tencent.obdarel.sdk.base.T0_2
import com.tencent.obdarel.sdk.base.a2_2
import com.tencent.obdarel.sdk.base.c2
import com.tencent.obdarel.sdk.base.f2_2
import com.tencent.obdarel.sdk.base.g0_2
import com.tencent.obdarel.sdk.base.i0_2
import com.tencent.obdarel.sdk.base.i2_2
import com.tencent.obdarel.sdk.base.j0_2
import com.tencent.obdarel.sdk.base.k0_2
import com.tencent.obdarel.sdk.base.l0_2
import com.tencent.obdarel.sdk.base.l_2
import com.tencent.obdarel.sdk.base.p1_2
import com.tencent.obdarel.sdk.base.y2
import com.tencent.obdarel.sdk.base.z0_2
import com.obdarel.sdk.pri_mini.L0_2
import com.obdarel.sdk.pri_mini.Q0_2
import com.obdarel.sdk.pri_mini.X0_2
import com.obdarel.sdk.pri_mini.ResultHolder
import com.obdarel.sdk.pri_mini.Z1_2
import com.obdarel.sdk.pri_mini.CachedTaskRunner
import com.obdarel.sdk.pri_mini.c0_2
import com.obdarel.sdk.pri_mini.e0_2
import com.obdarel.sdk.pri_mini.PriTokenResult
import com.obdarel.sdk.pri_mini.k1_2
import com.obdarel.sdk.pri_mini.k_2
import com.obdarel.sdk.pri_mini.m2_2
import com.obdarel.sdk.pri_mini.m_2
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Flutter plugin behind the `callenia_turing` method channel. It initializes the
 * domestic or overseas Turing SDK and fetches device tokens on a single background thread.
 */
class ActionReceiver : FlutterPlugin, MethodCallHandler {

  lateinit var channel: MethodChannel
  lateinit var appContext: Context
  /**
   * Volatile, so a value written on the executor thread is visible to the main thread and the
   * other way round.
   */
  @Volatile var initialized = false
  @Volatile var initializedRegion: Region? = null
  @Volatile var initializedGeneration: Int? = null

  /**
   * A single worker means an init and a later token request queue behind each other, so the
   * request runs only after that init attempt ends. Once onDetachedFromEngine shuts it down,
   * execute throws RejectedExecutionException.
   */
  val executor: ExecutorService = Executors.newSingleThreadExecutor()
  val mainHandler = Handler(Looper.getMainLooper())

  override fun onAttachedToEngine(binding: FlutterPluginBinding) {
    appContext = binding.applicationContext
    channel = MethodChannel(binding.binaryMessenger, "callenia_turing")
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    executor.shutdown()
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "init" -> {
        // Missing arguments take defaults: channel 0, region "domestic", generation 0. An
        // unrecognized region string maps to null here instead of failing.
        val channelId = call.argument<Int>("channel") ?: 0
        val region = when (call.argument<String>("region") ?: "domestic") {
          "domestic" -> Region.DOMESTIC
          "overseas" -> Region.OVERSEAS
          else -> null
        }
        // Keeps only non-blank strings and drops nulls and other types; for example ["a", "", 3, "
        // "] becomes ["a"].
        val hostUrls = (call.argument<List<*>>("hostUrls") ?: emptyList<Any?>())
          .mapNotNull { value -> (value as? String)?.takeIf { it.isNotBlank() } }
          .toTypedArray()
        val generation = call.argument<Int>("generation") ?: 0
        executor.execute(InitAttempt(region, generation, this, channelId, hostUrls, result))
      }

      "getDeviceToken" -> {
        val expectedRegion = when (call.argument<String>("expectedRegion") ?: "domestic") {
          "domestic" -> Region.DOMESTIC
          "overseas" -> Region.OVERSEAS
          else -> null
        }
        // Defaults to -1 here, while init defaults its generation to 0.
        val expectedGeneration = call.argument<Int>("generation") ?: -1
        executor.execute(DeviceTokenRequest(expectedRegion, this, expectedGeneration, result, 0))
      }

      else -> result.notImplemented()
    }
  }

  /**
   * Initializes the domestic Turing SDK. Returns 0 on success or the SDK's error code.
   */
  fun initDomestic(mode: Int, hostUrls: Array<String>): Int {
    val context = appContext
    val callback = SdkCallback.DOMESTIC
    T0_2.x
    val builder = T0_2.a_2(context, callback)
    builder.b = mode
    builder.j = TuringCacheStore(appContext)
    // k is set only when URLs are given, so an empty array leaves the builder's own value. copyOf
    // gives the SDK its own array, so later writes to the caller's array don't reach it.
    if (hostUrls.isNotEmpty()) {
      builder.k = hostUrls.copyOf()
    }
    val config = T0_2(builder)
    // i2_2.c is the same flag getDomesticDeviceToken checks first. Holding its monitor makes
    // concurrent inits run one after another. Once the flag is true, later calls return 0 without
    // applying their mode or host URLs.
    val initLock = i2_2.c
    synchronized(initLock) {
      if (!initLock.get()) {
        val channelId = config.d
        // A positive channel id from the config replaces the stored global; 0 or a negative value
        // keeps it. For example, config.d = 0 with f2_2.i still 0 fails with -10018, while
        // config.d = 0 after an earlier call stored 7 goes on with 7.
        if (channelId > 0) {
          f2_2.i = channelId
        }
        if (f2_2.i == 0) {
          Log.e("ObdaRelJava", "please input valid channel!")
          return -10018
        }
        synchronized(c2::class.java) {
          // Written under the class lock, the same lock the token getter holds when it reads c2.v.
          c2.v = config
        }
        com.tencent.obdarel.sdk.base.m_2.e.b()
        Log.i("ObdaRelJava", i2_2.a())
        com.tencent.obdarel.sdk.base.a_2.a
        if (!TextUtils.isEmpty(null)) {
          val reference = com.tencent.obdarel.sdk.base.a_2.a
          synchronized(reference) {
            reference.set(null)
          }
        }
        System.currentTimeMillis()
        y2.a()
        val checkCode = i2_2.c(config)
        // An early return leaves the flag false, so a later init attempt starts again from the
        // top.
        if (checkCode != 0) {
          return checkCode
        }
        val setupCode = i2_2.d(config)
        if (setupCode != 0) {
          return setupCode
        }
        i2_2.e(config)
        i2_2.b(config)
        // Set last, only after every step above returned 0.
        initLock.set(true)
        return 0
      }
    }
    // Reached when an earlier call already finished init; that counts as success.
    return 0
  }

  /**
   * Initializes the overseas Turing SDK. Returns 0 on success, -1 without host URLs,
   * or the SDK's error code.
   */
  fun initOverseas(mode: Int, hostUrls: Array<String>): Int {
    if (hostUrls.isEmpty()) {
      // The overseas SDK is only initialized with host URLs.
      Log.e("CalleniaTuring", "TuringSDK.init refused overseas SDK without vendor-paired host URLs")
      return -1
    }
    val context = appContext
    val callback = SdkCallback.OVERSEAS
    Q0_2.x
    val builder = Q0_2.a_2(context, callback)
    builder.b = mode
    builder.j = LegacyCacheStore(appContext, 1)
    // Always set here, because an empty array already returned -1 at the guard.
    builder.k = hostUrls.copyOf()
    val config = Q0_2(builder)
    // Same sequence as initDomestic, but on the overseas globals. m2_2.c is the flag
    // getOverseasDeviceToken checks first, and L0_2.p1 holds the stored channel id.
    val initLock = m2_2.c
    synchronized(initLock) {
      if (!initLock.get()) {
        val channelId = config.d
        if (channelId > 0) {
          L0_2.p1 = channelId
        }
        if (L0_2.p1 == 0) {
          Log.e("ObdaRelJava", "please input valid channel!")
          return -10018
        }
        synchronized(Z1_2::class.java) {
          Z1_2.v = config
        }
        k_2.e.b()
        Log.i("ObdaRelJava", m2_2.a())
        com.obdarel.sdk.pri_mini.b_2.a
        if (!TextUtils.isEmpty(null)) {
          val reference = com.obdarel.sdk.pri_mini.b_2.a
          synchronized(reference) {
            reference.set(null)
          }
        }
        System.currentTimeMillis()
        X0_2.a()
        // As in the domestic path, a failure here leaves the flag false so init can be retried.
        val checkCode = m2_2.c(config)
        if (checkCode != 0) {
          return checkCode
        }
        val setupCode = m2_2.d(config)
        if (setupCode != 0) {
          return setupCode
        }
        m2_2.e(config)
        m2_2.b(config)
        initLock.set(true)
        return 0
      }
    }
    return 0
  }

  companion object {

    /**
     * Fetches a device token from the domestic SDK. On success the token gets an encrypted
     * device-info suffix keyed by the SHA-256 of the token's secret.
     */
    @JvmStatic
    fun getDomesticDeviceToken(): DeviceTokenResult {
      val optionsBuilder = z0_2.a_2()
      optionsBuilder.a = false
      val options: k0_2 = z0_2(optionsBuilder)
      val initCode: Int
      // The checks run in order and the first failure sets the code. A missing init flag gives
      // -10002, no channel gives -10018, and i2_2.b false gives -10001. The config's checker, or
      // c2.w when config.b is null, gives -10019 if it rejects.
      if (!i2_2.c.get()) {
        initCode = -10002
      } else if (f2_2.i == 0) {
        initCode = -10018
      } else if (!i2_2.b.get()) {
        initCode = -10001
      } else {
        val config = synchronized(c2::class.java) { c2.v }
        val checker = config.b
        initCode = if (!(checker ?: c2.w).a()) -10019 else 0
      }
      var tokenResult: l0_2
      if (initCode != 0) {
        Log.i("TuringDebug", "init error : $initCode")
        tokenResult = l0_2(initCode)
      } else {
        System.currentTimeMillis()
        val context = synchronized(f2_2::class.java) { f2_2.a_5 }
        // Bit 1 means use the cache first; bit 2 forbids falling back to a cached token. With
        // options.a false, flags is 2, so preferCache and allowCached are both false. A cached
        // token whose e has bit 1 makes it 3, which prefers the cache but still never returns it
        // from the fallback branches.
        var flags = if (options.a) 1 else 2
        var timeout = 0L
        i0_2.a_5
        val fetched: l0_2
        // On the main thread the fetch is refused with -10008 before any cache or task work, so
        // callers must run this on a background thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
          fetched = l0_2(-10008)
        } else {
          val cacheRef = i0_2.c
          // The cache loads lazily under its monitor. If nothing is stored yet, it is built from
          // values read by key, and each numeric field becomes 0 when parsing fails. An empty
          // token stores nothing, so cached stays null and the next call reads the store again.
          val cached: l0_2? = synchronized(cacheRef) {
            var stored = cacheRef.get() as l0_2?
            if (stored == null) {
              val token = p1_2.h(context, "1001")
              if (!TextUtils.isEmpty(token)) {
                val timestamp = try {
                  p1_2.h(context, "1002").toLong()
                } catch (e: Throwable) {
                  0L
                }
                val interval = try {
                  p1_2.h(context, "1003").toLong()
                } catch (e: Throwable) {
                  0L
                }
                val cacheFlags = try {
                  p1_2.h(context, "1004").toInt()
                } catch (e: Throwable) {
                  0
                }
                val appContext = synchronized(f2_2::class.java) { f2_2.a_5 }
                val secret = p1_2.h(appContext, "1005")
                val meta = p1_2.b()
                stored = l0_2(0, token, timestamp, interval, cacheFlags, secret, meta)
                i0_2.c.set(stored)
              }
            }
            stored
          }
          if (cached != null && (cached.e and 1) != 0) {
            flags = flags or 1
          }
          val preferCache = (flags and 1) != 0
          val allowCached = (flags and 2) == 0
          // For example, with timestamp c = 1,000 and interval d = 500, at now = 1,600 the age 600
          // ≥ 500 starts a background g0_2 task, but this call still returns the cached token at
          // once. An interval of 0 from a failed parse triggers a refresh on every call that
          // passes the z check.
          if (preferCache && cached != null) {
            // Refresh in the background once the cached token is older than its interval.
            if (f2_2.z(context) && Math.abs(System.currentTimeMillis() - cached.c) >= cached.d) {
              g0_2(null, true).a()
            }
            fetched = cached
          } else if (!f2_2.z(context)) {
            fetched = if (!allowCached || cached == null) l0_2(-10012) else cached
          } else {
            // A fresh fetch blocks for at most config.r milliseconds, because timeout starts at 0
            // and is always replaced by that value. A timeout gives -10004 and any other exception
            // -10015, unless a cached token may be used instead.
            val task = g0_2(null, false).a()
            fetched = try {
              if (timeout <= 0L) {
                val config = synchronized(c2::class.java) { c2.v }
                timeout = config.r
              }
              task.get(timeout, TimeUnit.MILLISECONDS) as l0_2
            } catch (e: TimeoutException) {
              if (!allowCached || cached == null) l0_2(-10004) else cached
            } catch (e: Exception) {
              Log.w("ObdaRelJava", e)
              if (!allowCached || cached == null) l0_2(-10015) else cached
            }
          }
        }
        System.currentTimeMillis()
        System.currentTimeMillis()
        val code = fetched.a
        // Any other code is returned as it is; these still go through the quick token task.
        if (code != 0 && code != -10004 && code != -10011 && code != -10012 && code != -41052 &&
          code != -22056 && code != -42056 && code != -10015 && code != -10024
        ) {
          tokenResult = fetched
        } else {
          // The third argument tells j0_2 whether the fetched result is a failure. The wait below
          // is capped at 10 s.
          val quickTask = FutureTask(j0_2(options, fetched, code != 0))
          val submitFailure: l0_2? = try {
            // If submit runs out of memory, the result is -10025 and the wait below is skipped.
            l_2.b.submit(quickTask)
            null
          } catch (e: OutOfMemoryError) {
            Log.e("ObdaRelJava", "QUICK_INSTANCE submit OOM", e)
            l0_2(-10025)
          }
          tokenResult = submitFailure ?: try {
            // A timeout gives -10023; any other throwable, an ExecutionException included, gives
            // -10015.
            quickTask.get(10000L, TimeUnit.MILLISECONDS) as l0_2
          } catch (e: TimeoutException) {
            l0_2(-10023)
          } catch (e: Throwable) {
            Log.w("ObdaRelJava", e)
            l0_2(-10015)
          }
          System.currentTimeMillis()
        }
      }
      if (tokenResult.a == 0) {
        // A success with an empty secret f becomes -10022, since that secret is the key material
        // below.
        if (TextUtils.isEmpty(tokenResult.f)) {
          tokenResult = l0_2(-10022)
        } else {
          val builder = StringBuilder().append(tokenResult.b)
          val secret = tokenResult.f
          // The suffix stays a bare "#0#" if hashing fails or anything below throws, so every
          // successful token ends with at least that.
          var suffix = "#0#"
          try {
            val json = JSONObject()
            val context = synchronized(f2_2::class.java) { f2_2.a_5 }
            // Each collected entry becomes a JSON string field. A value that is not a String makes
            // the cast throw, which drops the whole encrypted block.
            for (entry in (DeviceInfoCollector.collectDeviceInfo(context) as Map<*, *>).entries) {
              val value = entry.value as String?
              json.put(entry.key.toString(), value)
            }
            val payload = f2_2.p(json.toString().toByteArray(charset("utf-8")))
            val keyBytes = secret.toByteArray()
            var digest: ByteArray? = null
            if (keyBytes.isNotEmpty()) {
              try {
                // SHA-256 always yields 32 bytes, so the cipher runs as AES-256 whatever the
                // secret's length.
                val sha256 = MessageDigest.getInstance("SHA-256")
                sha256.update(keyBytes)
                digest = sha256.digest()
              } catch (e: Throwable) {
              }
            } else {
              digest = keyBytes
            }
            if (digest != null) {
              // AES-CBC with a random IV; the IV is prepended to the ciphertext.
              val iv = F1_2.a(16).toByteArray()
              val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
              val ivSpec = IvParameterSpec(iv)
              // Mode 1 is Cipher.ENCRYPT_MODE.
              cipher.init(1, SecretKeySpec(digest, "AES"), ivSpec)
              val encrypted = com.tencent.qmethod.pandoraex.monitor.e_2.a(cipher, payload)
              // For example, a 100-byte payload pads to 112 bytes, and 16 bytes of IV make 128
              // bytes, which Base64 encodes as 172 characters.
              val combined = ByteArray(iv.size + encrypted.size)
              System.arraycopy(iv, 0, combined, 0, iv.size)
              System.arraycopy(encrypted, 0, combined, iv.size, encrypted.size)
              // Flag 2 is Base64.NO_WRAP, so the suffix contains no line breaks.
              suffix = "#0#" + Base64.encodeToString(combined, 2)
            }
          } catch (e: Throwable) {
          }
          val composite = builder.append(suffix).toString()
          // Rebuilds the result with the composite token and every other field unchanged.
          tokenResult = l0_2(0, composite, tokenResult.c, tokenResult.d, tokenResult.e, tokenResult.f, tokenResult.g)
        }
      }
      // Only the code a and token b of a2_2's field a reach DeviceTokenResult.
      val wrapper = a2_2(tokenResult)
      val finalResult = wrapper.a
      return DeviceTokenResult(finalResult.a, finalResult.b)
    }

    /**
     * Fetches a device token from the overseas SDK.
     */
    @JvmStatic
    fun getOverseasDeviceToken(): DeviceTokenResult {
      // Follows getDomesticDeviceToken step by step on the overseas globals (m2_2, L0_2, Z1_2,
      // c0_2, k1_2), with the same error codes. It returns the token without a device-info suffix.
      val optionsBuilder = com.obdarel.sdk.pri_mini.x0.a_2()
      optionsBuilder.a = false
      val options: com.obdarel.sdk.pri_mini.g0_2 = com.obdarel.sdk.pri_mini.x0(optionsBuilder)
      val initCode: Int
      if (!m2_2.c.get()) {
        initCode = -10002
      } else if (L0_2.p1 == 0) {
        initCode = -10018
      } else if (!m2_2.b.get()) {
        initCode = -10001
      } else {
        val config = synchronized(Z1_2::class.java) { Z1_2.v }
        val checker = config.b
        initCode = if (!(checker ?: Z1_2.w).a()) -10019 else 0
      }
      val tokenResult: PriTokenResult
      if (initCode != 0) {
        Log.i("TuringDebug", "init error : $initCode")
        tokenResult = PriTokenResult(initCode)
      } else {
        System.currentTimeMillis()
        val context = synchronized(com.obdarel.sdk.pri_mini.c2::class.java) { com.obdarel.sdk.pri_mini.c2.a_5 }
        var flags = if (options.a) 1 else 2
        var timeout = 0L
        c0_2.a_5
        val fetched: PriTokenResult
        if (Looper.myLooper() == Looper.getMainLooper()) {
          fetched = PriTokenResult(-10008)
        } else {
          val cacheRef = c0_2.c
          // Same lazy load and zero fallbacks as the domestic cache, stored in c0_2.c.
          val cached: PriTokenResult? = synchronized(cacheRef) {
            var stored = cacheRef.get() as PriTokenResult?
            if (stored == null) {
              val token = k1_2.h(context, "1001")
              if (!TextUtils.isEmpty(token)) {
                val timestamp = try {
                  k1_2.h(context, "1002").toLong()
                } catch (e: Throwable) {
                  0L
                }
                val interval = try {
                  k1_2.h(context, "1003").toLong()
                } catch (e: Throwable) {
                  0L
                }
                val cacheFlags = try {
                  k1_2.h(context, "1004").toInt()
                } catch (e: Throwable) {
                  0
                }
                val appContext = synchronized(com.obdarel.sdk.pri_mini.c2::class.java) {
                  com.obdarel.sdk.pri_mini.c2.a_5
                }
                val secret = k1_2.h(appContext, "1005")
                val meta = k1_2.b()
                stored = PriTokenResult(0, token, timestamp, interval, cacheFlags, secret, meta)
                c0_2.c.set(stored)
              }
            }
            stored
          }
          if (cached != null && (cached.e and 1) != 0) {
            flags = flags or 1
          }
          // Same rule as the domestic path: with options.a false, flags is 2, or 3 when cached.e
          // has bit 1, so the fallbacks below return error codes, not the cached token.
          val preferCache = (flags and 1) != 0
          val allowCached = (flags and 2) == 0
          if (preferCache && cached != null) {
            // Refresh in the background once the cached token is older than its interval.
            if (com.obdarel.sdk.pri_mini.c2.w(context) && Math.abs(System.currentTimeMillis() - cached.c) >= cached.d) {
              CachedTaskRunner(null, true).submitTask()
            }
            fetched = cached
          } else if (!com.obdarel.sdk.pri_mini.c2.w(context)) {
            fetched = if (!allowCached || cached == null) PriTokenResult(-10012) else cached
          } else {
            val task = CachedTaskRunner(null, false).submitTask()
            fetched = try {
              if (timeout <= 0L) {
                val config = synchronized(Z1_2::class.java) { Z1_2.v }
                timeout = config.r
              }
              task.get(timeout, TimeUnit.MILLISECONDS) as PriTokenResult
            } catch (e: TimeoutException) {
              if (!allowCached || cached == null) PriTokenResult(-10004) else cached
            } catch (e: Exception) {
              Log.w("ObdaRelJava", e)
              if (!allowCached || cached == null) PriTokenResult(-10015) else cached
            }
          }
        }
        System.currentTimeMillis()
        System.currentTimeMillis()
        val code = fetched.a
        // Any other code is returned as it is; these still go through the quick token task.
        if (code != 0 && code != -10004 && code != -10011 && code != -10012 && code != -41052 &&
          code != -22056 && code != -42056 && code != -10015 && code != -10024
        ) {
          tokenResult = fetched
        } else {
          val quickTask = FutureTask(e0_2(options, fetched, code != 0))
          // Submit sits outside the try, so an exception it throws leaves this method instead of
          // becoming an error code.
          m_2.b.submit(quickTask)
          tokenResult = try {
            quickTask.get(10000L, TimeUnit.MILLISECONDS) as PriTokenResult
          } catch (e: TimeoutException) {
            PriTokenResult(-10023)
          } catch (e: Throwable) {
            Log.w("ObdaRelJava", e)
            PriTokenResult(-10015)
          }
          System.currentTimeMillis()
        }
      }
      // Only the code a and token b of the holder's result are returned.
      val wrapper = ResultHolder(tokenResult)
      val finalResult = wrapper.result
      return DeviceTokenResult(finalResult.a, finalResult.b)
    }
  }
}
