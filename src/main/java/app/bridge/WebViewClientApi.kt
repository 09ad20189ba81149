/*
 * Exposes CookieManager calls that take the manager as a parameter, plus a static helper that puts
 * a window-insets listener on a view. The helper folds the requested InsetType values into a bit
 * mask for InsetsListener; an empty list installs WheelDataBuilder(9) instead.
 */
package app.bridge

import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.core.view.ViewCompat
import app.platform2.ErrorReporter

// Every kind stores the registrar the same way.
class WebViewClientApi(val registrar: ErrorReporter, kind: Int) {
  // The cookie-manager API (KeepAliveUtils.setUpCookieManagerMessages) works on the app's CookieManager.
  fun instance(): CookieManager = CookieManager.getInstance()

  fun setCookie(manager: CookieManager, url: String, value: String) = manager.setCookie(url, value)

  /**
   * The removal is asynchronous, and the callback receives whether any cookies were removed.
   */
  fun removeAllCookies(manager: CookieManager, callback: ValueCallback<Boolean>) = manager.removeAllCookies(callback)

  fun setAcceptThirdPartyCookies(manager: CookieManager, webView: WebView, accept: Boolean) =
    manager.setAcceptThirdPartyCookies(webView, accept)

  /**
   * CookieManager.getCookie returns null when no cookies are stored for the URL.
   */
  fun getCookies(manager: CookieManager, url: String): String? = manager.getCookie(url)

  companion object {
    @JvmStatic
    fun setSystemBarInsets(view: View, list: List<InsetType>) {
      var mask = 0
      if (list.isEmpty()) {
        ViewCompat.setOnApplyWindowInsetsListener(view, WheelDataBuilder(9))
        return
      }
      // Bits of the WindowInsetsCompat inset types
      list.forEach { type ->
        mask = when (type) {
          InsetType.STATUS_BARS -> mask or 0x1
          InsetType.NAVIGATION_BARS -> mask or 0x2
          InsetType.CAPTION_BAR -> mask or 0x4
          InsetType.IME -> mask or 0x8
          InsetType.SYSTEM_GESTURES -> mask or 0x10
          InsetType.MANDATORY_SYSTEM_GESTURES -> mask or 0x20
          InsetType.TAPPABLE_ELEMENT -> mask or 0x40
          InsetType.DISPLAY_CUTOUT -> mask or 0x80
          // 0x207 is the status, navigation and caption bits plus 0x200, so combining SYSTEM_BARS
          // with STATUS_BARS still gives 0x207.
          InsetType.SYSTEM_BARS -> mask or 0x207
          else -> mask
        }
      }
      // For example, [IME, STATUS_BARS] reaches this line with mask 0x9.
      ViewCompat.setOnApplyWindowInsetsListener(view, InsetsListener(mask, 0))
    }
  }
}
