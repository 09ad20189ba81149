package com.tencent.callenia.app.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.wechat.auth.ValueSanitizer
import com.evlenia.sdk.wechat.OneidWeChatLogin

/**
 * The activity of the app that the WeChat app starts with its replies (login, share, mini
 * program): the intent goes to ValueSanitizer.handleIntent2, which hands it through the WeChat SDK
 * to WeChatRespRouter, and to OneidWeChatLogin.handleIntent (the Oneid login's auth); then the
 * activity closes.
 */
class WXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ValueSanitizer.handleIntent2(this, intent)
        OneidWeChatLogin.handleIntent(intent)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        ValueSanitizer.handleIntent2(this, intent)
        OneidWeChatLogin.handleIntent(intent)
        finish()
    }
}
