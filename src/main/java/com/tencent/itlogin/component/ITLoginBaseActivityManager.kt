/*
 * Runs the SDK's login flow on Android. It weakly tracks the current activity, shows the login,
 * entity-selection and verification dialogs on it, and turns login results into stored credentials
 * in TicketManager. A result URI reaches onResult; a success code goes through requestToken to
 * loginSuccess, which derives keys, stores a ticket or a ckey, and then listeners are notified.
 * keepAlive, requireCode2KeyWithApp, webAuthenticate and syncNtp do their network work in AppScope
 * coroutines using the stored credentials. init sets the application and registers
 * ITLoginActivityLifecycle, and its flag turns any later call into a no-op.
 */
package com.tencent.itlogin.component

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.tencent.itlogin.activity.EntitySelectionDialog
import com.tencent.itlogin.activity.ITLoginDialog
import com.tencent.itlogin.activity.VerificationDialog
import com.tencent.itlogin.api.EnvironmentManager
import com.tencent.itlogin.api.code2key
import com.tencent.itlogin.api.getCode
import com.tencent.itlogin.api.getNtp
import com.tencent.itlogin.api.getSSOToken
import com.tencent.itlogin.api.keepAlive
import com.tencent.itlogin.di.Storage
import com.tencent.itlogin.entity.Credential
import com.tencent.itlogin.entity.LoginResult
import com.tencent.itlogin.log.Log
import com.tencent.itlogin.network.ITLoginError
import com.tencent.itlogin.sdk.AuthenticationCallBack
import com.tencent.itlogin.sdk.Code2KeyCallback
import com.tencent.itlogin.sdk.ITLoginListener
import com.tencent.itlogin.sdk.ITLoginSDK
import com.tencent.itlogin.utils.AppScope
import com.tencent.itlogin.utils.CipherSuite
import com.tencent.itlogin.utils.ITLoginConfig
import com.tencent.itlogin.utils.Logger2
import com.tencent.itlogin.utils.TicketManager
import com.tencent.itlogin.utils.appID
import com.tencent.itlogin.utils.loginAppID
import com.tencent.itlogin.utils.migrateOldData
import context.AppHolder as EventReporter
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

/**
 * Singleton reached through getInstance; the one instance lives in Holder's companion object.
 */
internal class ITLoginBaseActivityManager {
    companion object {
        /**
         * Keys of the result URI's query; onResult reads success, code, msg and moa_device_id.
         */
        const val ResultSuccess = "success"
        const val ResultSSOCode = "code"
        const val ResultMessage = "msg"
        const val ResultStatusID = "status_id"
        const val ResultRequestCode = "requestCode"
        const val ResultMOADeviceID = "moa_device_id"

        private var TAG = "ITLoginBaseActivityManager"

        /**
         * Volatile so that a true value written by init on one thread is seen by init calls on
         * other threads.
         */
        @Volatile
        private var  init = false

        @JvmStatic
        fun getInstance(): ITLoginBaseActivityManager {
            return Holder.instance
        }
    }

    /**
     * The companion's instance is created when Holder is first initialized, and JVM class
     * initialization makes that happen once.
     */
    class Holder {
        companion object {
            val instance = ITLoginBaseActivityManager()
        }
    }

    /**
     * Assigned only in init; reading it before init runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    // Copy-on-write: a listener may remove itself while the list is being notified (LoginListener
    // does on success).
    val loginListeners: MutableList<ITLoginListener> = CopyOnWriteArrayList()
    /**
     * Notified by keepAlive with the outcome of each check that gets past the lock.
     */
    val authListeners: MutableList<ITLoginAuthListener> = CopyOnWriteArrayList()

    /**
     * Keeps keepAlive coroutines from overlapping; it is set and cleared inside the coroutine
     * around the network call.
     */
    private var keepAliveLocked = false
    /**
     * Weak references let the activity and dialogs be collected after they are gone; get() then
     * returns null, just as it does after clear().
     */
    private var ownerRef = WeakReference<Activity?>(null)
    private var weakLoginPage = WeakReference<ITLoginDialog?>(null)
    private var weakSelectionPage = WeakReference<EntitySelectionDialog?>(null)
    private var weakVerificationPage = WeakReference<VerificationDialog?>(null)

// /////////////////////////////////////////////////////////////////////////
//                              Getters
// /////////////////////////////////////////////////////////////////////////

