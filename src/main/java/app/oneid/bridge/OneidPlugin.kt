/*
 * Bridges a Flutter method channel to a native login SDK. Attaching to the engine registers the
 * channel and a platform view factory, and the ActivityAware callbacks track the current Activity
 * while forwarding activity results to QQ login. onMethodCall dispatches on the method name,
 * filling in defaults for missing arguments, and any call that needs an Activity fails with
 * "no_activity" while none is attached. Account filtering can be handed back to Dart through
 * flutterFilterAccounts, which falls back to the unfiltered list whenever Dart does not return
 * one.
 */
package app.oneid.bridge

import app.bridge.OneidViewFactory
import android.app.Activity
import android.content.Intent
import android.os.Handler
import app.db.SwitchLambda
import android.os.Looper
import com.evlenia.sdk.config.OneidConfig
import com.evlenia.sdk.loginflow.DirectLoginRequest
import com.evlenia.sdk.loginflow.OneidLoginFlow
import com.evlenia.sdk.onekeylogin.OneidOneKeyLogin
import com.evlenia.sdk.qq.OneidQQLogin
import com.evlenia.sdk.wechat.OneidWeChatLogin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class OneidPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {
    /**
     * Assigned in onAttachedToEngine; being lateinit, any use before engine attachment throws.
     */
    internal lateinit var channel: MethodChannel
    /**
     * Null between a detach and the next attach, so setup, prewarmOneKeyLogin and tryDirectLogin
     * reply with "no_activity" during that time.
     */
    private var activity: Activity? = null
    /**
     * Lets callbacks reach Dart from the main thread, which Flutter method channels require.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Every activity result reaches QQ login, and returning false leaves it unclaimed for any
        // other registered listener.
        OneidQQLogin.handleActivityResult(requestCode, resultCode, data)
        return false
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        // Without this registration onActivityResult would never be called.
        binding.addActivityResultListener(this)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name must match the one used on the Dart side.
        channel = MethodChannel(binding.binaryMessenger, "oneid_native/methods")
        channel.setMethodCallHandler(this)
        binding.platformViewRegistry.registerViewFactory("oneid_native/view", OneidViewFactory(binding.binaryMessenger))
    }

    override fun onDetachedFromActivity() { activity = null }
    /**
     * A configuration change clears the Activity until onReattachedToActivityForConfigChanges
     * restores it.
     */
    override fun onDetachedFromActivityForConfigChanges() { activity = null }
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is removed, and the channel field keeps its last value.
        channel.setMethodCallHandler(null)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Reuses the attach path, so the new binding also gets the result listener registered.
        onAttachedToActivity(binding)
    }

    // 把账号列表交给 Dart 侧筛选，筛选结果通过 onResult 回传；Dart 侧未处理时原样返回
    private fun flutterFilterAccounts(accounts: List<Map<String, Any?>>, onResult: (List<Map<String, Any?>>?) -> Unit) {
        // Posting keeps invokeMethod on the main thread whatever thread the caller is on.
        mainHandler.post {
            channel.invokeMethod("filterAccounts", accounts, object : MethodChannel.Result {
                override fun success(result: Any?) {
                    // If Dart replies with a list, that list is used, but a null or non-list reply
                    // makes the safe cast yield null and the original accounts are passed on. The
                    // element types are not checked.
                    @Suppress("UNCHECKED_CAST")
                    onResult(result as? List<Map<String, Any?>> ?: accounts)
                }

                // The error and notImplemented branches also call onResult, so the caller gets
                // exactly one answer in every case.
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    onResult(accounts)
                }

                override fun notImplemented() {
                    onResult(accounts)
                }
            })
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "setup" -> {
                // The return exits onMethodCall right after replying, and the Elvis operator keeps
                // act non-null from here on.
                val act = activity ?: return result.error(
                    "no_activity",
                    "Activity 未就绪，请在首帧之后再调用 Oneid.setup",
                    null
                )
                // Each provider is set up only when its id is present and non-empty, while prepare
                // runs regardless.
                call.argument<String>("wechatAppId")?.takeIf { it.isNotEmpty() }
                    ?.let { OneidWeChatLogin.setup(act, it) }
                call.argument<String>("qqAppId")?.takeIf { it.isNotEmpty() }
                    ?.let { OneidQQLogin.setup(act, it) }
                call.argument<String>("oneKeyAppId")?.takeIf { it.isNotEmpty() }
                    ?.let { OneidOneKeyLogin.setup(act, it) }
                OneidLoginFlow.prepare(act)
                result.success(null)
            }
            "prewarmOneKeyLogin" -> {
                val act = activity ?: return result.error(
                    "no_activity",
                    "Activity 未就绪，请在首帧之后再调用 Oneid.prewarmOneKeyLogin",
                    null
                )
                OneidOneKeyLogin.prewarm(act, JsResult(result))
            }
            "login" -> {
                val method = call.argument<String>("method")
                // Missing values default to app "", env "prod" and scene "enterprise".
                val app = call.argument<String>("app") ?: ""
                val env = call.argument<String>("env") ?: "prod"
                // An empty scopes list is treated the same as an absent one, becoming null.
                val scopes = call.argument<List<String>>("scopes")?.takeIf { it.isNotEmpty() }
                val keepAuthPage = call.argument<Boolean>("keepAuthPageOnSwitchPhone") ?: false
                val scene = call.argument<String>("scene") ?: "enterprise"
                val keepAuthPageOnFinish = call.argument<Boolean>("keepAuthPageOnFinish") ?: false
                val jsResult = JsResult(result)
                // Only a Boolean true enables filtering, so a missing value, false or a
                // non-Boolean value gives a null filter.
                val flutterFilterAccounts = if (call.argument<Any>("filterAccounts") == true)
                    ::flutterFilterAccounts else null
                // A missing method is null, so it takes the else branch and the error message
                // reads "未知登录方式: null".
                when (method) {
                    "wechat" -> OneidWeChatLogin.login(OneidWeChatLogin.LoginOptions(app, env, scopes, flutterFilterAccounts), jsResult)
                    "qq" -> OneidQQLogin.login(OneidQQLogin.LoginOptions(app, env, scopes, flutterFilterAccounts), jsResult)
                    "oneKey" -> OneidOneKeyLogin.login(
                        OneidOneKeyLogin.LoginOptions(
                            app, env, scopes,
                            call.argument<Map<String, Any>>("authUI"),
                            keepAuthPage,
                            scene,
                            keepAuthPageOnFinish,
                            { error -> SwitchLambda(this, 4).invoke(error) },
                            flutterFilterAccounts,
                        ),
                        jsResult,
                    )
                    else -> result.error("bad_method", "未知登录方式: $method", null)
                }
            }
            "finishOneKeyAuthPage" -> {
                OneidOneKeyLogin.finishAuthPage()
                result.success(null)
            }
            "setOneKeyLoginEntranceHandler" -> {
                // Here the arguments are a bare Boolean rather than a map, and anything else
                // counts as false.
                val enabled = call.arguments as? Boolean ?: false
                // When enabled, a tap on the entrance sends "onOneKeyEntranceTap" to Dart on the
                // main thread, while passing null clears the handler.
                OneidOneKeyLogin.setEntranceHandler(
                    if (enabled) { { mainHandler.post { channel.invokeMethod("onOneKeyEntranceTap", null) } } } else null
                )
                result.success(null)
            }
            "setFilterAccounts" -> {
                val enabled = call.arguments as? Boolean ?: false
                // This sets the filter on the login flow itself, whereas the login call above
                // passes a filter with each request.
                OneidLoginFlow.setFilterAccounts(
                    if (enabled) ::flutterFilterAccounts else null
                )
                result.success(null)
            }
            "tryDirectLogin" -> {
                val act = activity ?: return result.error(
                    "no_activity",
                    "Activity 未就绪，请在首帧之后再调用 Oneid.tryDirectLogin",
                    null
                )
                // An empty or missing stateToken triggers a non-local return from the inline
                // ifEmpty, so no request is built. In obsContext, non-String values are dropped:
                // {"a":"x","b":1} becomes {"a":"x"}.
                val request = DirectLoginRequest(
                    stateToken = call.argument<String>("stateToken").orEmpty().ifEmpty {
                        return result.error("bad_args", "stateToken 不能为空", null)
                    },
                    env = call.argument<String>("env") ?: "prod",
                    scene = call.argument<String>("scene") ?: "merge",
                    isEmail = call.argument<Boolean>("isEmail") ?: false,
                    isIntl = call.argument<Boolean>("isIntl") ?: false,
                    method = call.argument<String>("method"),
                    app = call.argument<String>("app"),
                    obsContext = call.argument<Map<String, Any?>>("obsContext")?.mapValues { it.value as? String }
                        ?.mapNotNull { (k, v) -> v?.let { k to it } }?.toMap(),
                    filterAccounts = if (call.argument<Any>("filterAccounts") == true) ::flutterFilterAccounts else null,
                )
                OneidLoginFlow.tryDirectLogin(act, request, JsResult(result))
            }
            "cancelLogin" -> {
                // Only "wechat" and "qq" are accepted, and any other value returns the error
                // before success is sent.
                when (val m = call.argument<String>("method")) {
                    "wechat" -> OneidWeChatLogin.cancelLogin()
                    "qq" -> OneidQQLogin.cancelLogin()
                    else -> return result.error("bad_method", "cancelLogin 暂仅支持微信 / QQ，未知登录方式: $m", null)
                }
                result.success(null)
            }
            "getSdkVersion" -> result.success(OneidConfig.sdkVersion)
            "getLanguageMode" -> result.success(OneidConfig.languageMode)
            "setLanguageMode" -> {
                // A missing mode falls back to "system", and the same holds for the theme mode
                // below.
                OneidConfig.setLanguageMode(call.argument<String>("mode") ?: "system")
                result.success(null)
            }
            "getThemeMode" -> result.success(OneidConfig.themeMode)
            "setThemeMode" -> {
                OneidConfig.setThemeMode(call.argument<String>("mode") ?: "system")
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
