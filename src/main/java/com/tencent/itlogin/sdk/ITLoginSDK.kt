/*
 * Static entry point into the login SDK, with every method exposed as a Java static. Configuration
 * setters write straight into the shared ITLoginConfig fields. Session work goes to the
 * ITLoginBaseActivityManager singleton: login state, logout, the login page, listeners, redirect
 * results and web authentication. Because the configuration is shared state, it should be set
 * before the manager reads it, for example before showLoginView.
 */
package com.tencent.itlogin.sdk

import android.content.Context
import android.content.Intent
import com.tencent.itlogin.component.ITLoginAccountManager
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.itlogin.entity.Credential
import com.tencent.itlogin.utils.ITLoginConfig
import com.tencent.itlogin.utils.TicketManager
import com.tencent.itlogin.utils.appID
import com.tencent.itlogin.utils.appName
import com.tencent.itlogin.utils.appVersion

object ITLoginSDK {

    @JvmStatic
    fun configITLogin(themeId: Int, title: String, logo: Int, requestCode: Int) {
        // Stores the four values unchanged and without validation; themeId and logo are passed as
        // resource ids into the shared config.
        ITLoginConfig.themeID = themeId
        ITLoginConfig.title = title
        ITLoginConfig.logo = logo
        ITLoginConfig.requestCode = requestCode
    }

    /**
     * 打开调试开关
     */
    @JvmStatic
    fun debugEnv(debug: Boolean) {
        ITLoginConfig.debug = debug
    }

    /**
     * 是否禁用登录页面
     */
    @JvmStatic
    fun disableLoginPage(disable: Boolean) {
        // The flag is inverted on storage: disable = true stores loginPageEnable = false.
        ITLoginConfig.loginPageEnable = !disable
    }

    /**
     * 是否禁用 outlook
     */
    @JvmStatic
    fun disableOutlookLogin(disable: Boolean) {
        // The flag is inverted in the same way as for the login page: disable = true turns
        // outlookEnable off.
        ITLoginConfig.outlookEnable = !disable
    }

    @JvmStatic
    fun getLogDirectory() = ITLoginBaseActivityManager.getInstance().getLogDirectory()


    @JvmStatic
    fun isLogin() = TicketManager.instance.isLogin()

    @JvmStatic
    fun logout(context: Context) {
        // Delegates exactly like the parameterless overload below, so both end the session the
        // same way.
        ITLoginBaseActivityManager.getInstance().logout()
    }

    @JvmStatic
    fun logout() {
        ITLoginBaseActivityManager.getInstance().logout()
    }

    /**
     * 展示登录页面
     */
    @JvmStatic
    fun showLoginView() {
        ITLoginBaseActivityManager.getInstance().showLoginPage()
    }

    /**
     * 设置是否获取到权限
     */
    @JvmStatic
    fun setIsPermissionGranted(isGranted: Boolean) {
        ITLoginConfig.permissionGranted = isGranted
    }

    @JvmStatic
    fun startHeartbeat(content: Context) {
        // 空实现
    }

    @JvmStatic
    fun stopHeartbeat(content: Context) {
        // 空实现
    }

    @JvmStatic
    fun onResult(requestCode: Int, intent: Intent, content: Context) {
        // Forwards a null listener, so this overload behaves the same as the four-argument one.
        onResult(requestCode, intent, null, content)
    }

    @JvmStatic
    fun onResult(requestCode: Int, intent: Intent, listener: ITLoginListener?, content: Context) {
        // Only the intent's data Uri reaches the manager; an intent without data is ignored
        // silently.
        intent.data?.let {
            ITLoginBaseActivityManager.getInstance().onResult(it)
        }
    }

    /**
     * 判断URL是否匹配配置的规则
     */
    @JvmStatic
    fun matchURL(url: String) = ITLoginConfig.pattern.matcher(url).find()



    @JvmStatic
    fun getLoginInfo(context: Context) = ITLoginBaseActivityManager.getInstance().getLoginInfo()

    @JvmStatic
    fun getLoginInfo(): Credential? = ITLoginBaseActivityManager.getInstance().getLoginInfo()

    @JvmStatic
    fun setLoginListener(listener: ITLoginListener) {
        ITLoginBaseActivityManager.getInstance().setITLoginListener(listener)
    }


    @JvmStatic
    fun removeLoginListener(listener: ITLoginListener) {
        ITLoginBaseActivityManager.getInstance().removeITLoginListener(listener)
    }

    /**
     * 设置登录的账号类型
     *
     *
     * @param loginAccountType 账号类型
     */
    @JvmStatic
    fun setLoginAccountType(loginAccountType: Int) {
        // Stored by ITLoginAccountManager rather than ITLoginConfig.
        ITLoginAccountManager.setLoginAccountType(loginAccountType)
    }

    @JvmStatic
    fun webAuthenticate(url: String, callback: AuthenticationCallBack) {
        ITLoginBaseActivityManager.getInstance().webAuthenticate(url, callback)
    }

    /**
     * 获取webView加载时使用的UserAgent
     */
    @JvmStatic
    fun webviewUserAgent(): String {
        // appID here is the top-level lazy value from AppInfoKt, which reads the ITLoginAppKey
        // meta-data. The name and version are joined with no separator; e.g. name "Demo", version
        // "1.2", key "k1" gives "ITLoginApp/Demo1.2(k1)".
        return "ITLoginApp/${appName}${appVersion}($appID)"
    }
}