    private fun getOwner(): Activity? {
        return ownerRef.get()
    }

    private fun checkLogin(): Boolean {
        return TicketManager.instance.isLogin()
    }

    private fun isShowingSDKPage(): Boolean {
        // A dialog dismissed by the user rather than by hideLoginPage still counts here until its
        // reference is cleared or collected.
        return weakLoginPage.get() != null || weakSelectionPage.get() != null || weakVerificationPage.get() != null
    }

    private fun getSourceURL(url: String): String {
        val source = Uri.parse(url).getQueryParameter("p")

        return if (null != source) {
            source
        } else {
            ""
        }
    }

// /////////////////////////////////////////////////////////////////////////
//                              LifeCycle
// /////////////////////////////////////////////////////////////////////////

    fun onActivityCreate(activity: Activity) {
        ownerRef = WeakReference(activity)
    }

    fun onActivityPause() {
    }

    fun onActivityResume(activity: Activity) {
        Logger2.i(TAG, "onActivityResume: ${activity::class.java.simpleName}")
        // Returning early here keeps a second login dialog from stacking on one already shown when
        // a dialog causes a pause and resume.
        if (checkLogin() || isShowingSDKPage()) {
            return
        }

        if (ITLoginConfig.loginPageEnable) {
            showLoginPage()
        }
    }

    fun onActivityDestroy() {
        // Dialogs are dismissed before the owner reference is cleared, while they can still be
        // reached through their weak references.
        hideLoginPage()
        ownerRef.clear()
    }

    fun onActivityFinish() {
        hideLoginPage()
        ownerRef.clear()
    }

// /////////////////////////////////////////////////////////////////////////
//                              Listener
// /////////////////////////////////////////////////////////////////////////

    fun setITLoginListener(listener: ITLoginListener) {
        // set replaces every registered listener, and add ignores one that is already present by
        // equals.
        loginListeners.clear()
        loginListeners.add(listener)
    }

    fun addITLoginListener(listener: ITLoginListener) {
        if (loginListeners.contains(listener)) {
            return
        }
        loginListeners.add(listener)
    }

    fun removeITLoginListener(listener: ITLoginListener) {
        loginListeners.remove(listener)
    }

    fun setITLoginAuthListener(listener: ITLoginAuthListener) {
        authListeners.clear()
        authListeners.add(listener)
    }

    fun addITLoginAuthListener(listener: ITLoginAuthListener) {
        if (authListeners.contains(listener)) {
            return
        }
        authListeners.add(listener)
    }

    fun removeITLoginAuthListener(listener: ITLoginAuthListener) {
        authListeners.remove(listener)
    }

// /////////////////////////////////////////////////////////////////////////
//                          Dialog && Password
// /////////////////////////////////////////////////////////////////////////

    fun showLoginPage() {
        if (checkLogin()) {
            Logger2.i(TAG, "showLoginPage: already login")
            return
        }

        Logger2.i(TAG, "showLoginPage")

        // Only one login dialog is kept: the old one is dismissed first. With no tracked owner
        // nothing is shown, and the old reference stays in place.
        if (weakLoginPage.get() != null) {
            weakLoginPage.get()?.dismiss()
        }
        getOwner()?.let {
            val dialog = ITLoginDialog(it)
            dialog.show()
            weakLoginPage = WeakReference(dialog)
        }
    }

    private fun hideLoginPage() {
        Logger2.i(TAG, "hideLoginPage")

        if (weakSelectionPage.get() != null) {
            weakSelectionPage.get()?.dismiss()
            weakSelectionPage.clear()
        }

        if (weakLoginPage.get() != null) {
            weakLoginPage.get()?.dismiss()
            weakLoginPage.clear()
        }

        if (weakVerificationPage.get() != null) {
            weakVerificationPage.get()?.dismiss()
            weakVerificationPage.clear()
        }
    }

