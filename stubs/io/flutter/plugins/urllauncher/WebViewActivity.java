// Stand-in for the url_launcher plugin's in-app browser (io.flutter.plugins.urllauncher.WebViewActivity,
// Flutter's url_launcher_android, not served): shows the URL in a WebView with the requested
// headers and settings, and finishes when the app broadcasts ACTION_CLOSE (closeWebView).
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends Activity {
  public static final String ACTION_CLOSE = "close action";

  private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      finish();
    }
  };

  WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Unlike the plugin's activity, no WebViewClient is set and the back key is not routed to the
    // WebView's history.
    webView = new WebView(this);
    setContentView(webView);
    Intent intent = getIntent();
    webView.getSettings().setJavaScriptEnabled(intent.getBooleanExtra("enableJavaScript", false));
    webView.getSettings().setDomStorageEnabled(intent.getBooleanExtra("enableDomStorage", false));
    Map<String, String> headers = new HashMap<>();
    Bundle bundle = intent.getBundleExtra("com.android.browser.headers");
    if (bundle != null) {
      for (String key : bundle.keySet()) {
        headers.put(key, bundle.getString(key));
      }
    }
    webView.loadUrl(intent.getStringExtra("url"), headers);
    registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE), Context.RECEIVER_NOT_EXPORTED);
  }

  @Override
  protected void onDestroy() {
    unregisterReceiver(closeReceiver);
    super.onDestroy();
  }
}
