// Stand-in for Bugly's session-replay options (Tencent's, not served): the recording quality levels.
package com.tencent.bugly.common.replay;

public class BuglyReplayOptions {
    public enum BuglyReplayQuality {
        LOW, MEDIUM, HIGH
    }

    public BuglyReplayQuality quality = BuglyReplayQuality.LOW;
    public int frameRate = 1;
}