    fun showSelectionPage() {
        Logger2.i(TAG, "showSelectionPage")

        if (weakSelectionPage.get() != null) {
            weakSelectionPage.get()?.dismiss()
        }
        getOwner()?.let {
            val dialog = EntitySelectionDialog(it)
            dialog.show()
            weakSelectionPage = WeakReference(dialog)
        }
    }

    fun showVerificationPage(username: String, password: String, guid: String = "", desc: String) {
        Logger2.i(TAG, "showVerificationPage")

        if (weakVerificationPage.get() != null) {
            weakVerificationPage.get()?.dismiss()
        }
        getOwner()?.let {
            val dialog = VerificationDialog(it, username, password, guid, desc)
            dialog.show()
            weakVerificationPage = WeakReference(dialog)
        }
    }

// /////////////////////////////////////////////////////////////////////////
//                          Login/Logout
// /////////////////////////////////////////////////////////////////////////

    fun getLoginInfo(): Credential? {
        // In ticket mode the credential is a code derived for loginAppID with an empty source.
        // Otherwise it is the legacy ckey, and null when that is empty.
        if (TicketManager.instance.isTicketMode()) {
            return Credential(
                TicketManager.instance.getDeriveCode(loginAppID, ""),
                TicketManager.instance.ticketType
            )
        }

        if (TicketManager.instance.legacyCkey.isEmpty()) {
            Logger2.i(TAG, "getLoginInfo: ckey is null")
            return null
        }

        return Credential(
            TicketManager.instance.legacyCkey,
            TicketManager.instance.ticketType
        )
    }

    fun logout() {
        Logger2.i(TAG, "logout")
        // State is cleared before showLoginPage, which returns early as long as checkLogin still
        // reports a login.
        TicketManager.instance.clear()
        CipherSuite.instance().clear()
        if (ITLoginConfig.loginPageEnable) {
            showLoginPage()
        }
        // Listeners are told after the state is cleared, and the result passed is always true.
        loginListeners.forEach { it.onFinishLogout(true) }
    }

    fun validateLogin(activity: Activity) {
        keepAlive()
    }

    fun validateLogin() {
        keepAlive()
    }

    fun keepAlive() {
        // Only a logged-in session is checked; a logged-out call returns without notifying
        // authListeners.
        if (!checkLogin()) {
            Logger2.i(TAG, "keepAlive: not login")
            return
        }

        Logger2.i(TAG, "start keepAlive")

        AppScope.launch {
            // A call made while another check is waiting on the network returns here without
            // notifying any listener.
            if (keepAliveLocked) {
                Logger2.i(TAG, "keepAlive: locked")
                return@launch
            }
            keepAliveLocked = true
            val ticketOrCkey = TicketManager.instance.ticketOrCkey
            val username = TicketManager.instance.username
            val ret = keepAlive(ticketOrCkey, username)
            keepAliveLocked = false

            val error = ITLoginError()
            error.status_id = ret.code
            error.msg = ret.msg

            // -3000 ends the session: logout clears credentials and may show the login page before
            // auth failure is reported. Any other non-zero code reports failure and keeps the
            // credentials.
            if (ret.code == -3000) {
                Logger2.i(TAG, "keepAlive: logout, msg: ${ret.msg}")
                logout()
                authListeners.forEach { it.onAuthFailed(error) }
            } else if (ret.code != 0) {
                Logger2.i(TAG, "keepAlive: failed")
                authListeners.forEach { it.onAuthFailed(error) }
            } else {
                Logger2.i(TAG, "keepAlive: success")
                // The returned LoginResult refreshes the stored credentials, and the current
                // username is passed as a fallback.
                loginSuccess(ret.mustData(), username)
                authListeners.forEach { it.onAuthSuccess() }
            }
        }
    }

