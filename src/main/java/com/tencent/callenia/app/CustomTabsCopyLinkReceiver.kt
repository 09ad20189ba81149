/*
 * Broadcast receiver that copies the URL in an intent's data to the clipboard as plain text
 * labelled "URL", passing it through ClipboardMonitor.setPrimaryClip.
 */
package com.tencent.callenia.app

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor

class CustomTabsCopyLinkReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // Intents without data are ignored and nothing is copied.
    val url = intent.dataString ?: return
    val clipboard =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    ClipboardMonitor.setPrimaryClip(clipboard, ClipData.newPlainText("URL", url))

    // Android 13 and later show their own confirmation when the clipboard is set, so the toast
    // appears only on older versions.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      Toast.makeText(context, R.string.copy_link, Toast.LENGTH_SHORT).show()
    }
  }
}
