/*
 * Shows a fixed help page in a WebView, with a back control that closes the activity. onCreate
 * sets the layout, attaches both WebView clients and applies initSettings before loadUrl, so the
 * first load already uses those settings. Downloads started by the page are not saved in the app;
 * their URL is passed to another app through an ACTION_VIEW intent. Each user interaction calls
 * G_2.a() before the default handling.
 */
package com.tencent.itlogin.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.tencent.itlogin.R
import com.tencent.qmethod.pandoraex.monitor.G_2

class WebActivity : Activity() {

    companion object {
        const val TAG: String = "WebActivity"
        /**
         * Uses an explicit intent with no extras, because the page address is fixed in onCreate
         * and every launch shows the same page.
         */
        fun start(context: Context) {
            val intent = Intent(context, WebActivity::class.java)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings(webview: WebView) {
        val settings = webview.settings
        // Mixed content is never allowed, so http resources do not load inside the https page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        settings.setJavaScriptEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        // Each load goes to the network instead of using cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        settings.setDomStorageEnabled(true)
        settings.javaScriptEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        settings.useWideViewPort = true //将图片调整到合适的大小
        settings.builtInZoomControls = true // 获得缩放工具
        settings.displayZoomControls = false // 隐藏原生的缩放控件
        // With the wide viewport on and overview mode off, the page is laid out at viewport width
        // but not zoomed out to fit the screen.
        settings.loadWithOverviewMode = false;
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val webview = findViewById<WebView>(R.id.webview)
        webview.webViewClient = CWebViewClient(this)
        webview.webChromeClient = WebChromeClient()
        initSettings(webview)
        webview.loadUrl("https://helpdesk.example/help.html")
        val back = findViewById<View>(R.id.back)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        webview.setDownloadListener(object : DownloadListener {
            //拦截DownloadListener监听器的方法
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                url?.let {
                    // If no app accepts the intent, startActivity throws and the empty catch drops
                    // the download without any notice.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setData(Uri.parse(url))
                        // Lets the receiving app start in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (ex: Exception) {

                    }
                }

            }

        })


    }

    /**
     * Android calls this before dispatching each key, touch or trackball event.
     */
    override fun onUserInteraction() {
        G_2.a()
        super.onUserInteraction()
    }

}
