// Stand-in for Chromium's WebView support-library boundary interface (org.chromium.support_lib_boundary,
// shipped inside androidx.webkit, which the offline repository lacks): the WebSettings calls the app makes.
package org.chromium.support_lib_boundary;

public interface WebSettingsBoundaryInterface {
  void setForceDark(int forceDarkMode);

  void setForceDarkBehavior(int forceDarkBehavior);

  void setPaymentRequestEnabled(boolean enabled);
}
