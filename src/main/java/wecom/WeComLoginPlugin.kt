/*
 * Serves the Dart method channel for WeCom. registerApi must succeed first, since send needs the
 * api it stores and the ids it places in DeviceStateUtils. login, selectContacts and
 * selectWedriveFiles each keep one waiting Result: a newer call of the same kind answers the older
 * one with a superseded error, and a request that cannot be sent answers its own Result at once.
 * Any other method name is answered as not implemented.
 */
package wecom

import android.app.Activity
import android.util.Log
import app.wecom.ContactPicker
import app.wecom.DeviceStateUtils
import app.wecom.WeComRespHandler
import app.wecom.WedrivePicker
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.BaseMessage
import com.tencent.wework.api.model.WWAuthMessage
import com.tencent.wework.api.model.WWKSelectVisibleRangeContact
import com.tencent.wework.api.model.WWSelectWedriveFiles
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * WeCom login, contact picker and WeDrive file picker. Requests go to the WeCom app through the
 * SDK; its replies come back as an intent to MainActivity, which hands them to [api] with
 * [eventHandler] ([WeComRespHandler]), which answers [pendingAuth], [contactPicker] or
 * [wedrivePicker].
 */
class WeComLoginPlugin(val activity: Activity) : MethodChannel.MethodCallHandler {
    /**
     * Set only by a successful registerApi. Until then, send returns false and isWeComInstalled
     * answers false.
     */
    var api: IWWAPI? = null
    val eventHandler = WeComRespHandler(this)
    /** Result of the login call waiting for the WeCom reply. */
    @JvmField var pendingAuth: MethodChannel.Result? = null
    @JvmField val contactPicker = ContactPicker()
    @JvmField val wedrivePicker = WedrivePicker()

    /** Answers the pending login with an error, at most once; details carry detail and code. */
    fun fail(errCode: Int?, code: String, message: String, detail: String) {
        // pendingAuth is cleared before error is called, so a second fail or a later cancel finds
        // nothing and the same Result is not answered twice.
        val cb = pendingAuth ?: return
        pendingAuth = null
        val details = HashMap<String, Any?>()
        details["detail"] = detail
        // The code key is present only when an SDK code is given. For example, fail(-1, ...) sends
        // {detail, code: -1}, and fail(null, ...) sends only detail.
        if (errCode != null) details["code"] = errCode
        // Anything error throws is logged and not passed on to the caller.
        try {
            cb.error(code, message, details)
        } catch (t: Throwable) {
            Log.w(TAG, "fail threw: ${t.message}")
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "registerApi" -> {
                val appId = call.argument<String>("appId")
                val agentId = call.argument<String>("agentId")
                val schema = call.argument<String>("schema")
                // send needs all three ids later. A missing or empty one answers false and leaves
                // any earlier registration in place.
                if (appId.isNullOrEmpty() || agentId.isNullOrEmpty() || schema.isNullOrEmpty()) {
                    Log.w(TAG, "registerApi rejected: appId, agentId and schema are required")
                    result.success(false)
                    return
                }
                // A throwing factory counts as not registered.
                val created = try {
                    WWAPIFactory.createWWAPI(activity.applicationContext)
                } catch (t: Throwable) {
                    Log.e(TAG, "createWWAPI threw ${t.javaClass.simpleName}: ${t.message}")
                    null
                }
                // Only when registerApp accepts the schema are the api and ids kept, both here and
                // in DeviceStateUtils, where send reads them.
                val registered = created != null && created.registerApp(schema)
                if (registered) {
                    api = created
                    DeviceStateUtils.wwApi = created
                    DeviceStateUtils.appId = appId
                    DeviceStateUtils.agentId = agentId
                    DeviceStateUtils.schema = schema
                }
                Log.i(TAG, "registerApi ok=$registered schema=$schema")
                result.success(registered)
            }
            "isWeComInstalled" -> {
                // Answers false before registration, and also when the SDK throws.
                val installed = try { api?.isWWAppInstalled ?: false } catch (t: Throwable) { false }
                result.success(installed)
            }
            "login" -> {
                val req = WWAuthMessage.Req()
                req.state = call.argument<String>("state")
                // An earlier login still waiting is answered with a superseded error first, so
                // that Dart call is not left waiting.
                val previous = pendingAuth
                if (previous != null) {
                    pendingAuth = null
                    try { previous.error("FAILED", "superseded by new login call", mapOf("detail" to "superseded")) } catch (_: Throwable) {}
                }
                // Stored before sending, so a reply can find it. If send fails, fail answers and
                // clears it at once.
                pendingAuth = result
                if (!send(req)) fail(null, "FAILED", "WeCom login request not sent", "send_failed")
            }
            "cancelPendingLogin" -> {
                // With no login waiting, fail does nothing, and the call is still answered with
                // success.
                fail(null, "CANCELLED", "cancelled by dart_guard", "dart_guard")
                result.success(null)
            }
            "selectContacts" -> {
                val req = WWKSelectVisibleRangeContact.Req()
                req.loginOpenUserid = call.argument<String>("loginOpenUserid")
                req.selectedOpenUserIdList = call.argument<List<String>>("selectedOpenUserIdList")
                req.maxCount = call.argument<Int>("maxCount") ?: 0
                // The picker's fail runs before callback is replaced, so it acts on an earlier
                // waiting callback and never on this call's result.
                contactPicker.fail(null, "FAILED", "superseded by new select call", "superseded")
                contactPicker.callback = result
                if (!send(req)) contactPicker.fail(null, "FAILED", "WeCom select request not sent", "send_failed")
            }
            "selectWedriveFiles" -> {
                // maxCount defaults to 0 here, as in selectContacts.
                val req = WWSelectWedriveFiles.Req(call.argument<String>("openUserId"), null, call.argument<Int>("maxCount") ?: 0)
                wedrivePicker.fail(null, "FAILED", "superseded by new select call", "superseded")
                wedrivePicker.callback = result
                if (!send(req)) wedrivePicker.fail(null, "FAILED", "WeCom select files request not sent", "send_failed")
            }
            else -> result.notImplemented()
        }
    }

    /** Fills in the registered ids and sends; false when not registered, not installed or refused. */
    private fun send(message: BaseMessage): Boolean {
        // Unregistered: nothing is sent, and the caller answers its waiting result with a
        // send_failed error.
        val sdk = api ?: return false
        message.appId = DeviceStateUtils.appId
        message.agentId = DeviceStateUtils.agentId
        message.schema = DeviceStateUtils.schema
        return try {
            // When WeCom is not installed, sendMessage is never called and the result is false.
            sdk.isWWAppInstalled && sdk.sendMessage(message, eventHandler)
        } catch (t: Throwable) {
            Log.e(TAG, "sendMessage threw ${t.javaClass.simpleName}: ${t.message}")
            false
        }
    }

    companion object {
        private const val TAG = "WeComLoginPlugin"
    }
}