    fun requireCode2KeyWithApp(app: String, callback: Code2KeyCallback) {
        // The callback gets -2 with an empty key on failure and 0 with the key on success. The
        // checks before the coroutine call back synchronously on the caller's thread.
        if (app.isEmpty()) {
            Logger2.i(TAG, "requireCode2KeyWithApp: app is empty")
            callback.onCode2KeyResult(-2, "")
            return
        }

        // Outside ticket mode the legacy ckey is returned as is, with no network call.
        if (!TicketManager.instance.isTicketMode()) {
            Logger2.i(TAG, "requireCode2KeyWithApp: not ticket mode, return ckey")
            callback.onCode2KeyResult(0, TicketManager.instance.legacyCkey)
            return
        }

        AppScope.launch {
            val code = TicketManager.instance.getDeriveCode(app, EnvironmentManager.CODE_2_KEY)
            if (code.isEmpty()) {
                Logger2.i(TAG, "requireCode2KeyWithApp: code is empty")
                callback.onCode2KeyResult(-2, "")
                return@launch
            }
            val ret = code2key(app, code)
            if (ret.code != 0) {
                Logger2.i(TAG, "requireCode2KeyWithApp: error ${ret.msg}")
                callback.onCode2KeyResult(-2, "")
                return@launch
            }
            val appSSOKey = ret.mustData()
            callback.onCode2KeyResult(0, appSSOKey)
        }
    }

