// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.view.PrivacyProtocolActivity): the
// page showing a privacy protocol (extras url, title) in a WebView.
package com.zalvetia.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyProtocolActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) setTitle(title);
        WebView web = new WebView(this);
        setContentView(web);
        String url = getIntent().getStringExtra("url");
        if (url != null) web.loadUrl(url);
    }
}
