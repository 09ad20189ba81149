// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// starting a microphone recording.
package com.tencent.qmethod.pandoraex.monitor;

import android.media.AudioRecord;

public class AudioMonitor {
    protected AudioMonitor() {
    }

    public static void startRecording(AudioRecord record) {
        record.startRecording();
    }
}