    fun onResult(uri: Uri) {
        // the query carries the one-time SSO code, so it is left out of the log
        Logger2.i(TAG, "onResult: ${uri.buildUpon().clearQuery().build()}")

        // A missing success value counts as "false"; toBoolean is true only for "true", ignoring
        // case.
        val success = uri.getQueryParameter(ResultSuccess) ?: "false"
        val ssoCode = uri.getQueryParameter(ResultSSOCode)
        val errMsg = uri.getQueryParameter(ResultMessage)
        val moaDeviceID = uri.getQueryParameter(ResultMOADeviceID)

        // The device ID is stored only when the parameter is present and non-empty.
        if (null != moaDeviceID && moaDeviceID.isNotEmpty()) {
            Storage.deviceID = moaDeviceID
        }

        // success=true with a code requests a token. success=true without a code reports a failure
        // carrying msg, and any other success value reports a cancel. For example,
        // "?success=true&msg=x" gives onLoginFailure with msg x.
        if (success.toBoolean() && !(null == ssoCode || ssoCode.isEmpty())) {
            Logger2.i(TAG, "onResult: success")
            requestToken(ssoCode)
        } else {
            val error = ITLoginError()
            error.msg = errMsg
            Logger2.i(TAG, "onResult: fail: $errMsg")
            loginListeners.forEach {
                if (success.toBoolean()) {
                    it.onLoginFailure(error)
                } else {
                    it.onLoginCancel()
                }
            }

            if (null != errMsg && errMsg.isNotEmpty()) {
                // The toast is shown only while an owner activity is tracked.
                getOwner()?.let { Toast.makeText(it, errMsg, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    private fun requestToken(ssoCode: String) {
        AppScope.launch {
            // The loading state is shown only if the login dialog is still referenced.
            weakLoginPage.get()?.showLoading()
            val ret = getSSOToken(ssoCode)
            weakLoginPage.get()?.hideLoading()

            val error = ITLoginError()
            error.status_id = ret.code
            error.msg = ret.msg

            // A non-zero code notifies failure and shows ret.msg as a toast when there is an
            // owner. Code 0 stores the result through loginSuccess before onLoginSuccess is sent.
            if (ret.code != 0) {
                Logger2.i(TAG, "requestToken: error ${ret.msg}")
                loginListeners.forEach { it.onLoginFailure(error) }
                getOwner()?.let { Toast.makeText(it, ret.msg, Toast.LENGTH_SHORT).show() }
            } else {
                loginSuccess(ret.mustData())
                loginListeners.forEach { it.onLoginSuccess() }
            }
        }
    }

    fun loginSuccess(loginResult: LoginResult, username: String = "") {
        Logger2.i(TAG, "loginSuccess")

        // The dialogs are hidden first, so they close even when the ticket below is empty and
        // nothing is stored.
        hideLoginPage()

        val originTicket = loginResult.ticket
        val originToken = loginResult.accessToken

        if (originTicket.isEmpty()) {
            Logger2.i(TAG, "loginSuccess: ticket is empty")
            return
        }

        // New keys are derived under the label "main" only when the server sent a public key.
        if (loginResult.publicKey.isNotEmpty()) {
            CipherSuite.instance().deriveKeys(loginResult.publicKey, arrayListOf("main"))
        }

        val realTicket = CipherSuite.instance().exchangeValue("main", originTicket)
        val realToken = CipherSuite.instance().exchangeValue("main", originToken)

        // When the result's username is "" and the argument is "u1", "u1" is stored.
        val finalUsername = loginResult.username.ifEmpty { username }
        // isTicket decides the storage form: a ticket is saved together with its token, and a ckey
        // is saved without one.
        if (TicketManager.instance.isTicket(realTicket)) {
            Logger2.i(TAG, "loginSuccess: ticket")
            TicketManager.instance.saveTicket(realTicket, realToken, finalUsername)
        } else {
            Logger2.i(TAG, "loginSuccess: ckey")
            TicketManager.instance.saveCkey(realTicket, finalUsername)
        }
    }

    fun getLogDirectory(): String {
        return Log.dirPath
    }

    fun init(context: Context) {
        Logger2.i(TAG, "============ init ==============")

        // Only the first call does the work, and later calls just log and return.
        if (init) {
            Logger2.i(TAG, "init return")
            return
        }

        init = true

        // Any Context is accepted: a non-Application context is replaced by its application
        // context.
        application = if (context is Application) {
            context
        } else {
            context.applicationContext as Application
        }

        EventReporter.application = application
        Log.logQueue.start()

        migrateOldData()
        application.registerActivityLifecycleCallbacks(ITLoginActivityLifecycle)
    }

    fun syncNtp() {
        AppScope.launch {
            // NTP-style offset, ((t2 - t1) - (t4 - t3)) / 2. With t1=1000, t2=1600, t3=1610 and
            // t4=1210 it is (600 + 400) / 2 = 500, so the server clock is 500 ms ahead.
            val t1 = System.currentTimeMillis()
            val ret = getNtp()
            val t4 = System.currentTimeMillis()
            if (ret.code == 0) {
                Logger2.i(TAG, "getNtp success")
                val t2 = ret.mustData().data.t2
                val t3 = ret.mustData().data.t3
                ITLoginConfig.diffTime = ((t2 - t1) - (t4 - t3)) / 2
                Logger2.i(TAG, "diff: ${ITLoginConfig.diffTime},server ts: ${System.currentTimeMillis() + ITLoginConfig.diffTime}")
            } else {
                Logger2.i(TAG, "getNtp failed: ${ret.msg}")
            }
        }
    }

    fun webAuthenticate(url: String, callback: AuthenticationCallBack) {
        // Every failure calls back with -1 and the unchanged url. Success calls back with 0 and
        // the url with code and appid appended.
        if (!checkLogin()) {
            Logger2.i(TAG, "webAuthenticate not login")
            callback.onAuthenticationResult(-1, url)
            return
        }

        if (!ITLoginSDK.matchURL(url)) {
            Logger2.i(TAG, "webAuthenticate url not match: $url")
            callback.onAuthenticationResult(-1, url)
            return
        }

        AppScope.launch {
            val auth = TicketManager.instance.tokenOrCkey
            val ret = getCode(auth, loginAppID)
            val source = getSourceURL(url)

            // The server-issued code is tried first. If getCode fails or processCode gives an
            // empty code, a locally derived code for the same source is used instead.
            if (ret.code == 0) {
                val code = TicketManager.instance.processCode(ret.mustData(), loginAppID, source)
                if (code.isNotEmpty()) {
                    Logger2.i(TAG, "webAuthenticate: success $url")
                    callback.onAuthenticationResult(0, appendParams(url, code))
                    return@launch
                }
            }

            Logger2.i(TAG, "webAuthenticate: error ${ret.msg} native code $url")
            val nativeCode = TicketManager.instance.getDeriveCode(loginAppID, source)
            if (nativeCode.isEmpty()) {
                Logger2.i(TAG, "webAuthenticate: native code is empty $url")
                callback.onAuthenticationResult(-1, url)
                return@launch
            }
            
            callback.onAuthenticationResult(0, appendParams(url, nativeCode))
        }
    }

    private fun appendParams(url: String, code: String): String {
        return Uri.parse(url)
            .buildUpon()
            .appendQueryParameter("code", code)
            .appendQueryParameter("appid", appID)
            .build()
            .toString()
    }
}
