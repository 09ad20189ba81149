/*
 * Sends a broadcast with a page URL as its data straight to CustomTabsCopyLinkReceiver. After the
 * main looper runs, the clipboard holds that URL as its first item under the label "URL".
 */
package com.tencent.callenia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsCopyLinkReceiverTest {

  @Test
  public void copyLinkActionPutsThePageUrlOnTheClipboard() {
    Application app = RuntimeEnvironment.getApplication();
    // Custom Tabs fires the menu item's PendingIntent at the receiver declared in the manifest.
    Intent intent = new Intent().setComponent(new ComponentName(app, CustomTabsCopyLinkReceiver.class))
        .setData(Uri.parse("https://example.org/page?id=7"));
    app.sendBroadcast(intent);
    // The broadcast is delivered on the main looper, which must be idled before the clipboard is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("https://example.org/page?id=7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    // Besides the text, the clip's description carries the label "URL".
    assertEquals("URL", clipboard.getPrimaryClip().getDescription().getLabel().toString());
  }
}
