/*
 * Forwards each lifecycle step to the shared ITLoginBaseActivityManager singleton. Each instance
 * is also registered as both a login listener and an auth listener for as long as it lives. The
 * callbacks are empty so that subclasses can override only the ones they need.
 */
package com.tencent.itlogin.component

import android.app.Activity
import android.os.Bundle
import com.tencent.itlogin.network.ITLoginError
import com.tencent.itlogin.sdk.ITLoginListener

/**
 * 基类 Activity，使用 ITLoginBaseActivityManager 管理公共能力
 */
open class BaseActivity : Activity(),
    ITLoginListener,
    ITLoginAuthListener {

    /**
     * super runs first, then the manager is told about the new activity, and only then are the
     * listeners added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 页面初始化
        ITLoginBaseActivityManager.getInstance()
            .onActivityCreate(this)
        ITLoginBaseActivityManager.getInstance().addITLoginListener(this)
        ITLoginBaseActivityManager.getInstance().addITLoginAuthListener(this)
    }

    /**
     * Every listener added in onCreate is removed here, using the same instance, so registration
     * lasts exactly as long as the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 页面销毁
        ITLoginBaseActivityManager.getInstance().onActivityDestroy()
        ITLoginBaseActivityManager.getInstance().removeITLoginListener(this)
        ITLoginBaseActivityManager.getInstance().removeITLoginAuthListener(this)
    }

    override fun onPause() {
        super.onPause()
        ITLoginBaseActivityManager.getInstance()
            .onActivityPause()
    }

    override fun onResume() {
        super.onResume()
        ITLoginBaseActivityManager.getInstance()
            .onActivityResume(this)
    }

    /**
     * All six callbacks do nothing by default, so a subclass that overrides none of them simply
     * ignores login and auth events.
     */
    override fun onAuthSuccess() {
        /* ignore */
    }

    override fun onAuthFailed(error: ITLoginError) {
        /* ignore */
    }

    override fun onLoginSuccess() {
        /* ignore */
    }

    override fun onLoginFailure(error: ITLoginError) {
        /* ignore */
    }

    override fun onLoginCancel() {
        /* ignore */
    }

    override fun onFinishLogout(success: Boolean) {
        /* ignore */
    }
}
