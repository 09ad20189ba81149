// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.view.OneKeyLoginActivity): the
// carrier's authorization page. The stand-in shows an empty page; the login outcome is delivered
// by the SDK stand-in's listeners.
package com.zalvetia.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class OneKeyLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
