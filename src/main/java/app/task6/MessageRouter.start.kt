// Start piece of MessageRouter.kt: the url_launcher API (kind 17), while MessageRouter.kt (a merged
// class whose other branches need files of other parts) is still left out. The same members stand in
// MessageRouter.kt; delete this piece when MessageRouter.kt comes into the build.
package app.task6

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import io.flutter.plugins.urllauncher.WebViewActivity
import java.util.Locale

class MessageRouter {
    @JvmField
    var kind: Int = 0

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    constructor(tertiary: Any?, primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.tertiary = tertiary
        this.primary = primary
        this.secondary = secondary
    }

    companion object {
        /**
         * Every key must be a String and every value a String or null, otherwise a
         * ClassCastException is thrown.
         */
        @JvmStatic
        fun toBundle(map: Map<*, *>): Bundle {
            val b = Bundle();
            for (key in map.keys) {
                b.putString(
                    key as String, map[key] as String?
                )
            };
            return b
        }

        /**
         * Registers five handlers whose indexes 0 to 4 tell xa.d_2 which method to call, so each
         * index must stay paired with its channel name. A null api clears all five.
         */
        @JvmStatic
        fun setUpUrlLauncherApi(messenger: io.flutter.plugin.common.BinaryMessenger, api: MessageRouter?) {
            val codec = xa.c_2.d
            val canLaunchUrlChannel = io.flutter.plugin.common.BasicMessageChannel<Any?>(
                messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.canLaunchUrl", codec, null
            )
            if (api != null) {
                canLaunchUrlChannel.setMessageHandler(xa.d_2(api, 0))
            } else {
                canLaunchUrlChannel.setMessageHandler(null)
            }
            val launchUrlChannel = io.flutter.plugin.common.BasicMessageChannel<Any?>(
                messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.launchUrl", codec, null
            )
            if (api != null) {
                launchUrlChannel.setMessageHandler(xa.d_2(api, 1))
            } else {
                launchUrlChannel.setMessageHandler(null)
            }
            val openUrlInAppChannel = io.flutter.plugin.common.BasicMessageChannel<Any?>(
                messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.openUrlInApp", codec, null
            )
            if (api != null) {
                openUrlInAppChannel.setMessageHandler(xa.d_2(api, 2))
            } else {
                openUrlInAppChannel.setMessageHandler(null)
            }
            val supportsCustomTabsChannel = io.flutter.plugin.common.BasicMessageChannel<Any?>(
                messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.supportsCustomTabs", codec, null
            )
            if (api != null) {
                supportsCustomTabsChannel.setMessageHandler(xa.d_2(api, 3))
            } else {
                supportsCustomTabsChannel.setMessageHandler(null)
            }
            val closeWebViewChannel = io.flutter.plugin.common.BasicMessageChannel<Any?>(
                messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.closeWebView", codec, null
            )
            if (api != null) {
                closeWebViewChannel.setMessageHandler(xa.d_2(api, 4))
                return
            }
            closeWebViewChannel.setMessageHandler(null)
        }
    }

    fun canLaunchUrl(url: String): Boolean? {
        val i: Intent = Intent(Intent.ACTION_VIEW)
        i.setData(Uri.parse(url))
        val resolveActivity = i.resolveActivity((secondary as xa.f_2).b.packageManager)
        val componentName = if (resolveActivity == null) null else resolveActivity.toShortString()
        if (componentName == null) return false
        // An intent that resolves only to the system fallback activity counts as not launchable,
        // and so does one that resolves to nothing.
        return "{com.android.fallback/com.android.fallback.Fallback" + "}" != componentName
    }

    fun launchUrl(url: String, map: Map<String, String>, b: Boolean): Boolean {
        if (tertiary as Activity? == null) {
            val error = xa.b_2()
            throw error
        }
        // Headers travel as a Bundle under com.android.browser.headers.
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).putExtra("com.android.browser.headers", toBundle(map))
        // FLAG_ACTIVITY_REQUIRE_NON_BROWSER exists only from API 30, so below that b has no
        // effect.
        if (b && android.os.Build.VERSION.SDK_INT >= 30) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
        }
        try {
            (tertiary as Activity).startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            return false
        }
        return true
    }

    /** Whether some browser on the device serves Custom Tabs. */
    fun supportsCustomTabs(): Boolean =
        androidx.browser.customtabs.CustomTabsClient.getPackageName(primary as Context, emptyList()) != null

    /** Closes the in-app web view (WebViewActivity finishes on this broadcast). */
    fun closeWebView() {
        (primary as Context).sendBroadcast(Intent(WebViewActivity.ACTION_CLOSE).setPackage((primary as Context).packageName))
    }

    fun openUrlInApp(
        url: String, customTabs: Boolean, webViewOptions: xa.e_2, browserOptions: xa.a_2
    ): Boolean {
        if (tertiary as Activity? == null) {
            throw xa.b_2()
        }

        val bundle = toBundle(webViewOptions.c)
        var flag = customTabs

        if (customTabs) {
            // custom tabs only carry these headers; any other header needs the web view
            for (key in webViewOptions.c.keys) {
                // Locale.US keeps the comparison independent of the device language.
                val lower = (key as String).lowercase(Locale.US);
                if (lower != "accept" && lower != "content-language" && lower != "content-type" && lower != "accept-language") {
                    flag = false
                    break;
                }
            }
        }

        // A custom tab is tried first. If no activity handles it, the in-app WebViewActivity is
        // tried, and false comes back only when that fails too.
        if (flag) {
            val parse = Uri.parse(url)
            val builder = androidx.browser.customtabs.CustomTabsIntent.Builder()
            // Title visibility is sent as 1 when browserOptions.a is set, otherwise 0.
            builder.setShowTitle(browserOptions.a)
            val customTabsIntent = builder.build()
            val tabIntent = customTabsIntent.intent
            tabIntent.putExtra("com.android.browser.headers", bundle)

            try {
                tabIntent.data = parse
                val activity = tertiary as Activity
                activity.startActivity(tabIntent, customTabsIntent.startAnimationBundle)
                return true
            } catch (e: ActivityNotFoundException) {
                // fall back to the in-app web view
            }
        }

        val intent = Intent(
            tertiary as Activity, WebViewActivity::class.java
        ).putExtra("url", url).putExtra(
            "enableJavaScript", webViewOptions.a
        ).putExtra(
            "enableDomStorage", webViewOptions.b
        ).putExtra("com.android.browser.headers", bundle)
        return try {
            (tertiary as Activity).startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    constructor(context: Context) {
        kind = 17
        val launcher = xa.f_2(context)
        primary = context
        secondary = launcher
    }

}
