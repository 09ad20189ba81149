package app.bridge

import android.webkit.WebChromeClient

/** The chrome client the WebView host sets on a mini-app WebView; dialogs plugins may wrap it. */
open class WebChromeClientWrapper : WebChromeClient()
