package stack;

/** One merged stack of the looper monitor's quick trace, as BackgroundTask kind 7 reports it. */
public class StackEntry {
    public final int index;
    public final int repeatCount;
    public final long timestamp;
    public final long endTime;
    public final String callStack;

    public StackEntry(int index, int repeatCount, long timestamp, long endTime, String callStack) {
        this.index = index;
        this.repeatCount = repeatCount;
        this.timestamp = timestamp;
        this.endTime = endTime;
        this.callStack = callStack;
    }
}
