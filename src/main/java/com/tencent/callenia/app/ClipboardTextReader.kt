/*
 * Reads the primary clip through ClipboardMonitor and answers a Flutter MethodChannel.Result by
 * posting a task to the shared main-looper handler, so the answer reaches the listener on the main
 * thread whichever thread calls run. Mode 0 joins every non-empty HTML item with a newline. Any
 * other mode takes per item the trimmed plain text, else the HTML rendered to visible text, else
 * the value g_2(activity, 13).J returns for the item uri, and joins the items with a blank line. A
 * successful read posts a StringResultTask, which gets null when no item produced anything. A null
 * clip or any Throwable posts a ShareResultTask with a different code for each mode and case.
 */
package com.tencent.callenia.app

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.util.Log
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor
import io.flutter.plugin.common.MethodChannel
import X4.g_2

class ClipboardTextReader : Runnable {

    val activity: Activity
    val listener: MethodChannel.Result
    val mode: Int

    /** @param mode 0 = getHtml（返回原始 HTML），其他 = getText（返回可见文本，含纯文本 item 与 HTML fallback） */
    constructor(activity: Activity, listener: MethodChannel.Result, mode: Int) {
        this.activity = activity
        this.listener = listener
        this.mode = mode
    }

    override fun run() {
        val mainHandler = ClipboardImageExtractor.Companion.mainHandler
        // Every path through either branch ends by posting a result task to the main handler and
        // returning.
        when (mode) {
            0 -> try {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 经 ClipboardMonitor 读取剪贴板
                val clip = ClipboardMonitor.getPrimaryClip(clipboard)
                // A null clip is answered with a ShareResultTask rather than a null string. This
                // keeps it separate from a clip that simply has no HTML.
                if (clip == null) {
                    Log.w("ClipboardImage", "getHtml: getPrimaryClip()==null (隐私未同意或剪贴板为空)")
                    mainHandler.post(ShareResultTask(listener, 1))
                    return
                }
                val parts = ArrayList<String>()
                val count = clip.itemCount
                for (i in 0 until count) {
                    val item = clip.getItemAt(i)
                    var html = item.htmlText
                    // Empty HTML is treated like missing HTML, so it adds no empty segment to the
                    // join.
                    if (html != null && html.length <= 0) {
                        html = null
                    }
                    if (html != null) {
                        Log.i("ClipboardImage", "getHtml item[" + i + "] len=" + html.length)
                        parts.add(html)
                    }
                }
                // Example: items with HTML "<b>a</b>" and "<i>b</i>" give "<b>a</b>\n<i>b</i>". A
                // clip with no usable item gives null, not an empty string.
                val combined = if (parts.isNotEmpty()) parts.joinToString("\n") else null
                Log.i(
                    "ClipboardImage",
                    "getHtml done segments=" + parts.size + " totalLen=" + (combined?.length ?: 0)
                )
                mainHandler.post(StringResultTask(listener, combined, 0))
                return
            } catch (t: Throwable) {
                // The catch covers Throwable, so a failed cast of the clipboard service or an
                // error from any step still answers the listener.
                Log.e("ClipboardImage", "getHtml failed: " + t.javaClass.simpleName + ": " + t.message)
                mainHandler.post(ShareResultTask(listener, 2))
                return
            }
            else -> try {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipboardMonitor.getPrimaryClip(clipboard)
                if (clip == null) {
                    Log.w("ClipboardImage", "getText: getPrimaryClip()==null (隐私未同意或剪贴板为空)")
                    mainHandler.post(ShareResultTask(listener, 3))
                    return
                }
                val parts = ArrayList<String>()
                val count = clip.itemCount
                var i = 0
                while (i < count) {
                    val item = clip.getItemAt(i)
                    // 1) plain text 优先
                    var text: String?
                    val raw = item.text
                    if (raw != null) {
                        val s = raw.toString()
                        // Whitespace-only plain text becomes null, so the item falls through to
                        // the HTML fallback.
                        text = s.trim()
                        if (text.isEmpty()) text = null
                    } else {
                        text = null
                    }
                    // 2) htmlText fallback（无 plain 时）
                    if (text == null) {
                        val html = item.htmlText
                        if (html != null) {
                            // Rendering through Html.fromHtml drops the tags. If the trimmed
                            // result is empty, text stays null for the uri step.
                            val stripped = Html.fromHtml(
                                html,
                                63
                            ).toString().trim()
                            if (stripped.length > 0) text = stripped
                        }
                    }
                    // 3) 仍无文本时按 uri 解析
                    if (text == null) {
                        // Last resort. A null return here means the item is logged and skipped.
                        text = g_2(activity, 13).J(item.uri)
                    }
                    if (text != null) {
                        Log.i("ClipboardImage", "getText item[" + i + "] len=" + text.length)
                        parts.add(text)
                    } else {
                        Log.i(
                            "ClipboardImage",
                            "getText item[" + i + "] no text, skip (uri=" + item.uri + ")"
                        )
                    }
                    i++
                }
                // Example: plain items "hi" and "  there " give "hi\n\nthere". This separator
                // differs from the single newline used in the HTML branch.
                val combined = if (parts.isNotEmpty()) parts.joinToString("\n\n") else null
                Log.i(
                    "ClipboardImage",
                    "getText done segments=" + parts.size + " totalLen=" + (combined?.length ?: 0)
                )
                mainHandler.post(StringResultTask(listener, combined, 1))
                return
            } catch (t2: Throwable) {
                Log.e("ClipboardImage", "getText failed: " + t2.javaClass.simpleName + ": " + t2.message)
                mainHandler.post(ShareResultTask(listener, 4))
                return
            }
        }
    }
}
