// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// clipboard reads and writes.
package com.tencent.qmethod.pandoraex.monitor;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;

public class ClipboardMonitor {
    protected ClipboardMonitor() {
    }

    public static ClipData getPrimaryClip(ClipboardManager cm) {
        return cm.getPrimaryClip();
    }

    public static ClipDescription getPrimaryClipDescription(ClipboardManager cm) {
        return cm.getPrimaryClipDescription();
    }

    public static void setPrimaryClip(ClipboardManager cm, ClipData clip) {
        cm.setPrimaryClip(clip);
    }
}
