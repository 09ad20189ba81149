/*
 * Serves a Flutter method channel that reports and stores privacy-consent state, clears the
 * permission-purpose preferences, and shows or hides a PermissionOverlay. The current Activity
 * comes from the ActivityAware callbacks, and every detach hides the overlay before dropping the
 * Activity. The plugin's activity, overlay and mainHandler are the state that the show path, the
 * hide path and removeOverlay work on. View work goes to the main looper through mainHandler
 * whenever the caller is not already on it.
 */
package app.privacy.consent

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.tencent.qmethod.protection.api.PrivacyProtection
import runtime.dispatch.DispatchTask
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.wecom.ShareTask
import app.util4.KeepAliveUtils

class PrivacyPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    companion object {
        private const val CHANNEL = "callenia_privacy"
        private const val PRIVACY_PREFS_NAME = "wb_privacy_consent"
        private const val PREF_KEY_AGREED_VERSION = "agreed_version"
        /**
         * setAgreed(true) stores this number under agreed_version, and getCurrentVersion returns
         * it.
         */
        private const val CURRENT_PRIVACY_VERSION = 1
        private const val METHOD_GET_AGREED = "getAgreed"
        private const val METHOD_SET_AGREED = "setAgreed"
        private const val METHOD_SHOW_PERMISSION_OVERLAY = "showPermissionPurposeOverlay"
        private const val METHOD_GET_CURRENT_VERSION = "getCurrentVersion"
        private const val METHOD_HIDE_PERMISSION_OVERLAY = "hidePermissionPurposeOverlay"
        private const val METHOD_SHOW_PERMISSION_DIALOG = "showPermissionPurposeDialog"
        private const val METHOD_CLEAR_FLAGS = "clearPermissionPurposeFlags"
        /**
         * clearPermissionPurposeFlags wipes this whole file rather than single keys.
         */
        private const val PREFS_NAME_PERMISSION_PURPOSE = "permission_purpose_pref"
        // Args read for both the overlay and the dialog variants.
        private const val ARG_PERMISSIONS = "permissions"
        private const val ARG_TITLE = "title"
        private const val ARG_CONTENT = "content"

        /// Detach [overlay]'s view from its current parent and clear the plugin's
        /// reference. Subsequent calls are no-ops for the view because
        /// [PermissionOverlay.overlayView] becomes null after the first detach.
        @JvmStatic
        fun removeOverlay(overlay: PermissionOverlay, plugin: PrivacyPlugin) {
            val view = overlay.overlayView
            if (view != null) {
                (view.parent as? ViewGroup)?.removeView(view)
                overlay.overlayView = null
            }
            // Compares references, so a newer overlay stored on the plugin is not dropped when an
            // older one is removed.
            if (plugin.overlay == overlay) {
                plugin.overlay = null
            }
        }
    }

    /**
     * Both are assigned in onAttachedToEngine; using them before that throws.
     */
    lateinit var channel: MethodChannel
    lateinit var appContext: Context
    /**
     * Null between detach and reattach, and showPermissionPurpose replies false while it is.
     */
    var activity: Activity? = null
    var overlay: PermissionOverlay? = null
    val mainHandler = Handler(Looper.getMainLooper())

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        appContext = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, CHANNEL)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        // Removes any overlay while the plugin still holds it, then drops the Activity.
        hideOverlay()
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        hideOverlay()
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_GET_AGREED -> {
                val agreed = KeepAliveUtils.hasAgreedPrivacyConsent(appContext)
                result.success(agreed)
            }
            METHOD_GET_CURRENT_VERSION -> result.success(CURRENT_PRIVACY_VERSION)
            METHOD_SET_AGREED -> {
                // A missing or null argument counts as a withdrawal and removes the stored
                // version.
                val agreed = call.argument<Boolean>("agreed") ?: false
                val prefs = appContext.getSharedPreferences(PRIVACY_PREFS_NAME, Context.MODE_PRIVATE)
                prefs.edit().apply {
                    if (agreed) {
                        putInt(PREF_KEY_AGREED_VERSION, CURRENT_PRIVACY_VERSION)
                    } else {
                        remove(PREF_KEY_AGREED_VERSION)
                    }
                }.apply()
                // Any Throwable from the SDK is swallowed, so Dart still receives success after
                // the preference change.
                try {
                    PrivacyProtection.setAgreePrivacy(agreed)
                } catch (_: Throwable) {
                    // Failures from the SDK are ignored.
                }
                result.success(null)
            }
            METHOD_CLEAR_FLAGS -> {
                appContext.getSharedPreferences(PREFS_NAME_PERMISSION_PURPOSE, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply()
                result.success(null)
            }
            // Both method names take the same path; the native side treats them identically.
            METHOD_SHOW_PERMISSION_OVERLAY,
            METHOD_SHOW_PERMISSION_DIALOG -> showPermissionPurpose(call, result)
            METHOD_HIDE_PERMISSION_OVERLAY -> {
                hideOverlay()
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    /// Tear down the active native overlay, if any, posting to the main
    /// thread when called from another thread.
    fun hideOverlay() {
        val target = overlay ?: return
        // On the main thread the overlay is removed at once; otherwise the overlay captured now
        // and the plugin are posted in a DispatchTask.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeOverlay(target, this)
        } else {
            mainHandler.post(DispatchTask(6, target, this))
        }
    }

    /**
     * Reads the permission-purpose arguments from [call] and, when at least one
     * non-empty permission is not yet granted, posts the overlay work to the
     * main thread, which settles [result]. Replies `false` when there is no
     * usable Activity, an argument is missing or empty, or every permission is
     * already granted.
     */
    fun showPermissionPurpose(call: MethodCall, result: MethodChannel.Result) {
        val host = activity
        // Views can't be added to a finishing or destroyed Activity, so these cases reply false
        // without posting work.
        if (host == null || host.isFinishing() || host.isDestroyed()) {
            result.success(false)
            return
        }

        // A missing list becomes empty and leads to a false reply below.
        val permissions = (call.argument<List<String>>(ARG_PERMISSIONS) ?: emptyList<String>()).toTypedArray()
        val title = call.argument<String>(ARG_TITLE) ?: ""
        val content = call.argument<String>(ARG_CONTENT) ?: ""
        if (permissions.isEmpty() || title.isEmpty() || content.isEmpty()) {
            result.success(false)
            return
        }

        // Blank entries count as granted, e.g. ["", CAMERA] with CAMERA already granted replies
        // false.
        val allGranted = permissions.all { permission ->
            permission.isEmpty() || ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            result.success(false)
            return
        }

        // This path does not answer the result here; it hands call and result, together with the
        // checked host and the arguments, to the posted ShareTask.
        mainHandler.post(ShareTask(this, host, permissions, title, content, call, result))
    }

}
