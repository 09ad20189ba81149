/*
 * A WebViewClient with default behavior that holds a Context.
 */
package com.tencent.itlogin.activity

import android.content.Context
import android.webkit.WebViewClient

class CWebViewClient(val context: Context) : WebViewClient()
