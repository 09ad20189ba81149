// Start piece of MessageRouter.kt: the preferences backend (kind 16) and the url_launcher API
// (kind 17), while MessageRouter.kt (a merged
// class whose other branches need files of other parts) is still left out. The same members stand in
// MessageRouter.kt; delete this piece when MessageRouter.kt comes into the build.
package app.task6

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import java.io.IOException
import wa.A_2
import io.flutter.plugins.urllauncher.WebViewActivity
import java.util.Locale

class MessageRouter : wa.f_2 {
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


    fun getPreferences(options: wa.g_2): SharedPreferences {
        val v = secondary as Context
        // Without a name the file "<package>_preferences" is used, e.g.
        // com.example.app_preferences.
        val prefs_name = options.a ?: "${v.packageName}_preferences"
        return v.getSharedPreferences(prefs_name, Context.MODE_PRIVATE)
    }

    override fun c(key: String, value: Long, options: wa.g_2) {
        val editor = getPreferences(options).edit()
        editor.putLong(key, value)
        editor.apply()
    }

    /**
     * contains is checked first, so a missing key gives null instead of the default true.
     */
    override fun f(key: String, options: wa.g_2): Boolean? =
        getPreferences(options).let { if (it.contains(key)) it.getBoolean(key, true) else null }

    override fun h(
        key: String,
        value: String,
        options: wa.g_2
    ) {
        getPreferences(options).edit().putString(key, value).apply()
    }

    override fun i(
        allowList: MutableList<String?>?,
        options: wa.g_2
    ): List<String> {
        val allEntries = getPreferences(options).all
        val result = LinkedHashMap<String, Any?>()
        for (entry in allEntries.entries) {
            val key = entry.key
            if (A_2.b(key, entry.value, allowList?.let { it.toSet() })) result[entry.key] = entry.value
        }
        return result.keys.toList()
    }

    override fun k(key: String, value: Boolean, options: wa.g_2) {
        getPreferences(options).edit().putBoolean(key, value).apply()
    }

    override fun l(key: String, options: wa.g_2): Double? {
        val pref = getPreferences(options)
        if (pref.contains(key)) {
            val encoded = pref.getString(key, "")
            return A_2.c(encoded, (tertiary as h8.c_2)) as Double
        }
        return null
    }

    override fun m(
        allowList: MutableList<String?>?,
        options: wa.g_2
    ): Map<String?, Any?> {
        val allEntries = getPreferences(options).getAll()
        val result: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        for (entry in allEntries.entries) {
            if (A_2.b(entry.key, entry.value, allowList?.let { it.toSet() })) {
                val value = entry.value
                // Null values are left out of the result, and every other value passes through
                // A_2.c first.
                if (value != null) result.put(entry.key, A_2.c(value, (tertiary as h8.c_2)) as Any)
            }
        }
        return result
    }

    override fun n(key: String, options: wa.g_2): wa.E_2? {
        val prefs = getPreferences(options)
        if (prefs.contains(key)) {
            val stored = prefs.getString(key, "")
            // The first constant equals the second plus '!', so it must be tested first. Otherwise
            // every value with the '!' form would also match the shorter test. The '!' form gives
            // JSON_ENCODED and keeps the string, the plain form gives PLATFORM_ENCODED, and
            // anything else gives UNEXPECTED_STRING.
            if (stored!!.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!", false)) {
                return wa.E_2(stored, wa.C_2.JSON_ENCODED)
            } else if (stored.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu", false)) {
                return wa.E_2(null, wa.C_2.PLATFORM_ENCODED)
            } else {
                return wa.E_2(null, wa.C_2.UNEXPECTED_STRING)
            }
        }
        return null
    }

    @Throws(IOException::class)
    override fun o(
        key: String,
        value: MutableList<String?>,
        options: wa.g_2
    ) {
        // Lists are written in the plain form: the constant followed by h8.c_2.E's encoding, which
        // r() reads back.
        val encodedValue = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + (tertiary as h8.c_2).E(value)
        getPreferences(options).edit().putString(key, encodedValue).apply()
    }

    override fun q(
        key: String,
        options: wa.g_2
    ): Long? {
        val pref = getPreferences(options)
        if (pref.contains(key)) {
            try {
                // A value stored as an Int makes getLong throw ClassCastException. It is then read
                // as an Int and widened.
                return pref.getLong(key, 0)
            } catch (e: ClassCastException) {
                return pref.getInt(key, 0).toLong()
            }
        }
        return null
    }

    override fun r(key: String, options: wa.g_2): ArrayList<String>? {
        val prefs = getPreferences(options)
        if (prefs.contains(key)) {
            val reallyLongList = prefs.getString(key, "")
            // Only values in the plain form, without '!' after the constant, are decoded here. The
            // '!' form and any other string give null.
            if (
                reallyLongList!!.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu", false) && !reallyLongList.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!", false)
            ) {
                val allStrings: MutableList<*>? =
                    A_2.c(prefs.getString(key, ""), (tertiary as h8.c_2)) as MutableList<*>?
                if (allStrings != null) {
                    val filteredStrings = ArrayList<String>()
                    // Non-string elements are dropped, so a stored ["a", 1] reads back as ["a"].
                    for (string: Any? in allStrings) if (string is String) filteredStrings.add(string)
                    return filteredStrings
                }
            }
        }
        return null
    }

    override fun s(key: String, options: wa.g_2): String? {
        val prefs = getPreferences(options)
        return if (prefs.contains(key)) prefs.getString(key, "") else null
    }

    override fun t(
        allowList: MutableList<String?>?,
        options: wa.g_2
    ) {
        val pref = getPreferences(options)
        val editor = pref.edit()
        val allEntries = pref.all
        // Keys are copied before the loop. The removals go through one editor and take effect
        // together on apply.
        for (key in java.util.ArrayList<String?>(allEntries.keys)) {
            if (A_2.b(key, allEntries.get(key), allowList?.let { it.toSet() })) editor.remove(key)
        }
        editor.apply()
    }

    override fun u(key: String, value: String, options: wa.g_2) {
        val sharedPreferences = getPreferences(options).edit()
        sharedPreferences.putString(key, value)
        sharedPreferences.apply()
    }

    override fun v(key: String, value: Double, options: wa.g_2) {
        val sharedPreferences = getPreferences(options).edit()
        // Doubles are kept as strings behind their own constant, so 1.5 is stored as that constant
        // plus "1.5". l() decodes them through A_2.c.
        val listString = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + value
        sharedPreferences.putString(key, listString)
        sharedPreferences.apply()
    }

    constructor(messenger: io.flutter.plugin.common.BinaryMessenger, context: Context, listEncoder: h8.c_2) {
        kind = 16
        primary = messenger
        secondary = context
        tertiary = listEncoder
        // A failure to register is only logged, so construction always completes.
        try {
            wa.e_2.b(messenger, this, "shared_preferences")
        } catch (e: Exception) {
            Log.e("SharedPreferencesPlugin", "Received exception while setting up SharedPreferencesBackend", e)
        }
    }

}
