// Stand-in for AudioMonitor of Tencent's pandoraex privacy-monitor SDK, which no registry serves:
// startRecording starts the AudioRecord it is given.
package com.tencent.qmethod.pandoraex.monitor;

import android.media.AudioRecord;

public final class AudioMonitor {
    private AudioMonitor() {
    }

    public static void startRecording(AudioRecord record) {
        record.startRecording();
    }
}
